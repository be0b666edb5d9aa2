/*
 * Wraps the QSVideo player view so it follows a shared BoardVideoBean. setVideoBean reads the
 * bean's status (play, pause or ready) and decides whether to start a new source, seek, pause or
 * release the player. changeUiWithStateAndMode maps the player's state number to which overlay
 * views are shown. Seek bookkeeping lives in lastSeekTime, realSeekTime and lastSeekDate. netErr
 * sets a one-shot flag that the next setVideoBean call consumes to force a seek. The constructor
 * configures the proxy cache before initView binds the overlays, and the volume and brightness
 * popups are built on first use and then reused.
 */
package com.solnevia.miatable.biz.meet.ui.view;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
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

import com.danikula.videocache.HttpProxyCacheServer;
import com.hjq.permissions.XXPermissions;
import com.hjq.toast.ToastUtils;
import com.solnevia.libs.util.MiaLog;
import com.solnevia.miatable.MiaApplication;
import com.solnevia.miatable.R;
import com.solnevia.miatable.bean.doodle.BoardVideoBean;
import com.solnevia.miatable.biz.meet.ui.activity.NewTRTCMainActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.song.videoplayer.QSVideo;
import org.song.videoplayer.QSVideoViewHelp;
import org.song.videoplayer.Util;
import org.song.videoplayer.cache.Proxy;
import org.song.videoplayer.media.IjkMedia;

/**
 * description:  基础播放显示器
 */
public class TRTCVideo extends QSVideoViewHelp {

    protected ViewGroup bufferingContainer;
    protected ViewGroup loadingContainer;
    protected ImageView coverImageView;
    protected List<View> changeViews;
    protected ProgressBar mDialogVolumeProgressBar;
    protected ProgressBar mDialogBrightnessProgressBar;
    protected TextView mDialogVolumeTextView;
    protected ImageView mDialogVolumeImageView;
    protected TextView mDialogBrightnessTextView;
    protected PopupWindow mVolumeDialog;
    protected PopupWindow mBrightnessDialog;
    protected TextView txt_pause;
    private BoardVideoBean videoBean;
    /**
     * Manual play timestamp of the last bean that was acted on, with -1 for none. Because of the
     * -1 reset, the next play bean with a non-negative timestamp is never treated as a repeat.
     */
    private long lastSeekTime = -1;
    /**
     * Holds a computed seek target only while the forced-seek branch of setVideoBean runs, and is
     * put back to -1 at its end.
     */
    private int realSeekTime = -1;
    /**
     * Wall-clock milliseconds of the last seek or pause issued by setVideoBean. It is only written
     * here.
     */
    private long lastSeekDate = 0;
    private TextView tip_sound;

    public TextView getTip_sound() {
        return tip_sound;
    }

    public BoardVideoBean getVideoBean() {
        return videoBean;
    }

    /**
     * Set by netErr and cleared at the start of every setVideoBean call, so it affects exactly one
     * following call.
     */
    boolean isDisconnection = false;

    public void netErr() {
        isDisconnection = true;
    }

    public boolean isPaused() {
        // True only when isPlaying() also reports true and the state is 4 or 5. Both values come
        // from the base class.
        return isPlaying() && (getCurrentState() == 5 || getCurrentState() == 4);
    }

    public TRTCVideo(Context context) {
        this(context, null);
    }

