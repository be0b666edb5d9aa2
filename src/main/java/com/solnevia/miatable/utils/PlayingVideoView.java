/*
 * Player skin on top of QSVideoViewHelp: the base class reports state and mode changes and
 * gestures, and this class answers by choosing which overlay views are visible and by showing
 * popups. Views in changeViews are shown as exclusive sets through showChangeViews, while
 * buffering, the floating close and back views and the popups are toggled on their own. The seek,
 * volume and brightness popups are inflated on first use and then only updated. Taps on next,
 * switchSize and multiple go to a PlayingVideoListener.
 */
package com.solnevia.miatable.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.solnevia.miatable.R;

import java.util.ArrayList;
import java.util.List;

import org.song.videoplayer.QSVideo;
import org.song.videoplayer.QSVideoViewHelp;
import org.song.videoplayer.Util;
import org.song.videoplayer.VideoPopWindow;

public class PlayingVideoView extends QSVideoViewHelp {
    /**
     * When false, showWifiDialog returns false without asking the user.
     */
    public boolean isShowWifiDialog=true;
    /**
     * Views that showChangeViews hides before it shows a chosen subset; bufferingContainer is not
     * in it, so the buffering view shows over any state.
     */
    protected List<View> changeViews;
    protected ViewGroup topContainer;
    protected ImageView coverImageView;
    protected ViewGroup bottomContainer;
    protected ViewGroup bufferingContainer;
    protected ViewGroup loadingContainer;
    protected ViewGroup errorContainer;
    protected PopupWindow mProgressDialog;
    protected ProgressBar mDialogProgressBar;
    protected TextView tv_current;
    protected TextView tv_duration;
    protected TextView tv_delta;
    protected ImageView mDialogIcon;
    protected PopupWindow mVolumeDialog;
    protected ImageView mDialogVolumeImageView;
    protected TextView mDialogVolumeTextView;
    protected ProgressBar mDialogVolumeProgressBar;

    protected TextView mSwitchSize;
    protected TextView tv_multiple;
    protected ImageView next;
    protected ImageView bg_img;


    public ImageView getNext() {
        return next;
    }

    protected PopupWindow mBrightnessDialog;
    protected ProgressBar mDialogBrightnessProgressBar;

    protected TextView mDialogBrightnessTextView;

    public PlayingVideoView(Context context) {
        this(context, null);
    }

