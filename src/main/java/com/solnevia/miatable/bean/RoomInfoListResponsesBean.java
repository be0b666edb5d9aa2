/*
 * Holds one page of a list result: total_count and total_page, plus four lists with plain getters
 * and setters. room_list holds RoomDetailBean entries, user_list and enrollment_infos hold
 * RoomSubUserBean entries, and room_info_list is the fourth. No logic here links the counters to
 * the lists.
 */
package com.solnevia.miatable.bean;

import java.util.List;

public class RoomInfoListResponsesBean {

    /**
     * Both counters default to 0 and are never computed from list sizes in this class.
     */
    private int total_count;
    private int total_page;
    private List<RoomInfoListBean> room_info_list;

    /**
     * Returns the stored list reference, which is null if it was never set.
     */
    public List<RoomDetailBean> getRoom_list() {
        return room_list;
    }

    public void setRoom_list(List<RoomDetailBean> room_list) {
        this.room_list = room_list;
    }

    private List<RoomDetailBean> room_list;//管理课程列表
    private List<RoomSubUserBean> user_list;

    public List<RoomSubUserBean> getUser_list() {
        return user_list;
    }

    public void setUser_list(List<RoomSubUserBean> user_list) {
        this.user_list = user_list;
    }

    public List<RoomSubUserBean> getEnrollment_infos() {
        return enrollment_infos;
    }

    public void setEnrollment_infos(List<RoomSubUserBean> enrollment_infos) {
        this.enrollment_infos = enrollment_infos;
    }

    private List<RoomSubUserBean> enrollment_infos;


    public int getTotal_count() {
        return total_count;
    }

    public void setTotal_count(int total_count) {
        this.total_count = total_count;
    }

    public int getTotal_page() {
        return total_page;
    }

    public void setTotal_page(int total_page) {
        this.total_page = total_page;
    }

    public List<RoomInfoListBean> getRoom_info_list() {
        return room_info_list;
    }

    public void setRoom_info_list(List<RoomInfoListBean> room_info_list) {
        this.room_info_list = room_info_list;
    }


}
