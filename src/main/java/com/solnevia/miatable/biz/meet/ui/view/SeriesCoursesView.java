/*
 * Paired callbacks for arrangement, enrollment and participants requests. Success methods receive
 * the JSON reply, and error methods receive a status string and request code.
 */
package com.solnevia.miatable.biz.meet.ui.view;

import com.solnevia.miatable.base.BaseView;

import org.json.JSONObject;

public interface SeriesCoursesView extends BaseView {
    void getArrangementSuccess(JSONObject response);

    void getArrangementError(String status, int requestCode);

    void onEnrollmentSuccess(JSONObject response);

    void onEnrollmentError(String status,int requestCode);

    void onParticipantsSuccess(JSONObject response);

    void onParticipantsError(String status,int requestCode);
}
