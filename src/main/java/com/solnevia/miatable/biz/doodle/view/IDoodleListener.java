/*
 * Callbacks from a doodle board to its host: a save with the rendered bitmap, first readiness, and
 * a request to reload.
 */
package com.solnevia.miatable.biz.doodle.view;

import android.graphics.Bitmap;

import com.solnevia.miatable.biz.doodle.view.core.IDoodle;

/**
 * 画板回调
 */
public interface IDoodleListener {

    void onSaved(IDoodle doodle, Bitmap doodleBitmap, Runnable callback);

    /** 第一次布局完成、尺寸已知后回调一次 */
    void onReady(IDoodle doodle);

    /** 页面尺寸或背景图变了之后回调，调用方重新加载矢量 */
    void onRefresh(IDoodle doodle);
}
