/*
 * Contract for a doodle board. It holds pen, shape, color, size, marker and alpha state for new
 * strokes, plus zoom limits and the page (center) area whose top-left corner is the coordinate
 * origin. Content sits in two layers: items that are replaced by id, and a short-lived cursor
 * layer.
 */
package com.solnevia.miatable.biz.doodle.view.core;

/**
 * 涂鸦板：画笔状态、缩放和图层（items 与临时的光标层）。
 */
public interface IDoodle {

    /** 约 1dp 的像素数，画笔和选中框以它为单位 */
    float getUnitSize();

    float getSize();

    void setSize(float paintSize);

    void setColor(IDoodleColor color);

    IDoodlePen getPen();

    void setPen(IDoodlePen pen);

    void setShape(IDoodleShape shape);

    /** 荧光笔模式 */
    void setMarker(boolean marker);

    /** 画笔透明度，0 为不透明 */
    void setAlpha(int alpha);

    void setZoomerScale(float scale);

    /** false 时只在中心区域内绘制 */
    void setIsDrawableOutside(boolean isDrawableOutside);

    void setDoodleMinScale(float minScale);

    void setDoodleMaxScale(float maxScale);

    float getDoodleScale();

    /** 中心区域（页面）的宽高，涂鸦坐标以它的左上角为原点 */
    float getCenterWidth();

    float getCenterHeight();

    int getDoodleRotation();

    /** 同 id 的 item 会被替换 */
    void addItem(IDoodleItem item);

    /** 临时层（光标、操作者提示），几秒不更新即消失 */
    void addCursorItem(IDoodleItem item);

    void refresh();

    boolean undo();

    void clear();
}
