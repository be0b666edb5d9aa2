/*
 * An edit text that hides its cursor and background and draws PWD_LENGTH rounded boxes side by
 * side, each filled with one character of the text. onTextChanged truncates longer input, so there
 * are never more characters than boxes. Each gap is one sixth of the width divided by the box
 * count, and the boxes share the remaining width.
 */
package com.solnevia.miatable.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * 验证码输入框：画 PWD_LENGTH 个格子，每格一个字符。
 */
public class PwdEditText extends AppCompatEditText {
    /** 格子数，由页面按验证码长度设置（6 或 8） */
    public int PWD_LENGTH = 6;

    private final Paint mBoxPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();

    public PwdEditText(Context context) {
        this(context, null);
    }

    public PwdEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setCursorVisible(false);
        setBackground(null);
        mBoxPaint.setStyle(Paint.Style.STROKE);
        // The 2 px stroke is centred on the edge, so each rectangle is inset by 1 px to keep the
        // stroke inside the view.
        mBoxPaint.setStrokeWidth(2);
        mBoxPaint.setColor(Color.LTGRAY);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        // 超出格子数的输入截掉
        if (text != null && text.length() > PWD_LENGTH) {
            // setText re-enters onTextChanged with exactly PWD_LENGTH characters, which fails the
            // length check and ends the recursion.
            setText(text.subSequence(0, PWD_LENGTH));
            // Puts the cursor at the end, because setText would otherwise leave it at the start.
            setSelection(PWD_LENGTH);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Read on each draw, so a changed PWD_LENGTH appears on the next invalidate; zero or a
        // negative value draws nothing.
        int n = PWD_LENGTH;
        if (n <= 0) return;
        // Example: with n 6 and width 720, the gap is 20 and each box is (720 − 100) / 6 ≈ 103.3,
        // so the last box ends exactly at 720.
        float gap = getWidth() / (n * 6f);
        float box = (getWidth() - gap * (n - 1)) / n;
        // Boxes are square when the height allows; otherwise they take the view's height. In both
        // cases they are centred vertically.
        float top = (getHeight() - Math.min(box, getHeight())) / 2;
        float size = Math.min(box, getHeight());
        mTextPaint.setColor(getCurrentTextColor());
        mTextPaint.setTextSize(getTextSize());
        CharSequence text = getText() == null ? "" : getText();
        for (int i = 0; i < n; i++) {
            float left = i * (box + gap);
            mRect.set(left + 1, top + 1, left + box - 1, top + size - 1);
            canvas.drawRoundRect(mRect, 6, 6, mBoxPaint);
            if (i < text.length()) {
                // Subtracting half of descent + ascent puts the text's vertical midpoint on the
                // box centre.
                float y = mRect.centerY() - (mTextPaint.descent() + mTextPaint.ascent()) / 2;
                canvas.drawText(String.valueOf(text.charAt(i)), mRect.centerX(), y, mTextPaint);
            }
        }
    }
}
