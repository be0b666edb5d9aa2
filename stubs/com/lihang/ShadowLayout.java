// Stand-in for lihang's ShadowLayout (not served here): a FrameLayout container (drawn without the shadow).
package com.lihang;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/** 带阴影的容器；替身只是普通的 FrameLayout，不画阴影。 */
public class ShadowLayout extends FrameLayout {

    public ShadowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
