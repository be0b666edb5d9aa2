// Stand-in for QSVideoPlayer's QSVideoViewHelp (not served here): the player base class the app's views extend, playing through Android's MediaPlayer.
package org.song.videoplayer;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.ActivityInfo;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import org.song.videoplayer.media.BaseMedia;

import java.util.List;

/**
 * 播放器基类。子类通过 getLayoutId() 给出自己的控制层布局，通过 changeUiWithStateAndMode /
 * dismissControlView / onBuffering 等钩子刷新界面；基类负责播放（Android MediaPlayer）、
 * 状态与模式、控制栏的自动隐藏、全屏切换和手势（快进、音量、亮度）。
 * <p>
 * 基类交给子类的视图：videoView（画面容器）、startButton、fullscreenButton、progressBar、
 * floatCloseView、floatBackView。布局里有名为 help_start / help_fullscreen / help_progress /
 * help_float_close / help_float_goback 的 id 时用布局里的，否则由基类自己创建。
 */
public abstract class QSVideoViewHelp extends FrameLayout {

    public static final int STATE_NORMAL = 0;
    public static final int STATE_PREPARING = 1;
    public static final int STATE_PLAYING = 2;
    public static final int STATE_PAUSE = 4;
    public static final int STATE_AUTO_COMPLETE = 5;
    public static final int STATE_ERROR = 6;

    public static final int MODE_WINDOW_NORMAL = 100;
    public static final int MODE_WINDOW_FULLSCREEN = 101;
    public static final int MODE_WINDOW_FLOAT_SYS = 102;

    /** 控制栏显示 / 隐藏事件，extra[0]：0 显示，1 隐藏 */
    public static final int EVENT_CONTROL_VIEW = 1001;

    protected int currentState = STATE_NORMAL;
    protected int currentMode = MODE_WINDOW_NORMAL;

    protected ViewGroup videoView;
    protected ImageView startButton;
    protected ImageView fullscreenButton;
    protected ProgressBar progressBar;
    protected View floatCloseView;
    protected View floatBackView;

    /** 全屏时的屏幕方向：2 保持当前方向，3 按视频宽高决定，其他为横屏 */
    public int enterFullMode;
    /** 非全屏时也响应手势 */
    public boolean isWindowGesture;

    private final SurfaceView surfaceView;
    private MediaPlayer mediaPlayer;
    private Class<? extends BaseMedia> decodeMedia;
    private boolean cache;
    private String url;
    private Object[] extras;
    private int pendingSeek = -1;
    private boolean pauseOnPrepared;
    private float speed = 1.0f;
    private boolean controlShown;
    private PlayListener playListener;

    // 全屏前所在的位置
    private ViewGroup normalParent;
    private int normalIndex;
    private ViewGroup.LayoutParams normalParams;
    private int normalOrientation;

    private final Runnable dismissControlRunnable = new Runnable() {
        @Override
        public void run() {
            hideControl();
        }
    };

    private final Runnable progressRunnable = new Runnable() {
        @Override
        public void run() {
            if (mediaPlayer != null && currentState == STATE_PLAYING) {
                int duration = getDuration();
                if (duration > 0) {
                    progressBar.setProgress((int) (getPosition() * 100L / duration));
                }
                postDelayed(this, 500);
            }
        }
    };

    public QSVideoViewHelp(Context context) {
        this(context, null);
    }

