/*
 * Adds nick and avatar_url to the inherited control fields so a hand-raise can name its sender.
 * Both are write-only here: they are set before sending and never read back through this class.
 */
package com.solnevia.miatable.bean;

/**
 * 举手 (room.handup) 与聊天禁言 (room.member.im.control) 的数据:
 * WebMemberControlBean (user_id, operation, action, room_code) 加上举手人的昵称和头像
 * action : apply / cancel
 * operation : allow / forbid
 * nick : string
 * avatar_url : string
 */
public class WebHandUpBean extends WebMemberControlBean {
    private String nick;
    private String avatar_url;

    public void setNick(String nick) {
        this.nick = nick;
    }

    public void setAvatar_url(String avatar_url) {
        this.avatar_url = avatar_url;
    }

    public WebHandUpBean() {
    }
}
