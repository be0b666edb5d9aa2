/*
 * Contract for a floating view whose toast, icon, add, remove and visibility calls return
 * TrtcFloatingManage for chaining.
 */
package com.solnevia.miatable.biz.meet.ui.view;

public interface TrtcIFloatingView {

    boolean isVisible();

    TrtcFloatView getView();

    TrtcFloatingManage toast(String text);

    TrtcFloatingManage icon(int id);

    TrtcFloatingManage add();

    TrtcFloatingManage remove();

    TrtcFloatingManage visibility(int visibility);
}
