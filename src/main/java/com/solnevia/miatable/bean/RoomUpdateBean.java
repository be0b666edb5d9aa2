/*
 * One class serves two roles. On the request side it is write-only: the caller sets room_code,
 * page_no, limit and search. On the push side it is read-only: title and online_num are read from
 * room updates. A request leaves title null and online_num 0, and a parsed push exposes only those
 * two values.
 */
package com.solnevia.miatable.bean;

/**
 * 房间成员列表请求 (room.memberlist.get), 以及房间更新推送
 * room_code : string
 * page_no : 1
 * limit : 100
 * search : string
 * title : string (room.title.update)
 * online_num : 0 (room.online.num)
 */
public class RoomUpdateBean {
    private String room_code;
    private int page_no;
    private int limit;
    private String search;
    private String title;
    private int online_num;

    public void setRoom_code(String room_code) {
        this.room_code = room_code;
    }

    public void setPage_no(int page_no) {
        this.page_no = page_no;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }

    public void setSearch(String search) {
        this.search = search;
    }

    public String getTitle() {
        return title;
    }

    public int getOnline_num() {
        return online_num;
    }

    public RoomUpdateBean() {
    }
}
