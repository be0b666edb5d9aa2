/*
 * Wraps the room blacklist as a list of RoomSubUserBean, filled from JSON by field name.
 */
package com.solnevia.miatable.bean;

import java.util.List;

/**
 * 房间黑名单
 * blacklist : [{"user_id":0,"nick":"string","avatar_url":"string"}]
 */
public class BlackListBean {
    private List<RoomSubUserBean> blacklist;

    public List<RoomSubUserBean> getBlacklist() {
        return blacklist;
    }

    public void setBlacklist(List<RoomSubUserBean> blacklist) {
        this.blacklist = blacklist;
    }

    public BlackListBean() {
    }

    @Override
    public String toString() {
        // Prints each entry through its own toString.
        return "BlackListBean{" +
                "blacklist=" + blacklist +
                '}';
    }
}
