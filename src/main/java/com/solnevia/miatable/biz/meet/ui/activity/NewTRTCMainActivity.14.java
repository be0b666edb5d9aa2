package com.solnevia.miatable.biz.meet.ui.activity;

import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import com.solnevia.libs.util.MiaLog;
import com.solnevia.libs.util.SettingUtils;
import com.solnevia.miatable.R;
import com.solnevia.miatable.base.BaseActivity;
import com.solnevia.miatable.bean.WebJoinRoomBean;
import com.solnevia.miatable.bean.WebLeaveBean;
import com.solnevia.miatable.biz.doodle.fragment.FileDoodleFragment;
import com.solnevia.miatable.biz.doodle.utils.BoardManagerControl;
import com.solnevia.miatable.biz.doodle.utils.TimUtils;
import com.solnevia.miatable.biz.doodle.view.DoodleConfigParams;
import com.solnevia.miatable.biz.meet.ui.adapter.SmallHeadAdapter;
import com.solnevia.miatable.biz.meet.ui.view.TRTCVideo;
import com.solnevia.miatable.biz.meet.utils.TRTCPersonManagerControl;
import com.solnevia.miatable.biz.newboradview.DoodleFragmentOne;
import com.solnevia.miatable.receiver.NetStateChangeObserver;
import com.solnevia.miatable.receiver.NetStateChangeReceiver;
import com.solnevia.miatable.room.operation.ChatRecordOperation;
import com.solnevia.miatable.utils.ConfigUtil;
import com.solnevia.miatable.utils.Contents;
import com.solnevia.miatable.utils.DpUtil;
import com.solnevia.miatable.utils.WebSocketUtils;
import com.solnevia.miatable.view.mine_ImageViewPlus;
import com.solnevia.miatable.widget.snaphelper.GridPagerSnapHelper;
import com.tencent.trtc.TRTCCloud;

