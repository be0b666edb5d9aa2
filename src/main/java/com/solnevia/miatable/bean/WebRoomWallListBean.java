/*
 * wall_infos is a public field with no getter, so callers read it directly. Each entry's content
 * is a JSON string that still needs its own parse.
 */
package com.solnevia.miatable.bean;

import java.util.List;

/**
 * 聊天墙记录 (room.wall.list 与聊天记录接口)
 * wall_infos : [{"id":0,"content":"TimMessageDataBaseBean 的 JSON"}]
 */
public class WebRoomWallListBean {
    public List<WebRoomWallBean> wall_infos;

    public WebRoomWallListBean() {
    }

    public static class WebRoomWallBean {
        private long id;
        private String content;

        public long getId() {
            return id;
        }

        public String getContent() {
            return content;
        }
    }
}
