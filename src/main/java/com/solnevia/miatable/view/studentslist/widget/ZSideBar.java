/*
 * A SideBar under another name, adding only the inflation constructor; the letters and behaviour
 * are inherited unchanged.
 */
package com.solnevia.miatable.view.studentslist.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 另一种样式的字母索引条（名单页面将其隐藏，行为同 SideBar）。
 */
public class ZSideBar extends SideBar {
    public ZSideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
