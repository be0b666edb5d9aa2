/*
 * Paired callbacks for creating, updating and recording a room. Each success method gets the JSON
 * reply, and each error method gets a status string and request code.
 */
package com.solnevia.miatable.biz.meet.ui.view;

import com.solnevia.miatable.base.BaseView;

import org.json.JSONObject;

public interface CreateRoomActivityView extends BaseView{
   void onCreateRoomSuccess(JSONObject response);

   void onCreateRoomError(String status,int requestCode);

   void onUpdateRoomSuccess(JSONObject response);

   void onUpdateRoomError(String status,int requestCode);

   void onRecordRoomSuccess(JSONObject response);

   void onRecordRoomSuccessError(String status,int requestCode);
}
