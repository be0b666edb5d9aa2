/*
 * Paired callbacks a view implements for four requests: listing records, fetching an item,
 * deleting a record and recording a room. Each success method gets the JSON reply, and each error
 * method gets a status and request code.
 */
package com.solnevia.miatable.biz.meet.ui.view;

import com.solnevia.miatable.base.BaseView;

import org.json.JSONObject;

public interface ConferenceRecordActivityView extends BaseView{
   void getConferenceRecordListSuccess(JSONObject response);

   void getConferenceRecordListError(String status,int requestCode);

   void getItemSuccess(JSONObject response);

   void getItemError(String status,int requestCode);
   void deleteConferenceRecordSuccess(JSONObject response);

   void deleteConferenceRecordError(String status,int requestCode);

   void onRecordRoomSuccess(JSONObject response);

   void onRecordRoomSuccessError(String status,int requestCode);

}