public class NewTRTCMainActivity extends BaseActivity implements
        FileDoodleFragment.FileDialog_Listener, NetStateChangeObserver,
        TimUtils.OnChatMessageListener, TimUtils.OnTimListener, ViewTreeObserver.OnGlobalLayoutListener {
    private TRTCCloud mTRTCCloud;          // SDK 核心类

    @BindView(R.id.id_chat_recyclerview)
    RecyclerView id_chat_recyclerview;
    private boolean isRoomClose = false;
    private boolean needShowSummary = false;

    @BindView(R.id.img_mUserAvatars)
    mine_ImageViewPlus img_mUserAvatars;

    @BindView(R.id.trtc_ll_controller_panel)
    LinearLayout trtc_ll_controller_panel;

    @BindView(R.id.trtc_rl_bottom_trtc)
    LinearLayout trtc_rl_bottom;

    @BindView(R.id.doodle_text_right)
    TextView doodle_text_right;

    @BindView(R.id.trtc_change_iv)
    ImageView trtc_change_iv;

    @BindView(R.id.id_horizontalScrollView)
    RecyclerView mHorizontalScrollView;

    private LinearLayoutManager layoutManager;
    private RelativeLayout.LayoutParams img_mUserAvatarslp;

    @BindView(R.id.rl_fy)
    RelativeLayout rl_fy;

    @BindView(R.id.trtc_add_iv_h)
    ImageView trtc_add_iv_h;

    @BindView(R.id.speak_feedbook)
    TextView speak_feedbook;

    @BindView(R.id.message_preview)
    LinearLayout message_preview;

    @BindView(R.id.room_time_h)
    TextView room_time_h;

    @BindView(R.id.trtc_more_iv_h)
    ImageView trtc_more_iv_h;

    @BindView(R.id.iv_close_room_right)
    ImageView iv_close_room_right;

    @BindView(R.id.trtc_rl_bottom_2)
    LinearLayout trtc_rl_bottom_2;

    @BindView(R.id.menu_tools_right)
    ScrollView mMenuToolsRight;

    @BindView(R.id.trtc_ll_controller_panel_right)
    LinearLayout trtc_ll_controller_panel_right;

    @BindView(R.id.trtc_rl_bottom_1)
    RelativeLayout trtc_rl_bottom_1;

    @BindView(R.id.icon_draw_pen_doodle)
    ImageView icon_draw_pen_doodle;

    @BindView(R.id.icon_draw_pen_doodle_right)
    ImageView icon_draw_pen_doodle_right;

    @BindView(R.id.menu_tools)
    HorizontalScrollView menuTools;

    @BindView(R.id.video_player)
    TRTCVideo videoPlayer;

    private int miaExpireTime;

    private GridPagerSnapHelper gridPagerSnapHelper;

    private WebJoinRoomBean mMeeting;

    private DoodleFragmentOne mFragment1;

    private DoodleConfigParams mDoodleParams;

    private Handler mViewHandler = new Handler();

    /**
     * Index of the pen size restored when editing resumes.
     */
    private int currentPencilIndex = 1;

    private boolean restartWhiteboard = true;

    private boolean onDisableEdit = true;

    // 是否正在显示顶部和底部菜单
    private boolean isShowingTopBottom = true;

    /**
     * Index of the colour restored when editing resumes.
     */
    private int defaultIndex = 1;
    private SmallHeadAdapter headAdapter;

    /**
     * Static, so the exit text outlives this activity for whatever reads it after it finishes.
     */
    public static String quitMessage;

    private void closeDraw() {
        icon_draw_pen_doodle.setImageResource(R.drawable.icon_draw_pen_doodle);
        icon_draw_pen_doodle_right.setImageResource(R.drawable.icon_draw_pen_doodle);
    }

    /**
     * Toggles edit mode. onDisableEdit true means editing is off, so this call turns it on. It
     * does nothing until mFragment1 exists.
     */
    private void editDoodle() {
        if (mFragment1==null) return;
        if (onDisableEdit) {
            onDisableEdit = false;

            // While restartWhiteboard is set, the top is reset instead of restoring the saved pen,
            // shape and marker.
            if (restartWhiteboard){
                resetTop();
            }else{
                mFragment1.getTouchGestureListener().setSelectedItem(null, 0, 0);
                mFragment1.getDoodleView().setEditMode(false);
                if (mDoodleParams != null) {
                    // An alpha of 0 turns the marker off; any other value turns it on.
                    if (mDoodleParams.mAlpha == 0) {
                        mFragment1.getDoodle().setMarker(false);
                    } else {
                        mFragment1.getDoodle().setMarker(true);
                    }
                    mFragment1.getDoodle().setPen(mDoodleParams.mPen);
                    mFragment1.getDoodle().setShape(mDoodleParams.mShape);
                }
                // Reapply the remembered pen size and colour indexes so the tools match the
                // previous state.
                onChangePenSizeWithIndex(currentPencilIndex);
                onChangeMainColor(defaultIndex);
            }

            trtc_rl_bottom_1.setVisibility(isLandscape() ? View.VISIBLE : View.GONE);
            trtc_rl_bottom_2.setVisibility(isLandscape() ? View.VISIBLE : View.GONE);
            trtc_rl_bottom.setVisibility(isLandscape() ? View.VISIBLE : View.GONE);
            mMenuToolsRight.setVisibility(isLandscape() ? View.VISIBLE : View.GONE);
            menuTools.setVisibility(isLandscape() ? View.GONE : View.VISIBLE);
            trtc_ll_controller_panel.setVisibility(View.GONE);
            trtc_ll_controller_panel_right.setVisibility(View.GONE);
            iv_close_room_right.setVisibility(View.GONE);
            EditMode();
        } else {
            onDisableEdit = true;

            trtc_ll_controller_panel.setVisibility(isLandscape() ? View.GONE : View.VISIBLE);
            trtc_ll_controller_panel_right.setVisibility(isLandscape() ? View.VISIBLE : View.GONE);
            iv_close_room_right.setVisibility(isLandscape() ? View.VISIBLE : View.GONE);

            menuTools.setVisibility(View.GONE);
            mMenuToolsRight.setVisibility(View.GONE);
            trtc_rl_bottom.setVisibility(isLandscape() ? View.VISIBLE : View.GONE);
            trtc_rl_bottom_1.setVisibility(View.VISIBLE);
            trtc_rl_bottom_2.setVisibility(isLandscape() ? View.GONE : View.VISIBLE);

            EditMode();
        }
        // Top and bottom bars are always shown after either switch.
        setShowingTopBottom(true);
        speak_feedbook.setVisibility(canSendMsg() ? View.VISIBLE : View.GONE);
        message_preview.setVisibility(canOpenChatView() ? View.VISIBLE : View.GONE);
    }

    public void shouOrGoneTitle() {
        // The sound tip is shown exactly when the bars are about to be hidden, and hidden when
        // they are about to show.
        videoPlayer.getTip_sound().setVisibility(isShowingTopBottom ? View.GONE : View.VISIBLE);
        setShowingTopBottom(!isShowingTopBottom);
    }

    // 横屏布局
    private void TrtcHshow() {
        trtc_add_iv_h.setVisibility(View.VISIBLE);
        trtc_more_iv_h.setVisibility(View.VISIBLE);
        ViewGroup.LayoutParams layoutParams = id_chat_recyclerview.getLayoutParams();
        int screenw = DpUtil.getScreenSizeWidth(this);
        // The chat list takes a third of the screen width, e.g. 1920 px gives 640 px.
        layoutParams.width = screenw / 3;
        id_chat_recyclerview.setLayoutParams(layoutParams);
        room_time_h.setVisibility(View.VISIBLE);
        doodle_text_right.setText(mMeeting.getTitle());
        trtc_change_iv.setVisibility(View.GONE);
        // The current params are copied so the avatar keeps its size while rules and margins are
        // replaced.
        RelativeLayout.LayoutParams lpuseZu = new RelativeLayout.LayoutParams(img_mUserAvatars.getLayoutParams());
        lpuseZu.addRule(RelativeLayout.CENTER_IN_PARENT);
        // Right margin is a quarter of the screen height, e.g. 1080 px gives 270 px, shifting the
        // avatar left of centre.
        lpuseZu.setMargins(0, 0, (DpUtil.getScreenSizeHeight(this) / 4), 0);
        img_mUserAvatars.setLayoutParams(lpuseZu);
        RelativeLayout.LayoutParams lpfRight = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        lpfRight.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        layoutManager = new LinearLayoutManager(NewTRTCMainActivity.this, LinearLayoutManager.VERTICAL, false);
        headAdapter.setDirection(true);
        mHorizontalScrollView.setLayoutManager(layoutManager);
        mHorizontalScrollView.setLayoutParams(lpfRight);
        // In landscape the head list is vertical and pages four rows of one column.
        gridPagerSnapHelper.setRow(4).setColumn(1);
        RelativeLayout.LayoutParams lpRight = new RelativeLayout.LayoutParams(rl_fy.getLayoutParams());
        lpRight.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        lpRight.addRule(RelativeLayout.CENTER_VERTICAL);
        // Leave 90dp on the right for the head list only when it is visible.
        lpRight.setMargins(0, 0, mHorizontalScrollView.getVisibility() == View.GONE ? 0 : ((int) DpUtil.dp2px(NewTRTCMainActivity.this, 90)), 0);
        rl_fy.setLayoutParams(lpRight);

    }

    // 竖屏布局
    private void TrtcVshow() {
        ViewGroup.LayoutParams layoutParams = id_chat_recyclerview.getLayoutParams();
        layoutParams.width = RelativeLayout.LayoutParams.MATCH_PARENT;
        id_chat_recyclerview.setLayoutParams(layoutParams);
        trtc_add_iv_h.setVisibility(View.GONE);
        trtc_more_iv_h.setVisibility(View.GONE);
        room_time_h.setVisibility(View.GONE);
        doodle_text_right.setText(mMeeting.getTitle());
        trtc_change_iv.setVisibility(View.VISIBLE);
        // Restores the avatar params saved in img_mUserAvatarslp; that field must be set before
        // portrait layout runs.
        img_mUserAvatars.setLayoutParams(img_mUserAvatarslp);
        headAdapter.setDirection(false);
        layoutManager = new LinearLayoutManager(NewTRTCMainActivity.this, LinearLayoutManager.HORIZONTAL, false);
        mHorizontalScrollView.setLayoutManager(layoutManager);
        mHorizontalScrollView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
        // In portrait the head list is horizontal and pages one row of four columns.
        gridPagerSnapHelper.setRow(1).setColumn(4);
        RelativeLayout.LayoutParams lpRv = new RelativeLayout.LayoutParams(rl_fy.getLayoutParams());
        lpRv.addRule(RelativeLayout.ALIGN_PARENT_END);
        lpRv.addRule(RelativeLayout.CENTER_VERTICAL);
        lpRv.setMargins(0, 0, 0, 0);
        rl_fy.setLayoutParams(lpRv);
    }

    private void quitRoom(String reason, String message) {
        MiaLog.logE("TAG", "NewTRTCMainActivity quitRoom reason new " + reason);

        String host = mMeeting.isClass() ? "老师" : "主持人";
        String meeting = mMeeting.isClass() ? "课程" : "会议";

        // Pending posted tasks are dropped so none run after the room is left. mViewHandler is
        // null from here on, so later use must check it.
        if (mViewHandler != null) {
            mViewHandler.removeCallbacksAndMessages(null);
            mViewHandler = null;
        }

        // The meeting bean is stored before the reason is examined. Only a kick-out clears it
        // again.
        ConfigUtil.getInstance().setmMeetingBean(mMeeting);

        if (reason != null) {
            if (reason.equalsIgnoreCase("host_leave")) {
                quitMessage = host + "已离开，" + meeting + "已结束";
            } else if (reason.equalsIgnoreCase("test_room_expire") && mMeeting.isHost()) {
                if (mMeeting.isClass()) {
                    // miaExpireTime is shown in hours, e.g. 2 gives "...最大时长2小时...".
                    quitMessage = "已达到课程最大时长" + miaExpireTime + "小时，系统已经自动结束了你的课程，如需继续使用，请重新发起。";
                } else {
                    quitMessage = "已达到会议最大时长" + miaExpireTime + "小时，系统已经自动结束了你的会议，如需继续使用，请重新发起。";
                }
            } else if (reason.equalsIgnoreCase("no_paid_room_expire")) {
                quitMessage = message;
            } else if (reason.equalsIgnoreCase("room.kickout")) {
                // An empty server message falls back to the default removal text naming the host
                // and the meeting.
                if (message.isEmpty()) {
                    quitMessage = "你已被" + host + "移出" + meeting;
                } else {
                    quitMessage = message;
                }
                ConfigUtil.getInstance().setmMeetingBean(null);
            } else {
                quitMessage = mMeeting.isClass() ? "课程已结束" : "会议已结束";
            }
        } else {
            // quitMessage is static, so a null reason clears any text left from an earlier quit.
            quitMessage = null;
        }

        // Refresh flags are set only when a non-empty phone key is stored.
        if (SettingUtils.getInstance().getKeyPhone() != null && !SettingUtils.getInstance().getKeyPhone().isEmpty()) {
            // isHost() is read before TRTCPersonManagerControl is cleared below, so the host state
            // is still present. Only non-hosts get forceRefreshMeeting.
            Contents.forceRefreshMeeting = !TRTCPersonManagerControl.getInstance().isHost();
            Contents.forceRefreshRecord = true;
        }
        BoardManagerControl.getInstance().setmStateListener(null);

        // exitRoom runs on mTRTCCloud before the shared instance is destroyed further down. Keep
        // that order.
        mTRTCCloud.exitRoom();
        TRTCPersonManagerControl.getInstance().clear();

        TimUtils.getInstance().quitGroup();
        buildLeaveData(isRoomClose);
        WebSocketUtils.getInstance().removeServerRequestListener(this, null);
        BoardManagerControl.getInstance().stopMeeting();
        NetStateChangeReceiver.unRegisterObserver(this);
        ChatRecordOperation.getInstance().changeMeeting(null);
        // 标记当前没有正在使用的房间
        Contents.IS_IN_ROOM_MEETING = false;
        TRTCCloud.destroySharedInstance();
        clearVideoView();
        // Finish here only for a plain leave. When isRoomClose is set, the room.close reply
        // decides: success loads the summary and an error finishes. With needShowSummary set,
        // nothing here finishes.
        if (!isRoomClose && !needShowSummary) {
            finish();
        }
    }

    /**
     * Same teardown as the two-argument version, but with no no_paid_room_expire branch; that
     * reason gets the generic "ended" text. A kick-out always uses the default text.
     */
    private void quitRoom(String reason) {
        MiaLog.logE("TAG", "NewTRTCMainActivity quitRoom reason " + reason);

        String host = mMeeting.isClass() ? "老师" : "主持人";
        String meeting = mMeeting.isClass() ? "课程" : "会议";

        if (mViewHandler != null) {
            mViewHandler.removeCallbacksAndMessages(null);
            mViewHandler = null;
        }

        ConfigUtil.getInstance().setmMeetingBean(mMeeting);

        if (reason != null) {
            if (reason.equalsIgnoreCase("host_leave")) {
                quitMessage = host + "已离开，" + meeting + "已结束";
            } else if (reason.equalsIgnoreCase("test_room_expire") && mMeeting.isHost()) {
                if (mMeeting.isClass()) {
                    quitMessage = "已达到课程最大时长" + miaExpireTime + "小时，系统已经自动结束了你的课程，如需继续使用，请重新发起。";
                } else {
                    quitMessage = "已达到会议最大时长" + miaExpireTime + "小时，系统已经自动结束了你的会议，如需继续使用，请重新发起。";
                }
            } else if (reason.equalsIgnoreCase("room.kickout")) {
                quitMessage = "你已被" + host + "移出" + meeting;
                ConfigUtil.getInstance().setmMeetingBean(null);
            } else {
                quitMessage = mMeeting.isClass() ? "课程已结束" : "会议已结束";
            }
        } else {
            quitMessage = null;
        }

        if (SettingUtils.getInstance().getKeyPhone() != null && !SettingUtils.getInstance().getKeyPhone().isEmpty()) {
            Contents.forceRefreshMeeting = !TRTCPersonManagerControl.getInstance().isHost();
            Contents.forceRefreshRecord = true;
        }
        BoardManagerControl.getInstance().setmStateListener(null);

        mTRTCCloud.exitRoom();
        TRTCPersonManagerControl.getInstance().clear();

        TimUtils.getInstance().quitGroup();
        buildLeaveData(isRoomClose);
        WebSocketUtils.getInstance().removeServerRequestListener(this, null);
        BoardManagerControl.getInstance().stopMeeting();
        NetStateChangeReceiver.unRegisterObserver(this);
        ChatRecordOperation.getInstance().changeMeeting(null);
        // 标记当前没有正在使用的房间
        Contents.IS_IN_ROOM_MEETING = false;
        TRTCCloud.destroySharedInstance();
        clearVideoView();
        if (!isRoomClose && !needShowSummary) {
            finish();
        }
    }

    private void buildLeaveData(boolean isClose) {
        WebLeaveBean webLeaveBean = new WebLeaveBean();
        webLeaveBean.setRoom_code(mMeeting.getRoom_code());
        if (isClose) {

            // The reply to room.close decides what happens next: success loads the summary and an
            // error finishes the activity.
            WebSocketUtils.getInstance().send("room.close", webLeaveBean, 0, new WebSocketUtils.OnWebRequestListener() {
                @Override
                public void onWebRequest(String method, Object obj) {
                    loadSummary();
                }

                @Override
                public void onWebRequestErr(int code, String msg, String data) {
                    finish();
                }
            });
        } else {
            // room.leave is sent with no listener, so its reply is not handled.
            WebSocketUtils.getInstance().send("room.leave", webLeaveBean, 0, null);
        }
    }


}
