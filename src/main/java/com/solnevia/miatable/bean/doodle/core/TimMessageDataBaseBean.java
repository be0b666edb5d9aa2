/*
 * Describes one synchronized room message: its type, payload, sender and receiver summaries, two
 * ids, a timestamp and a send state. The three-argument constructor stamps the message with the
 * server time from MiaApplication and an id from TRTCPersonManagerControl. It then looks up the
 * sender and receiver by user id through ChatRecordOperation and copies avatar, id and nick into
 * new RoomSubUserBean objects. isFailed, isType, getSenderId and getReceiverId read the fields
 * back and handle missing values as described on each.
 */
package com.solnevia.miatable.bean.doodle.core;

import com.solnevia.miatable.MiaApplication;
import com.solnevia.miatable.bean.RoomSubUserBean;
import com.solnevia.miatable.bean.WebRoomMemberBean;
import com.solnevia.miatable.biz.meet.utils.TRTCPersonManagerControl;
import com.solnevia.miatable.room.operation.ChatRecordOperation;

/**
 * 同步消息类
 */
public class TimMessageDataBaseBean {
    /**
     * These tags are matched ignoring case by isType and isFailed. They are static but not final,
     * so reassigning one changes what every later check matches.
     */
    public static String TYPE_VECTOR = "vector";// 画板命令
    public static String TYPE_GIFT = "gift";// 礼物
    public static String TYPE_SWITCHPAGE = "switchPage";//翻页
    public static String TYPE_TEXT = "text";// 文字
    public static String TYPE_IMAGE = "image";// 图片
    public static String STATE_SEND = "send";// 发送中消息
    public static String STATE_SUCCESS = "success";// 成功发送
    public static String STATE_FAIL = "fail";// 失败发送

    private long message_id;// 消息序号
    private String type; // 消息类型 String
    private TimMessageDataInfoBean data; // 消息数据
    private RoomSubUserBean senderInfo; //消息发送者信息 Object
    private RoomSubUserBean receiverInfo; //消息接收者信息 Object
    private String msg_id;// 消息ID
    /**
     * This is a boxed Double, so it stays null when the no-argument constructor is used and
     * nothing sets it.
     */
    private Double ts;// 消息时间戳
    private String state;// 消息发送状态

    public TimMessageDataBaseBean() {}
    /**
     * A userID or destUserID of 0 or less skips the lookup. A user who is not found also leaves
     * that side null, and getSenderId or getReceiverId then returns 0.
     */
    public TimMessageDataBaseBean(String type, long userID, long destUserID) {
        this.type = type;
        ts = MiaApplication.doubleServerTimeStamp();
        msg_id = TRTCPersonManagerControl.getInstance().getmSendID();
        if (userID > 0) {
            WebRoomMemberBean sender = ChatRecordOperation.getInstance().getUserById(userID);
            if (sender != null) {
                RoomSubUserBean user = new RoomSubUserBean();
                user.setAvatar_url(sender.getAvatar_url());
                user.setUser_id(sender.getUser_id());
                user.setNick(sender.getNick());
                this.senderInfo = user;
            }
        }
        if (destUserID > 0) {
            WebRoomMemberBean receiver = ChatRecordOperation.getInstance().getUserById(destUserID);
            if (receiver != null) {
                RoomSubUserBean user = new RoomSubUserBean();
                user.setAvatar_url(receiver.getAvatar_url());
                user.setUser_id(receiver.getUser_id());
                user.setNick(receiver.getNick());
                this.receiverInfo = user;
            }
        }
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    // 消息是否发送失败
    public boolean isFailed() {
        // A null state, as on a newly built message, counts as not failed. Because the match
        // ignores case, "FAIL" also counts as failed.
        if (this.state != null) {
            return this.state.equalsIgnoreCase(STATE_FAIL);
        }
        return false;
    }

    // 判断消息类型
    public boolean isType(String type) {
        // Throws NullPointerException when type was never set, for example after the no-argument
        // constructor. A null argument simply returns false.
        return this.type.equalsIgnoreCase(type);
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public TimMessageDataInfoBean getData() {
        return data;
    }

    public void setData(TimMessageDataInfoBean data) {
        this.data = data;
    }

    public RoomSubUserBean getSenderInfo() {
        return senderInfo;
    }

    public void setSenderInfo(RoomSubUserBean senderInfo) {
        this.senderInfo = senderInfo;
    }

    /**
     * Returns 0 when no sender was resolved, so 0 means no known sender.
     */
    public long getSenderId() {
        if (this.senderInfo != null) {
            return this.senderInfo.getUser_id();
        }
        return 0;
    }

    public RoomSubUserBean getReceiverInfo() {
        return receiverInfo;
    }

    public void setReceiverInfo(RoomSubUserBean receiverInfo) {
        this.receiverInfo = receiverInfo;
    }

    public long getReceiverId() {
        if (this.receiverInfo != null) {
            return this.receiverInfo.getUser_id();
        }
        return 0;
    }

    public long getMessage_id() {
        return message_id;
    }

    public void setMessage_id(long message_id) {
        this.message_id = message_id;
    }

    public String getMsg_id() {
        return msg_id;
    }

    public void setMsg_id(String msg_id) {
        this.msg_id = msg_id;
    }

    public Double getTs() {
        return ts;
    }

    public void setTs(Double ts) {
        this.ts = ts;
    }
}
