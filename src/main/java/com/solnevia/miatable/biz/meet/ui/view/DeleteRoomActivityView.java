/*
 * Callbacks delivering a room-delete request's JSON reply, or its error status and request code.
 */
package com.solnevia.miatable.biz.meet.ui.view;

import com.solnevia.miatable.base.BaseView;

import org.json.JSONObject;

public interface DeleteRoomActivityView extends BaseView{
   void onDeleteRoomSuccess(JSONObject response);

   void onDeleteRoomError(String status,int requestCode);
}