    public TRTCVideo(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Only this constructor sets up the proxy cache and binds views through initView. The
     * other constructors delegate to it.
     */
    public TRTCVideo(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        HttpProxyCacheServer.Builder builder = new HttpProxyCacheServer.Builder(context);
        File fileDir;
        // The cache sits in a "video" folder under the external cache directory. The size limit
        // below is 536870912 bytes, which is 512 × 1024 × 1024.
        fileDir = new File(context.getExternalCacheDir(), "video");
        //本地缓存
        builder.cacheDirectory(fileDir)
                .maxCacheSize(536870912L);
        Proxy.setConfig(builder);
        initView();
        // Draws the initial state-0 overlay of cover plus start button. initView must run first
        // because this call touches the views it binds.
        setUIWithStateAndMode(0, currentMode);
    }

    protected void initView() {
        txt_pause = (TextView) findViewById(R.id.txt_pause);
        tip_sound = (TextView) findViewById(R.id.tip_sound);
        bufferingContainer = (ViewGroup) findViewById(R.id.buffering_container);
        loadingContainer = (ViewGroup) findViewById(R.id.loading_container);
        coverImageView = (ImageView) findViewById(R.id.cover);
        // changeViews is the set that showChangeViews hides before showing the requested views.
        // bufferingContainer is not in it and is toggled only by onBuffering.
        changeViews = new ArrayList<>();
        changeViews.add(loadingContainer);
        changeViews.add(coverImageView);
        changeViews.add(startButton);
        videoView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Taps on the video toggle the host activity's title through its static instance,
                // which has to be non-null when a tap arrives.
                NewTRTCMainActivity.mMainActivity.shouOrGoneTitle();
            }
        });


        // An empty listener replaces any click handler on the start button, so taps on it do
        // nothing.
        startButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        progressBar.setVisibility(GONE);

    }

    @Override
    protected int getLayoutId() {
        return R.layout.trtc_video_view;
    }

    @Override
    protected void changeUiWithStateAndMode(int state, int mode) {
        // State 0 shows cover and start button, 1 shows loading, and 2, 4 and 5 show only the
        // start button. State 6 toasts an error without touching views, and other states leave the
        // overlays as they are. The start button image is refreshed for every state.
        switch (state) {
            case 0:
                showChangeViews(coverImageView, startButton);
                break;
            case 1://loading
                showChangeViews(loadingContainer);
                break;
            case 2:
            case 4:
            case 5:
                // showChangeViews skips the two nulls, so only the start button becomes visible.
                showChangeViews(startButton, null, null);
                break;
            case 6:
                ToastUtils.show("视频出错");
                break;
        }
        updateViewImage(state, mode);
    }

    @Override
    protected void dismissControlView(int state, int mode) {
        // In state 5 the start button stays visible when the controls are dismissed; in every
        // other state it is hidden.
        if (state != 5) {
            startButton.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    protected void popDefinition(View tView, List<QSVideo> videos, int defPosition) {

    }

    @Override
    protected void onBuffering(boolean on) {
        bufferingContainer.setVisibility(on ? VISIBLE : INVISIBLE);
    }

    /**
     * Hides every view in changeViews, then shows the given ones. Nulls in either list are
     * skipped, and a passed view that is not in changeViews is still made visible.
     */
    protected void showChangeViews(View... views) {
        for (View view : changeViews) {
            if (view != null) {
                view.setVisibility(View.INVISIBLE);
            }
        }
        for (View view : views) {
            if (view != null) {
                view.setVisibility(View.VISIBLE);
            }
        }
    }

    protected void updateViewImage(int state, int mode) {
        // Only state 2 gets the pause image; all other states get the play image.
        startButton.setImageResource(state == 2 ? R.drawable.jc_click_pause_selector : R.drawable.jc_click_play_selector);
    }


    @Override
    protected boolean showWifiDialog() {
        // With the flag off it returns false and shows nothing. Otherwise the positive button
        // calls prepareMediaPlayer and the negative one only closes the dialog.
        if (!isShowWifiDialog) {
            return false;
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setMessage(getResources().getString(R.string.tips_not_wifi));
        builder.setPositiveButton(getResources().getString(R.string.tips_not_wifi_confirm), (dialog, which) -> {
            dialog.dismiss();
            prepareMediaPlayer();
        });
        builder.setNegativeButton(getResources().getString(R.string.tips_not_wifi_cancel), (dialog, which) -> {
            dialog.dismiss();
        });
        builder.create().show();
        return true;
    }

    @Override
    protected boolean showProgressDialog(int newPosition, int seekTimePosition, int totalTimeDuration) {
        // Seek-progress dialogs are never shown; this method and dismissProgressDialog both report
        // false.
        return false;
    }

    @Override
    protected boolean dismissProgressDialog() {
        return false;
    }

    @Override
    protected boolean showVolumeDialog(int newVolume, int volumePercent) {
        // The popup and its views are created once. The progress maximum comes from volumePercent
        // of the first call only, and later calls reuse it.
        if (mVolumeDialog == null) {
            View localView = LayoutInflater.from(getContext()).inflate(R.layout.jc_dialog_volume, null);
            mDialogVolumeImageView = (ImageView) localView.findViewById(R.id.volume_image_tip);
            mDialogVolumeTextView = (TextView) localView.findViewById(R.id.tv_volume);
            mDialogVolumeProgressBar = (ProgressBar) localView.findViewById(R.id.volume_progressbar);
            mDialogVolumeProgressBar.setMax(volumePercent);
            mVolumeDialog = getPopupWindow(localView);
        }

        if (!mVolumeDialog.isShowing()) {
            // The popup is anchored at the top of this view, offset 25 dp when currentMode is 100
            // and 50 dp otherwise. It is shown only if not already showing, so repeated gesture
            // updates just refresh the text and progress.
            mVolumeDialog.showAtLocation(this, Gravity.TOP, 0, Util.dp2px(getContext(), currentMode == 100 ? 25f : 50f));
        }
        mDialogVolumeTextView.setText(String.valueOf(newVolume));
        mDialogVolumeProgressBar.setProgress(newVolume);
        return true;
    }

    @Override
    protected boolean dismissVolumeDialog() {
        if (mVolumeDialog != null) {
            mVolumeDialog.dismiss();
        }
        return true;
    }

    @Override
    protected boolean showBrightnessDialog(int percent, int brightness) {
        // As with the volume popup, it is built once and the progress maximum is fixed by the
        // brightness value of the first call.
        if (mBrightnessDialog == null) {
            View localView = LayoutInflater.from(getContext()).inflate(R.layout.jc_dialog_brightness, null);
            mDialogBrightnessTextView = (TextView) localView.findViewById(R.id.tv_brightness);
            mDialogBrightnessProgressBar = (ProgressBar) localView.findViewById(R.id.brightness_progressbar);
            mDialogBrightnessProgressBar.setMax(brightness);
            mBrightnessDialog = getPopupWindow(localView);
        }

        if (!mBrightnessDialog.isShowing()) {
            mBrightnessDialog.showAtLocation(this, Gravity.TOP, 0, Util.dp2px(getContext(), currentMode == 100 ? 25f : 50f));
        }

        mDialogBrightnessTextView.setText(String.valueOf(percent));
        mDialogBrightnessProgressBar.setProgress(percent);

        return true;
    }

    @Override
    protected boolean dismissBrightnessDialog() {
        if (mBrightnessDialog != null) {
            mBrightnessDialog.dismiss();
        }
        return true;
    }

    private PopupWindow getPopupWindow(View localView) {
        // Builds a focusable, touchable, outside-touchable popup with a transparent
        // ColorDrawable(0) background and the shared toast animation. It is used by both the
        // volume and the brightness dialogs.
        PopupWindow popupWindow = new PopupWindow(localView, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setTouchable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        popupWindow.setAnimationStyle(R.style.jc_popup_toast_anim);
        return popupWindow;
    }

    @Override
    protected void doubleClick() {
    }

    public void setVideoBean(BoardVideoBean videoBean) {
        // The disconnection flag is read once and cleared, so a later call forces a seek only if
        // netErr runs again.
        boolean drop = this.isDisconnection;
        isDisconnection = false;
        // A null bean stops everything: release, hide, forget the bean and last seek, then ask the
        // activity to refresh audio volume with true.
        if (videoBean == null) {
            MiaLog.logi("QSVideoView", "stop seekTo：" + getCurrentState());
            release();
            setVisibility(View.GONE);
            this.videoBean = null;
            lastSeekTime = -1;
            if (NewTRTCMainActivity.mMainActivity != null)
                NewTRTCMainActivity.mMainActivity.refreshAudioVolume(true);
        } else {
            // Without RECORD_AUDIO the call asks the activity for the permission and returns
            // without storing the bean. The same bean must be delivered again to take effect.
            if (!XXPermissions.hasPermission(NewTRTCMainActivity.mMainActivity, Manifest.permission.RECORD_AUDIO)) {
                MiaLog.logi("QSVideoView", " 获取RECORD_AUDIO 权限");
                NewTRTCMainActivity.mMainActivity.requestPermissionAudio();
                return;
            }
            // Statuses are compared case-insensitively. After the permission check, a status other
            // than play, pause or ready changes nothing.
            if (videoBean.getStatus().equalsIgnoreCase("play")) {
                txt_pause.setVisibility(View.GONE);
                // Audio items hide this view and call stopMp3(false) on the activity; other kinds
                // make the view visible.
                if (videoBean.getKind() != null && videoBean.getKind().equalsIgnoreCase("audio")) {
                    setVisibility(View.GONE);
                    NewTRTCMainActivity.mMainActivity.stopMp3(false);
                } else {
                    setVisibility(View.VISIBLE);
                }
                // A first bean, or one with a different ID, restarts the source with IjkMedia,
                // turns on the cache and plays. Resetting lastSeekTime keeps the block below from
                // treating the timestamp as a repeat.
                if (getVideoBean() == null || !videoBean.getID().equalsIgnoreCase(getVideoBean().getID())) {
                    enterFullMode = 2;
                    isWindowGesture = true;
                    release();
                    setDecodeMedia(IjkMedia.class);
                    setUp(videoBean.getUrl(), "1");
                    openCache();
                    play();
                    MiaLog.logi("QSVideoView", " 需要 seekTo：" + videoBean.getUrl());
                    lastSeekTime = -1;
                } else {

                    MiaLog.logi("QSVideoView", "ignore seekTo：" + videoBean.getUrl());
                    // Same ID in state 4: playback resumes and jumps straight to the manual
                    // timestamp, without the server-clock correction applied below.
                    if (getCurrentState() == 4) {
                        play();
                        seekTo((int) videoBean.getManualPlayTs());
                    }
                }
                // The seek block runs when a disconnection was flagged or the bean carries a
                // non-negative manual timestamp.
                if (drop || videoBean.getManualPlayTs() >= 0) {

                    // A repeated timestamp while the player is not playing is logged and skipped.
                    if (lastSeekTime == videoBean.getManualPlayTs() && !isPlaying()) {
                        MiaLog.logi("QSVideoView", "same ：" + lastSeekTime);
                    } else {
                        lastSeekTime = videoBean.getManualPlayTs();
                        // This local shadows the realSeekTime field; the field is set only in the
                        // forced-seek branch.
                        int realSeekTime = (int) videoBean.getManualPlayTs();
                        // getTs() is scaled by 1000 before being compared with serverTimeStamp(),
                        // and only a positive gap is added. Example: manualPlayTs 10000, getTs
                        // 100.0 and serverTimeStamp 102500 give heshi 2500 and a target of 12500.
                        if (MiaApplication.serverTimeStamp() > videoBean.getTs() * 1000.0) {
                            long heshi = (MiaApplication.serverTimeStamp() - Math.round(videoBean.getTs() * 1000.0));
                            realSeekTime += heshi;
                        }
                        // When playing or paused with no flagged disconnection, the target is
                        // applied to the running player. Otherwise the forced-seek branch below
                        // runs.
                        if (!drop && (isPlaying() || isPaused())) {
                            if (isPlaying()) {
                                // Within isPlaying(), isPaused() means state 4 or 5. In that case
                                // the player seeks directly whenever the target is non-negative.
                                if (isPaused()) {
                                    if (realSeekTime >= 0) {
                                        seekTo(realSeekTime);
                                    }
                                    MiaLog.logi("QSVideoView", getCurrentState() + " seekTo：onVideoResume()" + getPosition());

                                } else {
                                    // A positive autoPlayTs means no seek at all in the running
                                    // case.
                                    if (videoBean.getAutoPlayTs() > 0) {
                                        MiaLog.logi("QSVideoView", "play getAutoPlayTs()： " + videoBean.getAutoPlayTs());
                                    } else {
                                        // Drift under 3000 ms is dropped. For example, position
                                        // 11000 and target 12500 differ by 1500, so no seek
                                        // happens, while a target of 15000 would seek.
                                        if (Math.abs(realSeekTime - getPosition()) < 3000) {
                                            MiaLog.logi("QSVideoView", getCurrentState() + " seekTo：ignore " + realSeekTime);
                                            realSeekTime = -1;
                                        }
                                        if (realSeekTime >= 0) {
                                            MiaLog.logi("QSVideoView", getCurrentState() + " seekTo：seekTo( )" + realSeekTime);
                                            seekTo(realSeekTime);
                                        }
                                    }
                                }
                                lastSeekDate = System.currentTimeMillis();
                            }
                        } else {
                            // Forced-seek branch: seek at once, keep the target in the field and
                            // record the time.
                            seekTo(realSeekTime);
                            MiaLog.logi("QSVideoView", "startPlayLogic realSeekTime " + realSeekTime);
                            this.realSeekTime = realSeekTime;
                            lastSeekDate = System.currentTimeMillis();
                            // seekTimeBefore is copied from lastSeekTime with nothing in between,
                            // so the check rests on the stored bean's status and on the player not
                            // playing. getVideoBean() still returns the previous bean here,
                            // because the new one is stored only after this block.
                            long seekTimeBefore = lastSeekTime;
                            if (getVideoBean() != null && getVideoBean().getStatus().equalsIgnoreCase("play")
                                    && seekTimeBefore == lastSeekTime && !isPlaying()) {
                                try {
                                    int pendingSeekTime = this.realSeekTime;
                                    if (pendingSeekTime >= 0) {
                                        seekTo(pendingSeekTime);
                                    }
                                    MiaLog.logi("QSVideoView", "startPlayLogic start() ");
                                } catch (Exception e) {
                                    // restart playback from the current bean
                                    release();
                                    // this.videoBean is still the earlier bean and may be null, in
                                    // which case the recursive call takes the null branch and
                                    // hides the player. The disconnection flag is already cleared,
                                    // so the re-entered call does not force another seek.
                                    setVideoBean(this.videoBean);
                                    MiaLog.logi("QSVideoView", "startPlayLogic realSeekTime " + this.realSeekTime);
                                }
                            }
                            // The pending target is dropped whether or not the retry ran.
                            this.realSeekTime = -1;
                        }
                        MiaLog.logi("QSVideoView", "play seekTo：time " + realSeekTime);
                    }

                }
                // Stored only after seeking, so the ID comparison and getVideoBean() above see the
                // previous item.
                this.videoBean = videoBean;
                if (NewTRTCMainActivity.mMainActivity != null)
                    NewTRTCMainActivity.mMainActivity.refreshAudioVolume(false);

            } else if (videoBean.getStatus().equalsIgnoreCase("pause")) {
                // Pause keeps the bean and shows the pause label. A playing player is paused, and
                // audio items also get stopMp3(true). Otherwise the player is released and the
                // bean cleared, so the next play bean starts from scratch.
                if (videoBean.getKind() != null && videoBean.getKind().equalsIgnoreCase("audio")) {
                    setVisibility(View.GONE);
                } else {
                    setVisibility(View.VISIBLE);
                }
                MiaLog.logi("QSVideoView", "setVideoBean: pause" + videoBean.getUrl());
                this.videoBean = videoBean;
                txt_pause.setVisibility(View.VISIBLE);
                if (isPlaying()) {
                    MiaLog.logi("QSVideoView", "isPlaying: pause" + videoBean.getUrl());
                    pause();
                    MiaLog.logi("QSVideoView", "onVideoPause() ");
                    lastSeekDate = System.currentTimeMillis();
                    MiaLog.logi("QSVideoView", "seekTo：暂停");
                    if (videoBean.getKind() != null && videoBean.getKind().equalsIgnoreCase("audio")) {
                        NewTRTCMainActivity.mMainActivity.stopMp3(true);
                    }
                } else {
                    release();
                    this.videoBean = null;
                    // In this branch stopMp3(true) is called whatever the bean's kind.
                    NewTRTCMainActivity.mMainActivity.stopMp3(true);
                    MiaLog.logi("QSVideoView", " pause 异常 seekTo：" + videoBean.getUrl());
                }
                // Reset so that a following play bean carrying the same timestamp is not skipped
                // as a repeat.
                lastSeekTime = -1;
                if (isPlaying() && isPaused())
                    realSeekTime = -1;

                if (NewTRTCMainActivity.mMainActivity != null)
                    NewTRTCMainActivity.mMainActivity.refreshAudioVolume(true);
            } else if (videoBean.getStatus().equalsIgnoreCase("ready")) {
                // Ready shows the pause label but releases and hides the player and clears the
                // bean, so the next play bean is treated as new.
                txt_pause.setVisibility(View.VISIBLE);
                release();
                setVisibility(View.GONE);
                this.videoBean = null;
                lastSeekTime = -1;
                if (isPlaying() && getCurrentState() == 4)
                    realSeekTime = -1;
                MiaLog.logi("QSVideoView", "ready seekTo：" + lastSeekTime);
                if (NewTRTCMainActivity.mMainActivity != null)
                    NewTRTCMainActivity.mMainActivity.refreshAudioVolume(true);
            }
        }


    }


    /**
     * Read by showWifiDialog; setting it to false skips the non-Wi-Fi prompt.
     */
    public boolean isShowWifiDialog = true;
}
