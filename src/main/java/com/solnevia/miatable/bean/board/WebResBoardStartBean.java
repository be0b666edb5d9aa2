/*
 * Groups the data for a board start: title, material and user ids, room code, board id and the
 * close_edit and open_preview flags, all exposed through plain getters and setters.
 */
package com.solnevia.miatable.bean.board;

public class WebResBoardStartBean {
    private String title;
    /**
     * material_id is a long here, unlike the int used in BoardServiceAppend and
     * MaterialSourceBean.
     */
    private long material_id;
    private boolean close_edit;
    private boolean open_preview;
    private String room_code;
    private long user_id;
    private long wb_id;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public long getMaterial_id() {
        return material_id;
    }

    public void setMaterial_id(long material_id) {
        this.material_id = material_id;
    }

    public boolean isClose_edit() {
        return close_edit;
    }

    public void setClose_edit(boolean close_edit) {
        this.close_edit = close_edit;
    }

    public boolean isOpen_preview() {
        return open_preview;
    }

    public void setOpen_preview(boolean open_preview) {
        this.open_preview = open_preview;
    }

    public String getRoom_code() {
        return room_code;
    }

    public void setRoom_code(String room_code) {
        this.room_code = room_code;
    }

    public long getUser_id() {
        return user_id;
    }

    public void setUser_id(long user_id) {
        this.user_id = user_id;
    }

    public long getWb_id() {
        return wb_id;
    }

    public void setWb_id(long wb_id) {
        this.wb_id = wb_id;
    }

    @Override
    public String toString() {
        // The string form lists only open_preview, room_code, user_id and wb_id. Title,
        // material_id and close_edit are still set and read through their accessors but do not
        // appear here.
        return "WebResBoardStartBean{" +
                "open_preview=" + open_preview +
                ", room_code='" + room_code + '\'' +
                ", user_id=" + user_id +
                ", wb_id=" + wb_id +
                '}';
    }
}
