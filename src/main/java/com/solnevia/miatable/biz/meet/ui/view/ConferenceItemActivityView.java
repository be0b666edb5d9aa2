/*
 * Callbacks delivering a delete request's JSON reply, or its error status and request code.
 */
package com.solnevia.miatable.biz.meet.ui.view;

import com.solnevia.miatable.base.BaseView;

import org.json.JSONObject;

public interface ConferenceItemActivityView extends BaseView{

    void onDeleteSuccess(JSONObject response);

    void onDeleteError(String status, int requestCode);
}
