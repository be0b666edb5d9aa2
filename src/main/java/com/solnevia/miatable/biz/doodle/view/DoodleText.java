/*
 * Draws one or more lines of text, with an optional rounded background, as a selectable item.
 * resetBounds measures the widest line and the line count at the current size and adds a
 * quarter-size padding on each side. doDraw lays out the lines with the same metrics, so the drawn
 * text fits mRect.
 */
package com.solnevia.miatable.biz.doodle.view;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

import com.solnevia.miatable.biz.doodle.view.core.IDoodle;
import com.solnevia.miatable.biz.doodle.view.core.IDoodleColor;

/**
 * 文字。构造时的 (x, y) 为文字框的左下角：getLocation().y + getBounds().height() == y。
 * 背景色不为 0 时文字下面画圆角底色。
 */
public class DoodleText extends DoodleRotatableItemBase {

    private final Paint mPaint = new Paint();
    private String mText;
    private int mBackgroundColor;

    public DoodleText(String id, IDoodle doodle, float doodleScale, String text, float size, IDoodleColor color,
                      float x, float y, boolean isNew, int backgroundColor) {
        super(doodle, 0, x, y);
        setId(id);
        setPen(DoodlePen.TEXT);
        // Null becomes empty text; resetBounds still counts one line for it, so the item keeps a
        // non-empty height.
        mText = text == null ? "" : text;
        mBackgroundColor = backgroundColor;
        mPaint.setAntiAlias(true);
        super.setColor(color);
        // mText must be set before this call, because setSize runs resetBounds, which splits mText
        // and fixes the mRect height used by setLocation below.
        super.setSize(size);
        setLocation(x, y - mRect.height());
    }

    public String getText() {
        return mText;
    }

    /**
     * 换文字后左下角不动
     */
    public void setText(String text) {
        float bottom = getLocation().y + mRect.height();
        mText = text == null ? "" : text;
        resetBounds(mRect);
        setLocation(getLocation().x, bottom - mRect.height());
    }

    @Override
    public int getBackgroundColor() {
        return mBackgroundColor;
    }

    @Override
    public void setBackgroundColor(int backgroundColor) {
        mBackgroundColor = backgroundColor;
        refresh();
    }

    private float padding() {
        return getSize() / 4;
    }

    /**
     * 按文字（可多行）量出范围
     */
    @Override
    protected void resetBounds(Rect rect) {
        mPaint.setTextSize(getSize());
        float w = 0;
        // The limit −1 keeps trailing empty lines, so text ending in a newline counts one extra
        // line of height.
        String[] lines = mText.split("\n", -1);
        for (String line : lines) {
            w = Math.max(w, mPaint.measureText(line));
        }
        Paint.FontMetrics fm = mPaint.getFontMetrics();
        float h = (fm.descent - fm.ascent) * lines.length;
        // Example: size 40 gives padding 10, so a widest line of 120.3 pixels and two lines with
        // descent − ascent of 47 give an mRect of 141 × 114.
        rect.set(0, 0, (int) Math.ceil(w + 2 * padding()), (int) Math.ceil(h + 2 * padding()));
    }

    @Override
    protected void doDraw(Canvas canvas) {
        if (mBackgroundColor != 0) {
            Paint bg = new Paint();
            bg.setAntiAlias(true);
            bg.setColor(mBackgroundColor);
            canvas.drawRoundRect(new RectF(mRect), padding(), padding(), bg);
        }
        mPaint.setTextSize(getSize());
        mPaint.setColor(getColor() instanceof DoodleColor ? ((DoodleColor) getColor()).getColor() : 0xFF000000);
        Paint.FontMetrics fm = mPaint.getFontMetrics();
        // ascent is negative, so the first baseline sits one ascent below the top padding; each
        // following line moves down by descent − ascent, as in resetBounds.
        float y = padding() - fm.ascent;
        for (String line : mText.split("\n", -1)) {
            canvas.drawText(line, padding(), y, mPaint);
            y += fm.descent - fm.ascent;
        }
    }
}
