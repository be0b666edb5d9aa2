/*
 * Paired callbacks for fetching student, assistant and corporation lists and for posting a
 * corporation list. Errors carry a status and request code. Of the success callbacks, only the
 * post one also receives the request code.
 */
package com.solnevia.miatable.biz.meet.ui.view;

import com.solnevia.miatable.base.BaseView;

import org.json.JSONObject;

public interface CropActivityView extends BaseView {
    void onGetStudentsListSuccess(JSONObject response);

    void onGetStudentsListError(String status, int requestCode);

    void onGetAsssistantListSuccess(JSONObject response);

    void onGetAsssistantListError(String status, int requestCode);

    void onGetCorporationListSuccess(JSONObject response);

    void onGetCorporationListError(String status, int requestCode);

    void onPostCorporationListSuccess(JSONObject response, int requestCode);

    void onPostCorporationListError(String status, int requestCode);

}