    public QSVideoViewHelp(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public QSVideoViewHelp(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        videoView = new FrameLayout(context);
        surfaceView = new SurfaceView(context);
        surfaceView.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                if (mediaPlayer != null) {
                    mediaPlayer.setDisplay(holder);
                }
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                if (mediaPlayer != null) {
                    mediaPlayer.setDisplay(null);
                }
            }
        });
        videoView.addView(surfaceView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
        addView(videoView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        LayoutInflater.from(context).inflate(getLayoutId(), this, true);

        startButton = (ImageView) findOrAdd("help_start", new ImageView(context),
                new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        fullscreenButton = (ImageView) findOrAdd("help_fullscreen", new ImageView(context),
                new LayoutParams(Util.dp2px(context, 40), Util.dp2px(context, 40), Gravity.BOTTOM | Gravity.END));
        progressBar = (ProgressBar) findOrAdd("help_progress",
                new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal),
                new LayoutParams(LayoutParams.MATCH_PARENT, Util.dp2px(context, 2), Gravity.BOTTOM));
        floatCloseView = findOrAdd("help_float_close", new View(context),
                new LayoutParams(Util.dp2px(context, 30), Util.dp2px(context, 30), Gravity.TOP | Gravity.END));
        floatBackView = findOrAdd("help_float_goback", new View(context),
                new LayoutParams(Util.dp2px(context, 30), Util.dp2px(context, 30), Gravity.TOP | Gravity.START));
        progressBar.setMax(100);
        floatCloseView.setVisibility(INVISIBLE);
        floatBackView.setVisibility(INVISIBLE);

        startButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (currentState == STATE_PLAYING) {
                    pause();
                } else {
                    play();
                }
            }
        });
        fullscreenButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                clickFull();
            }
        });
        floatCloseView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                release();
                quitWindowFloat();
            }
        });
        floatBackView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                quitWindowFloat();
            }
        });
        videoView.setOnClickListener(new OnClickListener() {
            private long lastClick;

            @Override
            public void onClick(View v) {
                long now = System.currentTimeMillis();
                if (now - lastClick < 300) {
                    lastClick = 0;
                    doubleClick();
                    return;
                }
                lastClick = now;
                if (controlShown) {
                    hideControl();
                } else {
                    showControl();
                }
            }
        });
        videoView.setOnTouchListener(new GestureListener());
    }

    /** 布局里有该名字的 id 就用它，否则把 fallback 加到控制层上。 */
    private View findOrAdd(String idName, View fallback, LayoutParams params) {
        int id = getResources().getIdentifier(idName, "id", getContext().getPackageName());
        View view = id != 0 ? findViewById(id) : null;
        if (view == null) {
            view = fallback;
            addView(view, params);
        }
        return view;
    }

    // ---------------- 子类实现的钩子 ----------------

    protected abstract int getLayoutId();

    /** 按状态和模式刷新控制层 */
    protected abstract void changeUiWithStateAndMode(int state, int mode);

    /** 隐藏控制层 */
    protected abstract void dismissControlView(int state, int mode);

    protected abstract void onBuffering(boolean isBuffering);

    /** 非 Wi-Fi 时播放前调用；返回 true 表示由子类提示并在确认后调用 prepareMediaPlayer() */
    protected boolean showWifiDialog() {
        return false;
    }

    protected void doubleClick() {
    }

    /** 弹出清晰度列表；替身只播放单一地址，基类不会调用它 */
    protected void popDefinition(View view, List<QSVideo> videos, int current) {
    }

    protected boolean showProgressDialog(int delta, int position, int duration) {
        return false;
    }

    protected boolean dismissProgressDialog() {
        return false;
    }

    protected boolean showVolumeDialog(int nowVolume, int maxVolume) {
        return false;
    }

    protected boolean dismissVolumeDialog() {
        return false;
    }

    protected boolean showBrightnessDialog(int brightnessPercent, int max) {
        return false;
    }

    protected boolean dismissBrightnessDialog() {
        return false;
    }

    // ---------------- 播放 ----------------

    public void setPlayListener(PlayListener playListener) {
        this.playListener = playListener;
    }

    public void setDecodeMedia(Class<? extends BaseMedia> decodeMedia) {
        // The class is stored but never read, so playback here always goes through Android's
        // MediaPlayer, whereas the library builds its decoder from the class passed in.
        this.decodeMedia = decodeMedia;
    }

    /** 经缓存代理播放；替身直接播放原地址 */
    public void openCache() {
        cache = true;
    }

    /** objects[0] 为标题（子类可自行使用） */
    public void setUp(String url, Object... objects) {
        release();
        this.url = url;
        this.extras = objects;
    }

    public void play() {
        switch (currentState) {
            case STATE_PAUSE:
                mediaPlayer.start();
                setStateAndMode(STATE_PLAYING, currentMode);
                break;
            case STATE_AUTO_COMPLETE:
                mediaPlayer.seekTo(0);
                mediaPlayer.start();
                setStateAndMode(STATE_PLAYING, currentMode);
                break;
            case STATE_NORMAL:
            case STATE_ERROR:
                if (url == null) {
                    return;
                }
                if (!isWifi() && showWifiDialog()) {
                    return;
                }
                prepareMediaPlayer();
                break;
            default:
                break;
        }
    }

    private boolean isWifi() {
        ConnectivityManager cm = (ConnectivityManager) getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info == null || info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    /** 建立 MediaPlayer 并异步准备，准备好后开始播放 */
    protected void prepareMediaPlayer() {
        releaseMediaPlayer();
        pauseOnPrepared = false;
        final MediaPlayer mp = new MediaPlayer();
        mediaPlayer = mp;
        mp.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer player) {
                if (player != mediaPlayer) {
                    return;
                }
                if (pendingSeek >= 0) {
                    player.seekTo(pendingSeek);
                    pendingSeek = -1;
                }
                if (pauseOnPrepared) {
                    // 准备期间被暂停：停在暂停状态，play() 时再开始
                    pauseOnPrepared = false;
                    setStateAndMode(STATE_PAUSE, currentMode);
                } else {
                    player.start();
                    if (speed != 1.0f) {
                        applySpeed();
                    }
                    setStateAndMode(STATE_PLAYING, currentMode);
                }
            }
        });
        mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer player) {
                if (player == mediaPlayer && currentState != STATE_ERROR) {
                    setStateAndMode(STATE_AUTO_COMPLETE, currentMode);
                }
            }
        });
        mp.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer player, int what, int extra) {
                if (player == mediaPlayer) {
                    setStateAndMode(STATE_ERROR, currentMode);
                }
                return true;
            }
        });
        mp.setOnInfoListener(new MediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(MediaPlayer player, int what, int extra) {
                if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
                    onBuffering(true);
                } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
                    onBuffering(false);
                }
                return false;
            }
        });
        try {
            mp.setDataSource(url);
            if (surfaceView.getHolder().getSurface() != null && surfaceView.getHolder().getSurface().isValid()) {
                mp.setDisplay(surfaceView.getHolder());
            }
            mp.setScreenOnWhilePlaying(true);
            mp.prepareAsync();
            setStateAndMode(STATE_PREPARING, currentMode);
        } catch (Exception e) {
            setStateAndMode(STATE_ERROR, currentMode);
        }
    }

    public void pause() {
        if (currentState == STATE_PLAYING) {
            mediaPlayer.pause();
            setStateAndMode(STATE_PAUSE, currentMode);
        } else if (currentState == STATE_PREPARING) {
            pauseOnPrepared = true;
        }
    }

    /** 未准备好时记下位置，准备好后再跳转；负数忽略 */
    public void seekTo(int position) {
        if (position < 0) {
            return;
        }
        if (mediaPlayer != null && (currentState == STATE_PLAYING || currentState == STATE_PAUSE || currentState == STATE_AUTO_COMPLETE)) {
            mediaPlayer.seekTo(position);
        } else {
            pendingSeek = position;
        }
    }

    /** 切换清晰度：替身只有一个地址，从当前位置重新播放 */
    protected void switchVideo(int index) {
        int position = getPosition();
        prepareMediaPlayer();
        pendingSeek = position;
    }

    public void release() {
        releaseMediaPlayer();
        pendingSeek = -1;
        cancelDismissControlViewTimer();
        setStateAndMode(STATE_NORMAL, currentMode);
    }

    private void releaseMediaPlayer() {
        removeCallbacks(progressRunnable);
        if (mediaPlayer != null) {
            MediaPlayer mp = mediaPlayer;
            mediaPlayer = null;
            try {
                mp.release();
            } catch (RuntimeException ignored) {
            }
        }
    }

    /** 只有播放中为 true；暂停和播放完毕都不算 */
    public boolean isPlaying() {
        return currentState == STATE_PLAYING;
    }

    public int getCurrentState() {
        return currentState;
    }

    public int getPosition() {
        if (mediaPlayer != null && currentState >= STATE_PLAYING && currentState != STATE_ERROR) {
            return mediaPlayer.getCurrentPosition();
        }
        return 0;
    }

    private int getDuration() {
        if (mediaPlayer != null && currentState >= STATE_PLAYING && currentState != STATE_ERROR) {
            return mediaPlayer.getDuration();
        }
        return 0;
    }

    /** 倍速；解码器不支持时返回 false */
    public boolean setSpeed(float speed) {
        this.speed = speed;
        if (mediaPlayer != null && (currentState == STATE_PLAYING || currentState == STATE_PAUSE)) {
            return applySpeed();
        }
        return true;
    }

    private boolean applySpeed() {
        try {
            boolean wasPaused = currentState == STATE_PAUSE;
            mediaPlayer.setPlaybackParams(mediaPlayer.getPlaybackParams().setSpeed(speed));
            if (wasPaused) {
                mediaPlayer.pause();
            }
            return true;
        } catch (RuntimeException e) {
            return false;
        }
    }

    // ---------------- 状态与界面 ----------------

    private void setStateAndMode(int state, int mode) {
        boolean stateChanged = state != currentState;
        boolean modeChanged = mode != currentMode;
        currentState = state;
        currentMode = mode;
        if (state == STATE_PLAYING) {
            removeCallbacks(progressRunnable);
            post(progressRunnable);
        }
        setUIWithStateAndMode(state, mode);
        if (playListener != null) {
            if (stateChanged) {
                playListener.onStatus(state);
            }
            if (modeChanged) {
                playListener.onMode(mode);
            }
        }
    }

    /** 按状态和模式刷新界面；播放中会在一段时间后自动隐藏控制层 */
    protected void setUIWithStateAndMode(int state, int mode) {
        changeUiWithStateAndMode(state, mode);
        controlShown = true;
        if (state == STATE_PLAYING) {
            startDismissControlViewTimer(2500);
        } else {
            cancelDismissControlViewTimer();
        }
    }

    private void showControl() {
        setUIWithStateAndMode(currentState, currentMode);
        if (playListener != null) {
            playListener.onEvent(EVENT_CONTROL_VIEW, 0);
        }
    }

    private void hideControl() {
        controlShown = false;
        dismissControlView(currentState, currentMode);
        if (playListener != null) {
            playListener.onEvent(EVENT_CONTROL_VIEW, 1);
        }
    }

    protected void startDismissControlViewTimer(int delay) {
        removeCallbacks(dismissControlRunnable);
        postDelayed(dismissControlRunnable, delay);
    }

    protected void cancelDismissControlViewTimer() {
        removeCallbacks(dismissControlRunnable);
    }

    // ---------------- 全屏与悬浮窗 ----------------

    /** 普通与全屏之间切换 */
    protected void clickFull() {
        if (currentMode == MODE_WINDOW_FULLSCREEN) {
            quitWindowFullscreen();
        } else if (currentMode == MODE_WINDOW_NORMAL) {
            enterWindowFullscreen();
        }
    }

    private void enterWindowFullscreen() {
        Activity activity = getActivity();
        if (activity == null || !(getParent() instanceof ViewGroup)) {
            return;
        }
        normalParent = (ViewGroup) getParent();
        normalIndex = normalParent.indexOfChild(this);
        normalParams = getLayoutParams();
        normalOrientation = activity.getRequestedOrientation();
        normalParent.removeView(this);
        ViewGroup content = activity.findViewById(android.R.id.content);
        content.addView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        boolean portraitVideo = mediaPlayer != null && mediaPlayer.getVideoHeight() > mediaPlayer.getVideoWidth();
        if (enterFullMode != 2 && !(enterFullMode == 3 && portraitVideo)) {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        }
        setStateAndMode(currentState, MODE_WINDOW_FULLSCREEN);
    }

    public void quitWindowFullscreen() {
        if (currentMode != MODE_WINDOW_FULLSCREEN) {
            return;
        }
        Activity activity = getActivity();
        ((ViewGroup) getParent()).removeView(this);
        normalParent.addView(this, normalIndex, normalParams);
        if (activity != null) {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            activity.setRequestedOrientation(normalOrientation);
        }
        setStateAndMode(currentState, MODE_WINDOW_NORMAL);
    }

    /** 替身不开系统悬浮窗，总是 false */
    public boolean isSystemFloatMode() {
        return currentMode == MODE_WINDOW_FLOAT_SYS;
    }

    public void quitWindowFloat() {
        if (isSystemFloatMode()) {
            setStateAndMode(currentState, MODE_WINDOW_NORMAL);
        }
    }

    private Activity getActivity() {
        Context context = getContext();
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    // ---------------- 手势：横向拖动快进，右侧竖向调音量，左侧竖向调亮度 ----------------

    private class GestureListener implements OnTouchListener {
        private static final int NONE = 0, SEEK = 1, VOLUME = 2, BRIGHTNESS = 3;
        private float downX, downY;
        private int type;
        private int startPosition, seekDelta;
        private int startVolume;
        private float startBrightness;

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (currentMode != MODE_WINDOW_FULLSCREEN && !isWindowGesture) {
                return false;
            }
            float dx = event.getX() - downX;
            float dy = event.getY() - downY;
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    downX = event.getX();
                    downY = event.getY();
                    type = NONE;
                    return false;
                case MotionEvent.ACTION_MOVE:
                    if (type == NONE) {
                        int slop = Util.dp2px(getContext(), 16);
                        if (Math.abs(dx) > slop && Math.abs(dx) > Math.abs(dy) && getDuration() > 0) {
                            type = SEEK;
                            startPosition = getPosition();
                        } else if (Math.abs(dy) > slop && Math.abs(dy) > Math.abs(dx)) {
                            type = downX > v.getWidth() / 2f ? VOLUME : BRIGHTNESS;
                            startVolume = audio().getStreamVolume(AudioManager.STREAM_MUSIC);
                            Activity activity = getActivity();
                            startBrightness = activity == null ? 0.5f : activity.getWindow().getAttributes().screenBrightness;
                            if (startBrightness < 0) {
                                startBrightness = 0.5f;
                            }
                        } else {
                            return false;
                        }
                    }
                    onDrag(v, dx, dy);
                    return true;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    if (type == SEEK) {
                        dismissProgressDialog();
                        seekTo(Math.max(0, startPosition + seekDelta));
                    } else if (type == VOLUME) {
                        dismissVolumeDialog();
                    } else if (type == BRIGHTNESS) {
                        dismissBrightnessDialog();
                    }
                    boolean handled = type != NONE;
                    type = NONE;
                    return handled;
                default:
                    return false;
            }
        }

        private void onDrag(View v, float dx, float dy) {
            if (type == SEEK) {
                int duration = getDuration();
                seekDelta = (int) (dx / v.getWidth() * Math.min(duration, 120000));
                seekDelta = Math.max(-startPosition, Math.min(seekDelta, duration - startPosition));
                showProgressDialog(seekDelta, startPosition, duration);
            } else if (type == VOLUME) {
                int max = audio().getStreamMaxVolume(AudioManager.STREAM_MUSIC);
                int volume = Math.max(0, Math.min(max, startVolume + (int) (-dy / v.getHeight() * max)));
                audio().setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);
                showVolumeDialog(volume, max);
            } else if (type == BRIGHTNESS) {
                Activity activity = getActivity();
                if (activity == null) {
                    return;
                }
                float brightness = Math.max(0.01f, Math.min(1f, startBrightness - dy / v.getHeight()));
                WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
                lp.screenBrightness = brightness;
                activity.getWindow().setAttributes(lp);
                showBrightnessDialog((int) (brightness * 100), 100);
            }
        }

        private AudioManager audio() {
            return (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
        }
    }
}