    public PlayingVideoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PlayingVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
        // Runs after initView because it shows views that initView looks up; state 0 leaves the
        // cover and start button visible.
        setUIWithStateAndMode(0, currentMode);//need be last
    }

    private PlayingVideoListener mlistener;

    /**
     * Shows or hides switchSize and multiple together.
     */
    public void setSwitchVisibility(int visibility) {
        mSwitchSize.setVisibility(visibility);
        tv_multiple.setVisibility(visibility);
    }

    public void setPlayingVideoListener(final PlayingVideoListener playListener) {
        this.mlistener = playListener;
    }

    public void setMP3(boolean isShow) {
        bg_img.setVisibility(isShow ? VISIBLE : GONE);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.playing_video_view;
    }

    protected void initView() {
        topContainer = (ViewGroup) findViewById(R.id.layout_top);
        bottomContainer = (ViewGroup) findViewById(R.id.layout_bottom);
        bufferingContainer = (ViewGroup) findViewById(R.id.buffering_container);
        loadingContainer = (ViewGroup) findViewById(R.id.loading_container);
        errorContainer = (ViewGroup) findViewById(R.id.error_container);
        mSwitchSize = (TextView) findViewById(R.id.switchSize);
        tv_multiple = (TextView) findViewById(R.id.tv_multiple);
        next = (ImageView) findViewById(R.id.next);
        bg_img = (ImageView) findViewById(R.id.bg_img);
        coverImageView = (ImageView) findViewById(R.id.cover);

        // Includes the base class's startButton and progressBar, so state changes also hide or
        // show them.
        changeViews = new ArrayList<View>();
        changeViews.add(topContainer);
        changeViews.add(bottomContainer);
        changeViews.add(loadingContainer);
        changeViews.add(errorContainer);
        changeViews.add(coverImageView);
        changeViews.add(startButton);
        changeViews.add(progressBar);

        // The three click handlers call mlistener with no null check, so setPlayingVideoListener
        // has to be called before any of these controls is tapped.
        mSwitchSize.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                mlistener.showSwitchDialog(1);
            }
        });

        tv_multiple.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mlistener.setMultiple();
            }
        });

        next.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                mlistener.NextButton();
            }
        });
    }

    @Override
    protected void changeUiWithStateAndMode(int state, int mode) {
        // Maps the state to the views left visible: 1 shows only loading, 0 the cover and start
        // button, 6 only the error view, and 2, 4 and 5 the start button plus bars chosen by mode.
        // A state not listed changes no visibility here, but the icons and float views below still
        // update.
        View[] showViews = null;
        switch (state) {
            case 1:
                showChangeViews(loadingContainer);
                break;
            case 2:
            case 4:
            case 5:
                showViews = new View[3];
                showViews[0] = startButton;
                // At mode 102 or above the bottom bar is dropped, and the top bar appears only at
                // exactly 101; for example, state 4 with mode 101 shows start, bottom and top,
                // while mode 102 leaves only start. showChangeViews skips the null slots.
                showViews[1] = (mode >= 102) ? null : bottomContainer;
                showViews[2] = (mode == 101) ? topContainer : null;
                showChangeViews(showViews);
                break;
            case 0:
                showViews = new View[2];
                showViews[0] = coverImageView;
                showViews[1] = startButton;
                showChangeViews(showViews);
                break;
            case 6:
                showChangeViews(errorContainer);
                break;
        }
        //startButton
        updateViewImage(state, mode);

        // Floating close and back views are visible only at mode 102 or above, and they are
        // refreshed on every state change.
        floatCloseView.setVisibility(mode >= 102 ? VISIBLE : INVISIBLE);
        floatBackView.setVisibility(mode >= 102 ? VISIBLE : INVISIBLE);
    }

    @Override
    protected void dismissControlView(int state, int mode) {
        // Hides both bars and the start button, except that state 5 keeps the start button, and
        // makes progressBar visible; the float views are hidden only at mode 102 or above and are
        // otherwise left as they were.
        bottomContainer.setVisibility(INVISIBLE);
        topContainer.setVisibility(INVISIBLE);
        progressBar.setVisibility(VISIBLE);
        if (state != 5) {
            startButton.setVisibility(INVISIBLE);
        }
        if (mode >= 102) {
            floatCloseView.setVisibility(INVISIBLE);
        }
        if (mode >= 102) {
            floatBackView.setVisibility(INVISIBLE);
        }
    }


    @Override
    protected void onBuffering(boolean open) {
        bufferingContainer.setVisibility(open ? VISIBLE : INVISIBLE);
    }

    protected void showChangeViews(View... views) {
        // Hiding every member first makes the passed views the only visible ones among
        // changeViews.
        for (View v : changeViews) {
            if (v != null)
                v.setVisibility(INVISIBLE);
        }
        for (View v : views) {
            if (v != null)
                v.setVisibility(VISIBLE);
        }
    }

    protected void updateViewImage(int state, int mode) {
        // State 2 gets the pause icon and every other state the play icon; mode 101 gets the
        // shrink icon and any other mode the enlarge icon.
        startButton.setImageResource(state == 2 ?
                R.drawable.jc_click_pause_selector :
                R.drawable.jc_click_play_selector);
        fullscreenButton.setImageResource((mode == 101) ?
                R.drawable.jc_shrink :
                R.drawable.jc_enlarge);
    }


    public ImageView getCoverImageView() {
        return coverImageView;
    }

    @Override
    protected boolean showWifiDialog() {
        if (!isShowWifiDialog){
            return false;
        }
        // Returns true once the dialog is shown; only the confirm button calls prepareMediaPlayer,
        // and cancel just closes the dialog.
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setMessage(getResources().getString(R.string.tips_not_wifi));
        builder.setPositiveButton(getResources().getString(R.string.tips_not_wifi_confirm), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                prepareMediaPlayer();
            }
        });
        builder.setNegativeButton(getResources().getString(R.string.tips_not_wifi_cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
        return true;
    }

    @Override
    protected void doubleClick() {
        clickFull();
    }

    @Override
    protected void popDefinition(View v, List<QSVideo> list, int current) {
        // Builds a popup from the video list and the current index; choosing an entry calls
        // switchVideo with that entry's index.
        VideoPopWindow popWindow = new VideoPopWindow(getContext(), list, current);
        popWindow.setOnItemListener(new VideoPopWindow.OnItemListener() {
            @Override
            public void OnClick(int index) {
                switchVideo(index);
            }
        });
        popWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Restarts the control auto-hide timer when the popup closes, because it was
                // cancelled while the popup was open.
                startDismissControlViewTimer(1314);
            }
        });
        popWindow.showTop(v);
        // Cancelled after showing, so the controls stay up while the user chooses.
        cancelDismissControlViewTimer();
    }

    @Override
    protected boolean showProgressDialog(int delta, int cp, int dur) {
        // Built once on the first seek gesture and then reused; later calls only refresh the
        // texts, progress and icon.
        if (mProgressDialog == null) {
            View localView = LayoutInflater.from(getContext()).inflate(R.layout.jc_dialog_progress, null);
            mDialogProgressBar = ((ProgressBar) localView.findViewById(R.id.duration_progressbar));
            tv_current = ((TextView) localView.findViewById(R.id.tv_current));
            tv_duration = ((TextView) localView.findViewById(R.id.tv_duration));
            tv_delta = ((TextView) localView.findViewById(R.id.tv_delta));
            mDialogIcon = ((ImageView) localView.findViewById(R.id.duration_image_tip));
            mProgressDialog = getPopupWindow(localView);
        }
        if (!mProgressDialog.isShowing()) {
            mProgressDialog.showAtLocation(this, Gravity.CENTER, 0, 0);
        }
        // Delta is in milliseconds and truncated toward zero: 15000 gives "+15s", -3000 gives
        // "-3s", 500 gives "+0s" and -500 gives "0s", since the plus sign depends only on delta
        // being positive.
        tv_delta.setText(String.format("%s%ss",
                ((delta > 0) ? "+" : ""),
                (int) (delta / 1000)
        ));
        tv_current.setText(Util.stringForTime(cp + delta) + "/");
        tv_duration.setText(Util.stringForTime(dur));
        // Progress is the target position as a percentage of the duration; for example, cp 30000,
        // delta 15000 and dur 90000 give 45000 * 100 / 90000 = 50.
        mDialogProgressBar.setProgress(((cp + delta) * 100 / dur));
        // A delta of zero or less gets the backward icon.
        if (delta > 0) {
            mDialogIcon.setBackgroundResource(R.drawable.jc_forward_icon);
        } else {
            mDialogIcon.setBackgroundResource(R.drawable.jc_backward_icon);
        }
        return true;
    }

    @Override
    protected boolean dismissProgressDialog() {
        if (mProgressDialog != null)
            mProgressDialog.dismiss();
        return true;
    }

    @Override
    protected boolean showVolumeDialog(int nowVolume, int maxVolume) {
        if (mVolumeDialog == null) {
            View localView = LayoutInflater.from(getContext()).inflate(R.layout.jc_dialog_volume, null);
            mDialogVolumeImageView = ((ImageView) localView.findViewById(R.id.volume_image_tip));
            mDialogVolumeTextView = ((TextView) localView.findViewById(R.id.tv_volume));
            mDialogVolumeProgressBar = ((ProgressBar) localView.findViewById(R.id.volume_progressbar));
            // The maximum is set only when the popup is first built, so a later call with a
            // different maxVolume keeps the first value.
            mDialogVolumeProgressBar.setMax(maxVolume);
            mVolumeDialog = getPopupWindow(localView);
        }
        if (!mVolumeDialog.isShowing()) {
            // Placed at the top, 25 dp down when currentMode is 100 and 50 dp down for any other
            // mode.
            mVolumeDialog.showAtLocation(this, Gravity.TOP, 0, Util.dp2px(getContext(), currentMode == 100 ? 25 : 50));
        }
        mDialogVolumeTextView.setText(String.valueOf(nowVolume));
        mDialogVolumeProgressBar.setProgress(nowVolume);
        return true;
    }

    @Override
    protected boolean dismissVolumeDialog() {
        if (mVolumeDialog != null)
            mVolumeDialog.dismiss();
        return true;
    }

    @Override
    protected boolean showBrightnessDialog(int brightnessPercent, int maxBrightness) {
        if (mBrightnessDialog == null) {
            View localView = LayoutInflater.from(getContext()).inflate(R.layout.jc_dialog_brightness, null);
            mDialogBrightnessTextView = ((TextView) localView.findViewById(R.id.tv_brightness));
            mDialogBrightnessProgressBar = ((ProgressBar) localView.findViewById(R.id.brightness_progressbar));
            // As with volume, maxBrightness takes effect only on first creation.
            mDialogBrightnessProgressBar.setMax(maxBrightness);
            mBrightnessDialog = getPopupWindow(localView);
        }
        if (!mBrightnessDialog.isShowing()) {
            mBrightnessDialog.showAtLocation(this, Gravity.TOP, 0, Util.dp2px(getContext(), currentMode == 100 ? 25 : 50));
        }
        mDialogBrightnessTextView.setText(String.valueOf(brightnessPercent));
        mDialogBrightnessProgressBar.setProgress(brightnessPercent);
        return true;
    }

    @Override
    protected boolean dismissBrightnessDialog() {
        if (mBrightnessDialog != null)
            mBrightnessDialog.dismiss();
        return true;
    }

    private PopupWindow getPopupWindow(View contentView) {
        // Focusable popup sized to its content, with outside touches enabled, a transparent
        // background and the jc_popup_toast_anim animation.
        PopupWindow popupWindow = new PopupWindow(contentView,
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, true);
        popupWindow.setTouchable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
        popupWindow.setAnimationStyle(R.style.jc_popup_toast_anim);
        return popupWindow;
    }

}
