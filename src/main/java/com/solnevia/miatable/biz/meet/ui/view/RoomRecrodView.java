/*
 * Callbacks delivering a record request's JSON reply, or its error status and request code.
 */
package com.solnevia.miatable.biz.meet.ui.view;

import com.solnevia.miatable.base.BaseView;

import org.json.JSONObject;

public interface RoomRecrodView extends BaseView{

    void onRecordSuccess(JSONObject object);

    void onRecordError(String status,int requestCode);

}
