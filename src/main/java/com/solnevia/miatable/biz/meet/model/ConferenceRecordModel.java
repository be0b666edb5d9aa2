/*
 * Declares the calls for past conference records: deleting a room, fetching its summary, paging
 * records and the chat wall, and requesting upload rights for a file.
 */
package com.solnevia.miatable.biz.meet.model;

import android.content.Context;

import com.solnevia.libs.net.ResultListener;
import com.solnevia.miatable.base.PlusBaseService;

public interface ConferenceRecordModel extends PlusBaseService {
    void deleteRoom(Context mContext,String room_code,ResultListener mResultListener);
    void getItem(Context mContext,String room_code,ResultListener mResultListener);
    /**
     * In the implementation, category 1 asks for host records, 2 for participant records, and any
     * other value sends no role.
     */
    void getConferenceRecordList(Context mContext,int category, int page, int limt, ResultListener mResultListener);
    void getChatMessageList(Context mContext,String room_code, long id, int limit, ResultListener mResultListener);

    void getUploadFileInfo(Context mContext,String route,long length,String ext,String type,ResultListener mResultListener);
}
