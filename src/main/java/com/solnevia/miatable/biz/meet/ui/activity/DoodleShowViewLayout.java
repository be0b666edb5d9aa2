/*
 * A RelativeLayout that turns its own touches into tap callbacks and, when moveable, drags itself
 * by changing its layout margins. A GestureDetector installed as the view's touch listener reads
 * every touch. Single taps go to the listener saved by the overridden setOnClickListener, and
 * scrolls shift leftMargin and topMargin. A separate callback interface is held only through a
 * weak reference. The public setters for the controller bar, no-video panel and volume bar each do
 * nothing while their child view is null.
 */
package com.solnevia.miatable.biz.meet.ui.activity;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.lang.ref.WeakReference;
import java.util.HashMap;

class DoodleShowViewLayout extends RelativeLayout implements View.OnClickListener {

    /**
     * Each callback passes this layout and an on/off flag. The listener is stored only weakly
     * through setIVideoLayoutListener.
     */
    public interface IVideoLayoutListener {
        void onClickFill(DoodleShowViewLayout view, boolean enable);

        void onClickMuteAudio(DoodleShowViewLayout view, boolean enable);

        void onClickMuteInSpeakerAudio(DoodleShowViewLayout view, boolean enable);

        void onClickMuteVideo(DoodleShowViewLayout view, boolean enable);
    }

    private ViewGroup mVgFuc;
    /**
     * Receives every touch on this view through the touch listener set in initGestureListener.
     */
    private GestureDetector mSimpleOnGestureListener;
    private boolean mMoveable;
    /**
     * Filled by the overridden setOnClickListener. It is read only on a single tap, not by View's
     * normal click handling.
     */
    private View.OnClickListener mClickListener;

    /**
     * A weak reference means this layout does not keep the listener alive, so callers must hold
     * their own strong reference.
     */
    public WeakReference<IVideoLayoutListener> mWefListener;
    private ImageView mIvNoS;
    private HashMap<Integer, Integer> mNoSMap = null;
    private TextView mTvContent;
    private LinearLayout mLlController;
    private Button mBtnFill, mBtnMuteAudio, mBtnMuteVideo;
    private ProgressBar mPbAudioVolume;
    private FrameLayout mLlNoVideo;

    private boolean mEnableFill = false;
    private boolean mEnableAudio = true;
    private boolean mEnableVideo = true;

    public DoodleShowViewLayout(Context context) {
        this(context, null);
    }

    public DoodleShowViewLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initFuncLayout();
        initGestureListener();
        initNoS();
    }

    public void setBottomControllerVisibility(int visibility) {
        if (mLlController != null) {
            mLlController.setVisibility(visibility);
        }
    }

    /**
     * Sets the text and the visibility separately, and each step is skipped if its view is null.
     */
    public void updateNoVideoLayout(String content, int visible) {
        if (mTvContent != null) {
            mTvContent.setText(content);
        }
        if (mLlNoVideo != null) {
            mLlNoVideo.setVisibility(visible);
        }
    }

    public void setAudioVolumeProgress(int progress) {
        if (mPbAudioVolume != null) {
            mPbAudioVolume.setProgress(progress);
        }
    }

    public void setAudioVolumeProgressBarVisibility(int visibility) {
        if (mPbAudioVolume != null) {
            mPbAudioVolume.setVisibility(visibility);
        }
    }

    private void initFuncLayout() {

    }

    private void initNoS() {
        // The map is created only on the first call, so an existing map is kept.
        if (mNoSMap == null) {
            mNoSMap = new HashMap<>();
        }
    }

    public void updateNetworkQuality(int quality) {
    }

    private void initGestureListener() {
        mSimpleOnGestureListener = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener() {

            @Override
            public boolean onDown(MotionEvent e) {
                // Returning true for the down event makes the touch listener consume it, so this
                // view goes on receiving the rest of the gesture.
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // The listener is called with this layout as its view, not with the child that was
                // touched.
                if (mClickListener != null) {
                    mClickListener.onClick(DoodleShowViewLayout.this);
                }
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // When not moveable the scroll is reported as unhandled and the layout stays put.
                if (!mMoveable) {
                    return false;
                }
                // Only RelativeLayout parameters expose the margins used here. With any other
                // parent the scroll is consumed without moving anything.
                if (!(getLayoutParams() instanceof RelativeLayout.LayoutParams)) {
                    return true;
                }
                RelativeLayout.LayoutParams lp = (LayoutParams) getLayoutParams();
                // The offset is measured from the gesture's first down (e1), not the previous
                // step, and added to the current margin. With margin 100, e1.x 10 and e2.x 30 the
                // margin becomes 120, and a next event at e2.x 35 adds 25 to give 145. Fractions
                // are truncated.
                int leftMargin = (int) (lp.leftMargin + (e2.getX()-e1.getX()));
                int topMargin = (int) (lp.topMargin + (e2.getY()-e1.getY()));
                lp.leftMargin = leftMargin;
                lp.topMargin = topMargin;
                setLayoutParams(lp);
                return true;
            }
        });
        setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Whatever the detector returns decides whether the touch is consumed.
                return mSimpleOnGestureListener.onTouchEvent(event);
            }
        });
    }

    @Override
    public void setOnClickListener(OnClickListener l) {
        // Overriding this keeps View's own click handling unset, so clicks arrive only through
        // single taps from the detector.
        this.mClickListener = l;
    }


    public void setMoveable(boolean moveable) {
        this.mMoveable = moveable;
    }

    @Override
    public void onClick(View v) {
        // Returns when no listener was set or the weakly held one has been collected.
        IVideoLayoutListener vListener = mWefListener != null ? mWefListener.get() : null;
        if (vListener == null) {
            return;
        }
        v.getId();
    }

    public void setIVideoLayoutListener(IVideoLayoutListener listener) {
        // Passing null clears the reference instead of wrapping null.
        if (listener == null) {
            mWefListener = null;
            return;
        }
        mWefListener = new WeakReference<>(listener);
    }

}
