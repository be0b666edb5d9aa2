/*
 * Deletes a room by appending the room code to the URL built from the "api.conference.room" key
 * and issuing an HTTP DELETE through HttpRequest.
 */
package com.solnevia.miatable.biz.meet.model;

import android.content.Context;

import com.solnevia.libs.net.HttpRequest;
import com.solnevia.libs.net.ResultListener;
import com.solnevia.miatable.base.BasePresenter;
import com.solnevia.miatable.utils.ServiceHelper;

public class ConferenceItemModelImpl extends BasePresenter implements ConferenceItemModel {
    private Context mContext;
    public ConferenceItemModelImpl(Context context){
        this.mContext=context;
    }

    @Override
    public void deleteItem(Context mContext,String room_code, ResultListener mResultListener) {
        String conferenceRecord = ServiceHelper.buildUrl("api.conference.room")+room_code;
        // The request uses the context stored by the constructor; the mContext argument is never
        // read.
        HttpRequest.delete(this.mContext, conferenceRecord, room_code,mResultListener);
    }
}
