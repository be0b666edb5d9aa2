/*
 * Paired callbacks a view implements for six requests: deleting and creating rooms, and fetching a
 * version, an arrangement, room details and a corp list. Errors carry a status and request code.
 * getDetailRoomSuccess also receives an orgPlanId string alongside the JSON reply.
 */
package com.solnevia.miatable.biz.meet.ui.view;

import com.solnevia.miatable.base.BaseView;

import org.json.JSONObject;

public interface GetRoomListActivityView extends BaseView {
   void onDeleteRoomSuccess(JSONObject response);

   void onDeleteRoomError(String status,int requestCode);

   void onCreateRoomSuccess(JSONObject response);

   void onCreateRoomError(String status,int requestCode);

   void getVersionSuccess(JSONObject response);

   void getVersionError(String status,int requestCode);

   void getArrangementError(String status,int requestCode);

   void getArrangementSuccess(JSONObject response);

   void getDetailRoomSuccess(JSONObject response,String orgPlanId);

   void getDetailRoomError(String status,int requestCode);

   void getCorpListSuccess(JSONObject response);

   void getCorpListError(String status,int requestCode);

}
