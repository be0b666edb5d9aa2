/*
 * A vertical index strip that draws the entries of LETTERS in equal-height slots and maps a
 * touch's y position to a slot index. While the finger moves, each change of slot notifies the
 * listener and shows the letter in the optional overlay TextView. Lifting or cancelling clears the
 * highlight and hides the overlay. mChoose is shared by drawing and touch handling to mark the
 * current slot.
 */
package com.solnevia.miatable.view.studentslist.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

/**
 * 右侧字母索引条：按住滑动时回调当前字母，并在 TextView 中显示。
 */
public class SideBar extends View {
    /**
     * Order matters: entry i is drawn in slot i, and a touch in slot i reports entry i, so
     * reordering changes both.
     */
    public static final String[] LETTERS = {"@", "A", "B", "C", "D", "E", "F", "G", "H", "I",
            "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V",
            "W", "X", "Y", "Z", "#"};

    public interface OnTouchingLetterChangedListener {
        void onTouchingLetterChanged(String s);
    }

    private OnTouchingLetterChangedListener mListener;
    private TextView mTextDialog;
    /**
     * -1 means no slot is highlighted; otherwise it is an index into LETTERS.
     */
    private int mChoose = -1;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public SideBar(Context context) {
        this(context, null);
    }

    public SideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setTextAlign(Paint.Align.CENTER);
        // Uses scaledDensity so the 12 sp size follows the user's font scale.
        mPaint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
    }

    public void setTextView(TextView textDialog) {
        mTextDialog = textDialog;
    }

    public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
        mListener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float itemHeight = getHeight() / (float) LETTERS.length;
        for (int i = 0; i < LETTERS.length; i++) {
            mPaint.setColor(i == mChoose ? Color.parseColor("#3F7CFF") : Color.GRAY);
            // The baseline sits three quarters of the way down each slot, which places the text
            // roughly in the middle of the slot.
            canvas.drawText(LETTERS[i], getWidth() / 2f, itemHeight * i + itemHeight * 0.75f, mPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Example: a height of 560 gives 28 slots of 20 px each, so y 45 maps to index 2, "B".
        int index = (int) (event.getY() / getHeight() * LETTERS.length);
        if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            mChoose = -1;
            if (mTextDialog != null) mTextDialog.setVisibility(View.INVISIBLE);
            invalidate();
            return true;
        }
        // Moves within the same slot are skipped, so the listener fires once per slot change.
        // Indices outside the strip, from dragging past its ends, are ignored.
        if (index != mChoose && index >= 0 && index < LETTERS.length) {
            mChoose = index;
            if (mListener != null) mListener.onTouchingLetterChanged(LETTERS[index]);
            if (mTextDialog != null) {
                mTextDialog.setText(LETTERS[index]);
                mTextDialog.setVisibility(View.VISIBLE);
            }
            invalidate();
        }
        // Always consumes the event so the view keeps receiving the move and up events of the
        // gesture.
        return true;
    }
}
