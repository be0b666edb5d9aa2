/*
 * Plays the replays listed in a ConferenceVersionBean that arrives as JSON in the intent, with an
 * episode grid under the player, and reports watch time to the server. onCreate parses the bean,
 * and init then wires the player listeners, builds the grid and starts the first replay through
 * play. Each way of changing episode (next button, completion, grid tap, switch dialog) updates
 * mSourcePosition, the static positon and the adapter highlight, then calls sendWatchingTiming
 * before zeroing billingID. A six-second Timer started in onResume, and onPause, also call
 * sendWatchingTiming, which limits reports to one per 55 seconds while playing.
 */
package com.solnevia.miatable.biz.meet.ui.activity;

import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.transition.Transition;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.hjq.toast.ToastUtils;
import com.solnevia.libs.net.ResultListener;
import com.solnevia.libs.net.ResultSupport;
import com.solnevia.libs.net.error.NetError;
import com.solnevia.miatable.R;
import com.solnevia.miatable.base.BaseActivity;
import com.solnevia.miatable.bean.ConferenceVersionBean;
import com.solnevia.miatable.bean.MiaRoomReplayBillingBean;
import com.solnevia.miatable.biz.meet.model.MeetModelImpl;
import com.solnevia.miatable.biz.meet.ui.adapter.AnthologyListAdapter;
import com.solnevia.miatable.biz.meet.ui.adapter.OnTransitionListener;
import com.solnevia.miatable.biz.meet.ui.view.SwitchVideoTypeDialog;
import com.solnevia.miatable.utils.DateUtils;
import com.solnevia.miatable.utils.DpUtil;
import com.solnevia.miatable.utils.GsonUtils;
import com.solnevia.miatable.utils.PlayingVideoListener;
import com.solnevia.miatable.utils.PlayingVideoView;

import java.util.Timer;
import java.util.TimerTask;

import org.song.videoplayer.PlayListener;
import org.song.videoplayer.Util;
import org.song.videoplayer.media.IjkMedia;

/**
 * 课程播放页面
 */

public class PlayActivity extends BaseActivity {

    @BindView(R.id.video_player)
    PlayingVideoView videoPlayer;
    /**
     * Holds the URL most recently passed to play.
     */
    String url;
    @BindView(R.id.activity_play)
    LinearLayout activityPlay;//播放界面布局
    @BindView(R.id.sw_rl)
    SwipeRefreshLayout sw_rl;

    /**
     * Intent extra keys; TRANSITION is read in onCreate as a boolean flag.
     */
    public static final String IMG_TRANSITION = "IMG_TRANSITION";
    public static final String TRANSITION = "TRANSITION";
    /**
     * Static, so every instance shares it; it is set alongside mSourcePosition on each episode
     * change so onConfigurationChanged can re-highlight the grid on return to portrait.
     */
    public static int positon;
    private Transition transition;

    /**
     * Index into mBean.getReplays() of the episode now loaded; sendWatchingTiming checks that it
     * is in range before using it.
     */
    private int mSourcePosition = 0;//默认播放集数索引

    private boolean isTransition;//是否是平滑过渡

    private ConferenceVersionBean mBean;

    /**
     * Zero means no open billing session; a positive value comes from the last successful report
     * and is sent back with the next one.
     */
    private long billingID = 0;//单次计费ID
    /**
     * elapsedRealtime of the request that last succeeded, used for the 55-second throttle.
     */
    private long lastBillingTS = 0;

    private Timer mTimer;

    /**
     * Row highlighted in the speed dialog; reset to 0 together with speed 1.0 when an episode
     * finishes.
     */
    private int speedIndex = 0;

    @BindView(R.id.ly_video_list)
    LinearLayout ly_video_list;
    @BindView(R.id.rv_list_horizontal)
    RecyclerView rv_list_horizontal;//展示集数列表

    private AnthologyListAdapter mListAdapter;

    @BindView(R.id.play_title_tv)
    TextView playTitleTv;
    @BindView(R.id.play_time_tv)
    TextView playTimeTv;

