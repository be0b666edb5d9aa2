package com.solnevia.miatable.biz.meet.presenter;

import android.content.Context;

import com.solnevia.miatable.base.Presenter;
import com.solnevia.miatable.biz.meet.ui.view.ConferenceRecordActivityView;

/**
 * Conference record screen: paged listing by category, deleting a room, and looking up one
 * conference by its code.
 */
public interface ConferenceRecordPresenter extends Presenter<ConferenceRecordActivityView> {

    /**
     * 获取会议列表
     * @param context
     * @param catagory
     * @param page
     * @param limit
     */
    void getConferenceRecordList(Context context, int catagory, int page, int limit);

    /**
     * 删除会议
     * @param context
     * @param room_code
     */
    void deleteRoom(Context context, String room_code);

    /**
     * 按会议号获取会议
     * @param context
     * @param code
     */
    void getItem(Context context, String code);

}
