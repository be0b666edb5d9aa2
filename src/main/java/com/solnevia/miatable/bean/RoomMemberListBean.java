/*
 * One reply type shared by several lists. A list absent from the reply stays null, so callers must
 * null-check the one they expect. member_list and handups share the WebRoomMemberBean element
 * type, while app_version_list uses the nested AppVersionListBean.
 */
package com.solnevia.miatable.bean;

import java.util.List;

/**
 * 房间成员列表 (room.memberlist.get / room.im.blacklist.get), 举手列表 (room.handuplist.get),
 * 以及版本说明列表 (app_version_list)
 */
public class RoomMemberListBean {
    private List<WebRoomMemberBean> member_list;
    private List<WebRoomMemberBean> handups;
    private List<AppVersionListBean> app_version_list;

    public List<WebRoomMemberBean> getMember_list() {
        return member_list;
    }

    public List<WebRoomMemberBean> getHandups() {
        return handups;
    }

    public List<AppVersionListBean> getApp_version_list() {
        return app_version_list;
    }

    public RoomMemberListBean() {
    }

    /**
     * version : x.y.z
     * description : string
     * url : string
     */
    public static class AppVersionListBean {
        /**
         * Kept as the raw dotted string; nothing here compares versions.
         */
        private String version;
        private String description;
        private String url;

        public String getVersion() {
            return version;
        }

        public String getDescription() {
            return description;
        }

        public String getUrl() {
            return url;
        }
    }
}
