/*
 * Declares one operation that deletes a conference item by room code and reports to a
 * ResultListener.
 */
package com.solnevia.miatable.biz.meet.model;

import android.content.Context;

import com.solnevia.libs.net.ResultListener;
import com.solnevia.miatable.base.PlusBaseService;

public interface ConferenceItemModel extends PlusBaseService {
    void deleteItem(Context mContext,String room_code,ResultListener mResultListener);
}
