package com.solnevia.miatable.biz.meet.presenter;

import android.content.Context;

import com.solnevia.miatable.base.Presenter;
import com.solnevia.miatable.bean.RoomSubUserBean;
import com.solnevia.miatable.biz.meet.ui.view.CreateRoomActivityView;

import java.util.List;

/**
 * createRoom takes corp_id as long but updateRoom takes it as int, so an id above the int range
 * cannot reach updateRoom. hot_user is passed separately from the roomSubUserBeans list.
 */
public interface CreateRoomPresenter extends Presenter<CreateRoomActivityView> {

    /**
     * 创建会议
     * @param mContext
     * @param corp_id
     * @param is_private
     * @param room_type
     * @param room_name
     * @param start_time
     * @param end_time
     * @param max_member
     * @param room_mode
     * @param room_role
     * @param member_limit
     * @param is_conference
     * @param is_auto_record
     * @param roomSubUserBeans
     * @param hot_user
     */
    void createRoom(Context mContext, long corp_id, boolean is_private, int room_type, String room_name, String start_time, String end_time,int max_member, int room_mode, int room_role, int member_limit, boolean is_conference,boolean is_auto_record,List<RoomSubUserBean> roomSubUserBeans,RoomSubUserBean hot_user);

    /**
     * 编辑会议
     * @param mContext
     * @param corp_id
     * @param room_name
     * @param room_type
     * @param start_time
     * @param end_time
     * @param description
     * @param max_member
     * @param is_unallowed_speak
     * @param is_conference
     * @param roomSubUserBeans
     * @param hot_user
     */
    void updateRoom(Context mContext, int corp_id, String room_name, int room_type, String start_time, String end_time, String description, int max_member, boolean is_unallowed_speak, boolean is_conference, List<RoomSubUserBean> roomSubUserBeans, RoomSubUserBean hot_user);
}