    private Handler handler = new Handler();
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {

            // The position is saved only when the state is not 5, so a finished episode is not
            // resumed at its end; onResume seeks back to it.
            if (videoPlayer.getCurrentState() != 5) {
                position = videoPlayer.getPosition();
            }
            videoPlayer.release();
        }
    };
    /**
     * playFlag records in onPause whether the video was playing, so onResume restarts it only in
     * that case; position is a saved playback offset that onResume consumes once.
     */
    private boolean playFlag;
    private int position;

    @Override
    protected void attachPresenter() {
        // sendWatchingTiming uses mMeetModel for every report, so it must exist before the first
        // report is sent.
        mMeetModel = new MeetModelImpl(this);
    }

    @Override
    protected void detachPresenter() {

    }

    MeetModelImpl mMeetModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // init uses the bound views, so binding has to come before it.
        ButterKnife.bind(this);

        isTransition = getIntent().getBooleanExtra(TRANSITION, false);
        // Each new screen starts with no open billing session, so the first report made while
        // playing is sent at once instead of waiting out the 55-second throttle.
        billingID = 0;
        getIntentData();//获取传递进来的值
        init();

    }

    /**
     * 获取传递进来的值
     */
    private void getIntentData() {
        //获取传递进来的值
        String jsonString = getIntent().getStringExtra("mConferenceBean");
        //获取详情信息
        mBean = GsonUtils.fromJsonWithAlert(this, jsonString, ConferenceVersionBean.class);

    }


    @Override
    protected int getLayoutResID() {
        return R.layout.activity_play;
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {

        super.onConfigurationChanged(newConfig);

        // This block reads the orientation from the current resources and sets or clears the
        // fullscreen and no-limits window flags; the block below uses newConfig to resize the
        // player container.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {//横屏
            WindowManager.LayoutParams attrs = getWindow().getAttributes();
            attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
            getWindow().setAttributes(attrs);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);

        } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {//竖屏
            WindowManager.LayoutParams attrs = getWindow().getAttributes();
            attrs.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);//~这个符号是取反
            getWindow().setAttributes(attrs);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);

        }

        //判断当前屏幕方向(须特别注意)
        //横屏
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // In landscape the container fills the screen, the episode list is hidden and the
            // player's switch control appears instead.
            ViewGroup.LayoutParams layoutParams = sw_rl.getLayoutParams();
            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            sw_rl.setLayoutParams(layoutParams);
            ly_video_list.setVisibility(View.GONE);//隐藏列表展示
            if (videoPlayer != null) {
                videoPlayer.setSwitchVisibility(View.VISIBLE);
            }

        } else {
            //竖屏
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) sw_rl.getLayoutParams();

            layoutParams.height = (int) DpUtil.dp2px(this, 200);
            layoutParams.topMargin = (int) DpUtil.dp2px(this, 58);

            sw_rl.setLayoutParams(layoutParams);
            ly_video_list.setVisibility(View.VISIBLE);
            if (videoPlayer != null) {
                videoPlayer.setSwitchVisibility(View.GONE);
            }
            mListAdapter.setChecked(positon);
            mListAdapter.notifyDataSetChanged();

        }

    }

    private void init() {
        if (null != mBean) {
            // The next button is shown only when there is more than one replay.
            if (null != mBean.getReplays() && mBean.getReplays().size() > 1) {
                videoPlayer.getNext().setVisibility(View.VISIBLE);
            } else {
                videoPlayer.getNext().setVisibility(View.GONE);
            }
            setActionBarTitle(mBean.getRoom_title());//设置标题

            //设置其它标题
            playTitleTv.setText(mBean.getRoom_title());
            if (null != mBean.getStart_time()) {
                // The start time is shown in the given pattern; if there is none, the time line is
                // hidden.
                String text = DateUtils.formatTrans(mBean.getStart_time(), "yyyy年MM月dd日 HH:mm");
                playTimeTv.setText(text);
            } else {
                playTimeTv.setVisibility(View.GONE);
            }


            // Only the first replay's URL is checked: if it contains .mp3, .wav or .m4a, the
            // player is switched to audio mode for all episodes.
            if (mBean.getReplays().get(0).getVideo_url().indexOf(".mp3") != -1 || mBean.getReplays().get(0).getVideo_url().indexOf(".wav") != -1 || mBean.getReplays().get(0).getVideo_url().indexOf(".m4a") != -1) {
                videoPlayer.setMP3(true);
            }

            initAdapte();

            videoPlayer.enterFullMode = 3;
            videoPlayer.isWindowGesture = true;//开启系统悬浮窗
            videoPlayer.setPlayingVideoListener(new PlayingVideoListener() {


                @Override
                public void showSwitchDialog(int index) {
                    showPlaySwitchDialog();
                }

                @Override
                public void setMultiple() { //设置倍数
                    setSpeedDialog();

                }

                @Override
                public void NextButton() {
                    Log.i("TAG", "下一集：" + mSourcePosition);
                    // With 3 replays and mSourcePosition 2, 3 > 3 is false, so the toast shows and
                    // nothing changes.
                    if (mBean.getReplays().size() > mSourcePosition + 1) {
                        mSourcePosition++;
                        positon = mSourcePosition;
                        mListAdapter.setChecked(mSourcePosition);
                        mListAdapter.notifyDataSetChanged();
                        play(mBean.getReplays().get(mSourcePosition).getVideo_url());
                        // sendWatchingTiming reads billingID before it is zeroed, so this report
                        // carries the ID that was open; zeroing afterwards means the next report
                        // while playing opens a new session.
                        sendWatchingTiming();
                        billingID = 0;
                    } else {
                        ToastUtils.show("没有下一集了");
                    }
                }


            });

            videoPlayer.setPlayListener(new PlayListener() {
                int mode;

                @Override
                public void onStatus(int status) {
                    switch (status) {
                        case 5://播放完毕
                            // Speed is reset to 1.0 and the dialog index to 0 before the next
                            // episode loads; if the decoder refuses the speed, a toast is shown.
                            speedIndex = 0;
                            boolean use = videoPlayer.setSpeed(1.0f);
                            if (!use) {
                                ToastUtils.show("该解码器不支持");
                            }

                            if (mBean.getReplays().size() > mSourcePosition + 1) {
                                mSourcePosition++;
                                play(mBean.getReplays().get(mSourcePosition).getVideo_url());
                                sendWatchingTiming();
                                billingID = 0;

                                positon = mSourcePosition;
                                mListAdapter.setChecked(mSourcePosition);
                                mListAdapter.notifyDataSetChanged();
                            } else {
                                ToastUtils.show("没有下一集了");
                                videoPlayer.quitWindowFullscreen();
                            }

                            break;
                    }
                }

                @Override
                public void onMode(int mode) {
                    // Stores the player's latest mode so onEvent can check it.
                    this.mode = mode;
                }

                @Override
                public void onEvent(int event, Integer... objs) {
                    // Window fullscreen is toggled only when not in portrait, for event 1001 in
                    // mode 100, on API 19 or later; objs[0] of 0 clears it, any other value sets
                    // it.
                    if (getResources().getConfiguration().orientation != Configuration.ORIENTATION_PORTRAIT
                            && event == 1001 && mode == 100
                            && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {//4.4
                        if (objs[0] == 0) {
                            Util.CLEAR_FULL(PlayActivity.this);
                        } else {
                            Util.SET_FULL(PlayActivity.this);
                        }
                    }
                }
            });


            play(mBean.getReplays().get(mSourcePosition).getVideo_url());
        }
    }

    private void initAdapte() {

        // Five columns stacked vertically; for example, 12 replays fill rows of 5, 5 and 2.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 5, RecyclerView.VERTICAL, false);
        rv_list_horizontal.setLayoutManager(gridLayoutManager);
        // 设置适配器
        mListAdapter = new AnthologyListAdapter(this);
        rv_list_horizontal.setAdapter(mListAdapter);
        mListAdapter.addAll(mBean.getReplays());
        //列表点击事件
        mListAdapter.setOnItemClickListener(new AnthologyListAdapter.OnItemClickListener() {
            @Override
            public void onClick(String url, int checkBar) {

                // The highlight is always refreshed, but playback restarts only when a different
                // episode is tapped, so tapping the current one does not reload it.
                positon = checkBar;
                mListAdapter.setChecked(checkBar);
                mListAdapter.notifyDataSetChanged();

                if (mSourcePosition != checkBar) {
                    play(url);
                    mSourcePosition = checkBar;
                    sendWatchingTiming();
                    billingID = 0;
                }
            }
        });

    }

    private void setSpeedDialog() {
        SwitchVideoTypeDialog sourceDialog = new SwitchVideoTypeDialog(this);
        sourceDialog.initStringList(speedIndex, new SwitchVideoTypeDialog.OnListItemClickListener() {

            @Override
            public void onItemClick(int position) {
            }

            @Override
            public void onMultipleClick(int position, float multiple) {
                // The index is stored even when the decoder refuses the speed, so the dialog may
                // highlight a speed that is not in effect.
                speedIndex = position;
                boolean use = videoPlayer.setSpeed(multiple);
                if (!use) {
                    ToastUtils.show("该解码器不支持");
                }
            }
        });

        sourceDialog.show();
    }

    private void showPlaySwitchDialog() {
        SwitchVideoTypeDialog sourceDialog = new SwitchVideoTypeDialog(this);
        sourceDialog.initList(mSourcePosition, mBean.getReplays(), new SwitchVideoTypeDialog.OnListItemClickListener() {

            @Override
            public void onItemClick(int position) {
                // No same-index check here, so choosing the current episode reloads it from the
                // start.
                mSourcePosition = position;
                play(mBean.getReplays().get(mSourcePosition).getVideo_url());
                sendWatchingTiming();
                billingID = 0;

                positon = mSourcePosition;
                mListAdapter.setChecked(mSourcePosition);
                mListAdapter.notifyDataSetChanged();
            }

            @Override
            public void onMultipleClick(int position, float multiple) {

            }
        });

        sourceDialog.show();

    }

    /**
     * @param url 播放链接
     */
    private void play(String url) {
        // The previous media is released before setUp so only one source is loaded; playback uses
        // the Ijk decoder with caching on.
        videoPlayer.release();
        videoPlayer.setDecodeMedia(IjkMedia.class);
        videoPlayer.setUp(url, mBean.getTitle());
        videoPlayer.openCache();
        videoPlayer.play();
        this.url = url;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // In system float mode the method returns at once, so playback and the Timer keep running
        // while the activity is in the background.
        if (videoPlayer.isSystemFloatMode()) {
            return;
        }
        // Captured before pausing so onResume knows whether to restart playback.
        playFlag = videoPlayer.isPlaying();
        videoPlayer.pause();

        if (null != mTimer) {
            mTimer.cancel();
        }
        mTimer = null;
        // This runs after the pause, so the report normally takes the stopped branch and closes
        // any open billing session.
        sendWatchingTiming();

    }

    @Override
    protected void onResume() {
        super.onResume();

        if (playFlag) {
            videoPlayer.play();
        }

        // Cancels any pending save-and-release runnable so it cannot release the player the user
        // has come back to.
        handler.removeCallbacks(runnable);
        // A saved offset is used once and then cleared, so later resumes do not seek again.
        if (position > 0) {
            videoPlayer.seekTo(position);
            position = 0;
        }

        if (null == mTimer) {
            mTimer = new Timer();
            // Reports run on the Timer's own thread: the first at once, then every 6000 ms;
            // sendWatchingTiming's 55-second check decides which ticks actually send.
            mTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    sendWatchingTiming();
                }
            }, 0, 1000 * 6);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        billingID = 0;
        // The float window is closed before release so the player is not left showing outside the
        // activity.
        if (videoPlayer.isSystemFloatMode()) {
            videoPlayer.quitWindowFloat();
        }
        videoPlayer.release();

        handler.removeCallbacks(runnable);
    }


    private boolean addTransitionListener() {
        // Returns true only when a shared-element enter transition exists; its listener restarts
        // playback once the transition ends and then removes itself, so it runs only once.
        transition = getWindow().getSharedElementEnterTransition();
        if (transition != null) {
            transition.addListener(new OnTransitionListener() {

                @Override
                public void onTransitionEnd(Transition transition) {
                    super.onTransitionEnd(transition);
                    videoPlayer.release();
                    videoPlayer.play();
                    transition.removeListener(this);
                }
            });
            return true;
        }
        return false;
    }

    /**
     * 向服务器发送计时
     * 1. 切换视频   2. 播放时间过去55秒   3. 页面onPause的时候
     */
    private void sendWatchingTiming() {
        if ((null != mBean) && (null != mBean.getReplays())) {
            if (mSourcePosition >= 0 && mSourcePosition < mBean.getReplays().size()) {
                // elapsedRealtime is monotonic, so changes to the wall clock do not affect the
                // throttle.
                long current = SystemClock.elapsedRealtime();
                // Copied before billingID can change, so the request reports the session that was
                // open when the call began.
                long billId = billingID;
                boolean stop = videoPlayer == null || !videoPlayer.isPlaying();
                //暂停状态，终止计费，播放状态继续计费
                if (stop) {
                    // When stopped, a report is sent only to close an open session; with no
                    // session there is nothing to close.
                    if (billingID == 0) {
                        return;
                    }
                    billingID = 0;
                } else {
                    // Example with ticks that line up: last success at 100000 ms, tick at 130000
                    // gives 30000 < 55000 and is skipped, while tick at 160000 gives 60000 and
                    // sends, so reports come about once a minute.
                    if (billingID > 0 && current - lastBillingTS < 55 * 1000) {
                        return;
                    }
                }
                mMeetModel.postReplayAudience(this, mBean.getRoom_code(), mBean.getReplays().get(mSourcePosition).getRoom_version(), billId, new ResultListener() {
                    @Override
                    public void onSuccess(ResultSupport result) {
                        if (result.getCode() == 0) {
                            if (result.getData() != null) {
                                try {
                                    MiaRoomReplayBillingBean replayBilling = GsonUtils.getGson().fromJson(result.getData().toString(), MiaRoomReplayBillingBean.class);
                                    billingID = replayBilling.getBilling_id();
                                    Log.e("PlayActivity", "新的billing id " + billingID);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            // The timestamp is the request time, not the response time, and it is
                            // updated even if parsing the billing data fails, leaving billingID
                            // unchanged.
                            lastBillingTS = current;
                            Log.i("PlayActivity", "billing id " + billingID + " lastBillingTS " + current);
                        } else if (result.getCode() == 3051) {
                            Log.e("PlayActivity", "billing id无效，需要重新拉取");
                            // Zeroing makes the next report while playing skip the throttle and
                            // request a fresh session; other codes and network errors leave the
                            // state as it was, so a later tick tries again.
                            billingID = 0;
                        }
                    }

                    @Override
                    public void onError(NetError netError) {
                        Log.e("PlayActivity", "计时异常");
                    }
                });

            }
        }
    }
}
