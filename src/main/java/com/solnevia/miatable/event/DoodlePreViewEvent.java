/*
 * Immutable event holding one page index, read back through getPostion.
 */
package com.solnevia.miatable.event;

/**
 * 预览页选中了白板的某一页 (从 0 开始)
 */
public class DoodlePreViewEvent {
    private int position;

    public DoodlePreViewEvent(int position) {
        this.position = position;
    }

    public int getPostion() {
        return position;
    }
}
