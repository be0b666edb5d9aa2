/*
 * Adds nothing to CameraChangePopupRight beyond passing the Context on, so the two classes behave
 * the same.
 */
package com.solnevia.miatable.popup;

import android.content.Context;

/**
 * 竖屏的摄像头操作弹窗（关闭/翻转），即 CameraChangePopupRight。
 */
public class CameraChangePopup extends CameraChangePopupRight {
    public CameraChangePopup(Context context) {
        super(context);
    }
}
