/*
 * Write-only request to post one wall message. content holds an already serialized JSON string
 * rather than an object, so it is sent as a string inside the request. The numeric fields default
 * to 0, so an unset receiver_id addresses everyone and an unset type matches none of the listed
 * kinds.
 */
package com.solnevia.miatable.bean;

/**
 * 聊天墙消息 (room.wall.add)
 * room_code : string
 * receiver_id : 0 (0 为群发)
 * type : 1 文字 2 礼物 3 图片
 * gift_id : 0
 * gift_num : 0
 * content : TimMessageDataBaseBean 的 JSON
 */
public class WebRoomWallAddRequestBean {
    private String room_code;
    private long receiver_id;
    private int type;
    private long gift_id;
    private int gift_num;
    private String content;

    public void setRoom_code(String room_code) {
        this.room_code = room_code;
    }

    public void setReceiver_id(long receiver_id) {
        this.receiver_id = receiver_id;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setGift_id(long gift_id) {
        this.gift_id = gift_id;
    }

    public void setGift_num(int gift_num) {
        this.gift_num = gift_num;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public WebRoomWallAddRequestBean() {
    }
}
