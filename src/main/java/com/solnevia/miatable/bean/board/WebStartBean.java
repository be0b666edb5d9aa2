/*
 * Accessor-only holder for title, room code, material id, the close_edit and open_preview flags
 * and an is_material_converting flag, with no logic beyond field access.
 */
package com.solnevia.miatable.bean.board;

public class WebStartBean {
    private String title;
    private String room_code;
    private boolean close_edit;
    /**
     * Stored as a long, matching WebResBoardStartBean's material_id.
     */
    private long material_id;
    private boolean open_preview;
    /**
     * Defaults to false until set; of the two start beans, only this one carries this flag.
     */
    private boolean is_material_converting;

    public boolean isIs_material_converting() {
        return is_material_converting;
    }

    public void setIs_material_converting(boolean is_material_converting) {
        this.is_material_converting = is_material_converting;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getRoom_code() {
        return room_code;
    }

    public void setRoom_code(String room_code) {
        this.room_code = room_code;
    }

    public boolean isClose_edit() {
        return close_edit;
    }

    public void setClose_edit(boolean close_edit) {
        this.close_edit = close_edit;
    }

    public long getMaterial_id() {
        return material_id;
    }

    public void setMaterial_id(long material_id) {
        this.material_id = material_id;
    }

    public boolean isOpen_preview() {
        return open_preview;
    }

    public void setOpen_preview(boolean open_preview) {
        this.open_preview = open_preview;
    }
}
