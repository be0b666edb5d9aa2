/*
 * Read-only list of the room's whiteboards, declared as ArrayList so a caller can use or pass it
 * as an ArrayList without copying. It is null when the reply has no whiteboard_list, and each
 * entry exposes its values only through getters.
 */
package com.solnevia.miatable.bean;

import java.util.ArrayList;

/**
 * 房间内的白板列表 (room.board.whiteboard.list.get)
 * whiteboard_list : [{"id":0,"title":"string","material_id":0}]
 */
public class WhiteboardListBean {
    private ArrayList<WhiteboardInfoBean> whiteboard_list;

    public ArrayList<WhiteboardInfoBean> getWhiteboard_list() {
        return whiteboard_list;
    }

    public WhiteboardListBean() {
    }

    /**
     * id 即 wb_id; material_id 大于 0 为文档白板
     */
    public static class WhiteboardInfoBean {
        private long id;
        private String title;
        private long material_id;

        public long getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public long getMaterial_id() {
            return material_id;
        }
    }
}
