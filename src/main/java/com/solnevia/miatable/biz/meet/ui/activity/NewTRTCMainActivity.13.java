package com.solnevia.miatable.biz.meet.ui.activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;
import com.hjq.toast.ToastUtils;
import com.lihang.ShadowLayout;
import com.solnevia.libs.util.SettingUtils;
import com.solnevia.libs.util.ViewUtils;
import com.solnevia.miatable.MiaApplication;
import com.solnevia.miatable.R;
import com.solnevia.miatable.base.BaseActivity;
import com.solnevia.miatable.bean.RoomDetailBean;
import com.solnevia.miatable.bean.WebJoinRoomBean;
import com.solnevia.miatable.bean.WebRoomMemberBean;
import com.solnevia.miatable.bean.board.WebStartBean;
import com.solnevia.miatable.bean.doodle.BoardTextBean;
import com.solnevia.miatable.bean.doodle.BoardVideoBean;
import com.solnevia.miatable.biz.doodle.fragment.FileDoodleFragment;
import com.solnevia.miatable.biz.doodle.utils.BoardManagerControl;
import com.solnevia.miatable.biz.doodle.utils.ColorUtil;
import com.solnevia.miatable.biz.doodle.utils.TimUtils;
import com.solnevia.miatable.biz.doodle.view.DoodleColor;
import com.solnevia.miatable.biz.doodle.view.DoodleConfigParams;
import com.solnevia.miatable.biz.doodle.view.DoodleDraw;
import com.solnevia.miatable.biz.doodle.view.DoodlePen;
import com.solnevia.miatable.biz.doodle.view.DoodleShape;
import com.solnevia.miatable.biz.doodle.view.DoodleText;
import com.solnevia.miatable.biz.file.ui.activity.BrowseActivity;
import com.solnevia.miatable.biz.meet.fragment.CustomDialog;
import com.solnevia.miatable.biz.meet.fragment.MeetDetailsDialog;
import com.solnevia.miatable.biz.meet.fragment.MeetMoreDialog;
import com.solnevia.miatable.biz.meet.utils.TRTCPersonManagerControl;
import com.solnevia.miatable.biz.newboradview.DoodleFragmentOne;
import com.solnevia.miatable.biz.newboradview.JoinMemberDialog;
import com.solnevia.miatable.biz.newboradview.TrtcChatDialog;
import com.solnevia.miatable.customview.ActionSheetDialog;
import com.solnevia.miatable.imageselector.ISNav;
import com.solnevia.miatable.imageselector.config.ISListConfig;
import com.solnevia.miatable.popup.InputTextDialog;
import com.solnevia.miatable.receiver.NetStateChangeObserver;
import com.solnevia.miatable.utils.DialogUtils;
import com.solnevia.miatable.utils.TipDialog;
import com.solnevia.miatable.utils.Util;
import com.solnevia.miatable.utils.WebSocketUtils;
import com.solnevia.miatable.view.CustomOperateDialog;
import com.solnevia.miatable.view.ShapeOperateDialog;
import com.solnevia.miatable.view.mine_ImageViewPlus;

/**
 * 会议
 */
public class NewTRTCMainActivity extends BaseActivity implements FileDoodleFragment.FileDialog_Listener,
    NetStateChangeObserver,
    TimUtils.OnChatMessageListener, TimUtils.OnTimListener,
    ViewTreeObserver.OnGlobalLayoutListener {
    /**
     * Dialog code below checks that this is non-null and not finishing before showing dialogs on
     * it.
     */
    public static NewTRTCMainActivity mMainActivity;
    @BindView(R.id.id_chat_recyclerview)
    RecyclerView id_chat_recyclerview;
    @BindView(R.id.feedbook_open_tv)
    ImageView feedbook_open_tv;
    @BindView(R.id.close_feedbook)
    TextView close_feedbook;
    @BindView(R.id.message_preview)
    LinearLayout message_preview;
    /**
     * 获取会议详情
     */
    RoomDetailBean mRoomDetailBean;
    //刷新
    @BindView(R.id.refresh_trtc_all)
    TextView refresh_trtc_all;
    /**
     * 会议
     */
    @BindView(R.id.iv_close_room)
    ImageView iv_close_room;
    @BindView(R.id.mp3_title)
    TextView mp3_title;
    @BindView(R.id.iv_close_room_right)
    ImageView iv_close_room_right;

    @BindView(R.id.asy_cancel)
    TextView asy_cancel;
    private MeetMoreDialog mMeetMoreDialog;
    private CustomDialog mCustomDialog;
    /**
     * The lock, share, close, speak and page branches read this without a null check, so it must
     * be set before those views can be clicked.
     */
    private WebJoinRoomBean mMeeting;
    //分享
    @BindView(R.id.ly_meeting_share)
    ImageView ly_meeting_share;
    @BindView(R.id.ly_meeting_share_right)
    ImageView ly_meeting_share_right;

    @BindView(R.id.img_headBackground)
    ImageView img_headBackground;
    @BindView(R.id.rl_headBackground)
    RelativeLayout rl_headBackground;
    @BindView(R.id.img_mUserAvatars)
    mine_ImageViewPlus img_mUserAvatars;
    @BindView(R.id.doodle_btn_back_right)
    ImageView doodle_btn_back_right;

    /**
     * 文档
     */
    FileDoodleFragment fileFragment;
    /**
     * 白板
     */
    private DoodleFragmentOne mFragment1;
    //底部工具栏
    @BindView(R.id.icon_draw_pen_doodle)
    ImageView icon_draw_pen_doodle;
    @BindView(R.id.icon_draw_pen_doodle_right)
    ImageView icon_draw_pen_doodle_right;
    //工具栏
    @BindView(R.id.menu_tools)
    HorizontalScrollView menuTools;
    @BindView(R.id.menu_tools_right)
    ScrollView mMenuToolsRight;
    @BindView(R.id.pen_color_view)
    ImageView penColorView;
    @BindView(R.id.pen_color_view_right)
    ImageView penColorView_right;
    @BindView(R.id.icon_small_pen_doodle)
    ImageView iconSmallPenDoodle;
    @BindView(R.id.icon_small_pen_doodle_right)
    ImageView iconSmallPenDoodle_right;
    @BindView(R.id.icon_large_pen_doodle)
    ImageView iconLargePenDoodle;
    @BindView(R.id.icon_large_pen_doodle_right)
    ImageView iconLargePenDoodle_right;
    @BindView(R.id.icon_text_pen_doodle)
    ImageView iconTextPenDoodle;
    @BindView(R.id.icon_text_pen_doodle_right)
    ImageView iconTextPenDoodle_right;
    @BindView(R.id.icon_laser_pen_doodle)
    ImageView iconLaserPenDoodle;
    @BindView(R.id.icon_laser_pen_doodle_right)
    ImageView iconLaserPenDoodle_right;
    @BindView(R.id.icon_eraser_pen_doodle)
    ImageView iconEraserPenDoodle;
    @BindView(R.id.icon_eraser_pen_doodle_right)
    ImageView iconEraserPenDoodle_right;
    //编辑释出
    @BindView(R.id.sl_doodle_edit)
    ShadowLayout sl_doodle_edit;
    //当前配置文件
    private DoodleConfigParams mDoodleParams;
    /**
     * 音视频
     */
    @BindView(R.id.audio_hand)
    ImageView audio_hand;
    @BindView(R.id.audio_hand_right)
    ImageView audio_hand_right;
    @BindView(R.id.add_invitation)
    ImageView add_invitation;

    /**
     * MP3相关
     * videoBean 当前视频的数据
     */
    private BoardVideoBean videoBean;
    /**
     * 画笔粗细
     */
    private ShapeOperateDialog shapeDialog;
    /**
     * This and shapeDialog are dismissed at the start of every click. A new colour popup replaces
     * codDialog on each palette tap.
     */
    private CustomOperateDialog codDialog;
    /**
     * 输入文字
     */
    private InputTextDialog inputTextDialog;
    /**
     * 成员、聊天弹窗
     */
    private JoinMemberDialog mMeetMemberDialog;
    private TrtcChatDialog mMeetChatDialog;
    /**
     * 会议详情弹窗
     */
    private MeetDetailsDialog mMeetdetailsDialog;

    /**
     * 点击事件
     */
    @OnClick({R.id.audio_hand, R.id.audio_hand_right, R.id.ly_meeting_share, R.id.ly_meeting_share_right, R.id.title_ly_detail, R.id.add_invitation, R.id.trtc_add_iv_h, R.id.tv_trtc_top_time_ly, R.id.m_doodle_title_right, R.id.refresh_trtc_all, R.id.iv_more_setting, R.id.img_headBackground, R.id.speak_feedbook,
        R.id.rl_headBackground, R.id.iv_close_room, R.id.icon_large_pen_doodle_right, R.id.icon_large_pen_doodle, R.id.start_local_preview_right, R.id.start_local_preview, R.id.trtc_more_iv_h, R.id.img_mUserAvatars, R.id.sl_doodle_edit, R.id.sl_doodle_edit_r, R.id.pen_color_view_right,
        R.id.pen_color, R.id.pen_color_right, R.id.trtc_title_start, R.id.trtc_mp3_ly_small_h, R.id.trtc_mp3_show_up, R.id.doodle_btn_back_right,
        R.id.icon_small_pen_doodle, R.id.icon_small_pen_doodle_right, R.id.icon_text_pen_doodle, R.id.icon_text_pen_doodle_right, R.id.icon_insert_img, R.id.icon_insert_img_right, R.id.icon_draw_pen_doodle, R.id.icon_draw_pen_doodle_right,
        R.id.icon_laser_pen_doodle, R.id.icon_laser_pen_doodle_right, R.id.icon_eraser_pen_doodle, R.id.icon_eraser_pen_doodle_right, R.id.tv_doodle_page, R.id.tv_doodle_page_right,
        R.id.trtc_change_iv, R.id.close_feedbook, R.id.feedbook_open_tv, R.id.trtc_title_start_right, R.id.icon_clean_pen_doodle, R.id.icon_clean_pen_doodle_right, R.id.asy_cancel, R.id.iv_close_room_right,
        R.id.icon_back_doodle, R.id.speak_apply_tv, R.id.trtc_mp3_ly, 2131296524, 2131297333})
    public void onClick(View v) {

        // Taps rejected as fast repeats return before anything else runs, including the popup
        // dismissal below.
        if (Util.isFastDoubleClick()) {
            return;
        }


        // Any open colour or shape popup is closed before the tapped control acts.
        if (codDialog != null && codDialog.isShowing()) {
            codDialog.dismiss();
        }
        if (shapeDialog != null && shapeDialog.isShowing()) {
            shapeDialog.dismiss();
        }

        switch (v.getId()) {
            case R.id.audio_hand:
            case R.id.audio_hand_right:
                // The microphone guard applies only when audio is currently off. If a media item
                // is loaded and its player is playing in a state other than 4, the tap is refused
                // with a toast. When audio is already on, requestAudio runs with no check.
                if (!TRTCPersonManagerControl.getInstance().isEnableAudio()) {

                    if ((videoBean != null) && videoPlayer != null
                        && videoPlayer.isPlaying()
                        && videoPlayer.getCurrentState() != 4) {
                        ToastUtils.show("正在播放音/视频，不能启动麦克风");
                        return;
                    }
                }
                requestAudio();
                break;
            case R.id.m_doodle_title_right:
            case R.id.title_ly_detail:
                //跳转到详情对话框
                mMeetdetailsDialog = new MeetDetailsDialog(this, mRoomDetailBean);
                mMeetdetailsDialog.show(getSupportFragmentManager(), "fragment");
                break;
            case R.id.img_headBackground:
            case R.id.rl_headBackground:
                //键盘隐藏
                InputMethodManager imm =
                    (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm.isActive()) {
                    //强制隐藏键盘
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }

                shouOrGoneTitle();
                break;
            case R.id.trtc_title_start:
            case R.id.trtc_title_start_right:
                //跳转到成员对话框
                if (mMeetMemberDialog == null) {
                    mMeetMemberDialog = new JoinMemberDialog();
                    // This is the same playback guard as on the audio buttons, but it applies only
                    // to state type 0; every other type goes straight to onChangeMemberState. The
                    // handler is attached once, when the dialog is first built, and the same
                    // dialog instance is reused on later taps.
                    mMeetMemberDialog.setStateHandler((type, user) -> {
                        if (type == 0 && !TRTCPersonManagerControl.getInstance()
                            .isEnableAudio()) {
                            if ((videoBean != null) && videoPlayer != null
                                && videoPlayer.isPlaying()
                                && videoPlayer.getCurrentState() != 4) {
                                ToastUtils.show("正在播放音/视频，不能启动麦克风");
                                return;
                            }
                        }
                        onChangeMemberState(type, user);
                    });
                }
                mMeetMemberDialog.changeViewMode(0);
                mMeetMemberDialog.show(getSupportFragmentManager(), "fragment");
                break;
            case R.id.speak_apply_tv:
                //跳转到成员对话框
                if (mMeeting.isHost()) {
                    if (mMeetMemberDialog == null) {
                        mMeetMemberDialog = new JoinMemberDialog();
                        mMeetMemberDialog.setStateHandler((type, user) -> {
                            if (type == 0 && !TRTCPersonManagerControl.getInstance()
                                .isEnableAudio()) {
                                if ((videoBean != null) && videoPlayer != null
                                    && videoPlayer.isPlaying()
                                    && videoPlayer.getCurrentState() != 4) {
                                    ToastUtils.show("正在播放音/视频，不能启动麦克风");
                                    return;
                                }
                            }
                            onChangeMemberState(type, user);
                        });
                    }
                    mMeetMemberDialog.changeViewMode(0);
                    mMeetMemberDialog.show(getSupportFragmentManager(), "fragment");
                }else   {
                    WebRoomMemberBean bean=TRTCPersonManagerControl.getInstance().ownBean();
                   if (bean!=null){
                       if (mMeeting.isOpenClass()){//课堂 如果成员不为主持人  发起举手
                           if (!TRTCPersonManagerControl.getInstance().isChairMan()){
                               onClickHandup(bean);
                           }
                       }else if (bean!=null){//全体静音

                           if (TRTCPersonManagerControl.getInstance().isIsForbidAudio()){

                               onClickHandup(bean);
                           }
                       }
                   }
                }
                break;
            case R.id.speak_feedbook:

                // A fresh dialog is built on each tap and replaces the previous reference. The key
                // listener is attached before it is shown.
                mCustomDialog = new CustomDialog(NewTRTCMainActivity.this, R.style.customdialogstyle);

                mCustomDialog.setOnKeyListener(keylistener);
                mCustomDialog.show();

                break;
            case R.id.close_feedbook:
                // The first tap creates the chat dialog. Later taps dismiss the existing instance
                // before calling show again.
                if (mMeetChatDialog == null) {
                    mMeetChatDialog = new TrtcChatDialog();
                } else {
                    mMeetChatDialog.dismiss();
                }
                mMeetChatDialog.show(getSupportFragmentManager(), "fragment");
                break;
            case R.id.feedbook_open_tv:
                // Opening or closing the preview resets the unread count and hides the badge
                // either way.
                isOpenFeedBook = !isOpenFeedBook;
                id_chat_recyclerview.setVisibility(isOpenFeedBook ? View.VISIBLE : View.GONE);
                close_feedbook.setVisibility(isOpenFeedBook ? View.VISIBLE : View.GONE);
                message_preview.setVisibility(canOpenChatView() ? View.VISIBLE : View.GONE);
                speak_feedbook.setVisibility(canSendMsg() ? View.VISIBLE : View.GONE);
                feedbook_open_tv.setImageResource(isOpenFeedBook ? R.drawable.open_message : R.drawable.keepbook_ice);
                TimUtils.getInstance().resetReadMessageCount();
                tv_chat_num.setVisibility(View.GONE);
                tv_chat_num.setText("");
                break;

            case R.id.iv_more_setting:
            case R.id.img_mUserAvatars:
            case R.id.trtc_more_iv_h:
                //跳转到更多对话框
                if (mMeetMoreDialog == null) {
                    mMeetMoreDialog = new MeetMoreDialog(this);
                    mMeetMoreDialog.show(getSupportFragmentManager(), "fragment");
                } else {
                    if (!mMeetMoreDialog.isAdded() && !mMeetMoreDialog.isHidden()) {
                        mMeetMoreDialog.show(getSupportFragmentManager(), "fragment");
                    }
                }
                break;
            case R.id.start_local_preview:
            case R.id.start_local_preview_right:
                requestVideo();
                break;
            case R.id.refresh_trtc_all:
                // Only the selected member's network-disabled video flag is cleared before the
                // full-screen video is retried. If the selected id has no member, nothing happens.
                long id = TRTCPersonManagerControl.getInstance().getSelectedUser();
                WebRoomMemberBean memberBean =
                    TRTCPersonManagerControl.getInstance().getMember(id);
                if (memberBean != null) {
                    memberBean.setDisableVideoByNetwork(false);
                    tryRefreshFullVideo();
                }

                break;
            case R.id.iv_close_room:
            case R.id.iv_close_room_right:
                if (mMeeting.isHost()) {
                    TRTCPersonManagerControl personManager = TRTCPersonManagerControl.getInstance();
                    String leaveTitleText;
                    String access = mMeeting.isClass() ? "课程" : "会议";
                    boolean isHostJoin;
                    // The "leave" option is offered only when both the host id and the assistant
                    // id resolve to current members. If either is missing, the title warns that
                    // ending dismisses everyone and only "end" is offered.
                    if (personManager.getMember(mMeeting.getHost_id()) != null
                        && personManager.getMember(mMeeting.getAssistant_id()) != null) {
                        isHostJoin = true;
                        leaveTitleText = mMeeting.isClass() ? "离开课程不会影响课程状态，离开后由老师/助教继续主持" :
                            "离开会议不会影响会议状态，离开后由主持人/助理继续主持";
                    } else {
                        isHostJoin = false;
                        leaveTitleText = mMeeting.isClass() ? "结束课程，将解散所有学员，请谨慎操作" :
                            "结束会议，将解散所有参会者，请谨慎操作";
                    }

                    ActionSheetDialog dialog = new ActionSheetDialog(this)
                        .builder()
                        .setCancelable(false)
                        .setCanceledOnTouchOutside(true);
                    dialog.setTitle(leaveTitleText);
                    if (isHostJoin && mMeeting.isHost()) {
                        dialog.addSheetItem("离开" + access,
                            ActionSheetDialog.SheetItemColor.Blue,
                            new ActionSheetDialog.OnSheetItemClickListener() {
                                @Override
                                public void onClick(int which) {
                                    // The isRoomClose flag is set before quitRoom is called. It is
                                    // false for a plain leave and true only after an end
                                    // confirmation.
                                    isRoomClose = false;

                                    quitRoom(null);
                                }
                            });
                    }
                    dialog.addSheetItem("结束" + access,
                        ActionSheetDialog.SheetItemColor.Red,
                        new ActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {

                                // isHost is read again when the item is tapped. If it no longer
                                // holds, the tap leaves without ending and without a confirmation.
                                if (mMeeting.isHost()) {

                                    // The two confirmations differ only in wording. Once the board
                                    // has been started, the text tells the host that board content
                                    // is kept for the next entry.
                                    if (mMeeting.isIs_board_started()) {
                                        DialogUtils.showDialog(
                                            NewTRTCMainActivity.this,
                                            "提示", "结束后内容不会被清空，下次进入可继续沿用，确定结束吗?",
                                            new TipDialog.OnClickListener() {
                                                @Override
                                                public void onClickConfirm(View v) {
                                                    isRoomClose = true;
                                                    quitRoom(null);
                                                }
                                            });
                                    } else {
                                        String access =
                                            mMeeting.isClass() ? "课程" : "会议";
                                        DialogUtils.showDialog(
                                            NewTRTCMainActivity.this, "提示",
                                            "确定要结束" + access + "吗?",
                                            new TipDialog.OnClickListener() {
                                                @Override
                                                public void onClickConfirm(View v) {
                                                    isRoomClose = true;
                                                    quitRoom(null);
                                                }
                                            });
                                    }

                                } else {
                                    isRoomClose = false;
                                    quitRoom(null);
                                }
                            }
                        });
                    dialog.show();
                } else {
                    // Non-hosts get a plain leave confirmation, which is skipped if the activity
                    // is finishing.
                    if (mMainActivity != null
                        && !mMainActivity
                        .isFinishing()) {
                        String massage = "确定要离开当前";
                        if (mMeeting.isClass()) {
                            massage = massage + "课程吗？";
                        } else {
                            massage = massage + "会议吗？";
                        }
                        DialogUtils.showDialog3(mMainActivity, "提示", massage, new TipDialog.OnTwoClickListener() {
                            @Override
                            public void onClickConfirm(View v) {
                                quitRoom(null);
                            }

                            @Override
                            public void onCancelClickConfirm(View v) {
                            }
                        });

                    }
                }
                break;
            case R.id.ly_meeting_share_right:
            case R.id.ly_meeting_share:

                ActionSheetDialog dialog = new ActionSheetDialog(this).builder().setCancelable(false).
                    setCanceledOnTouchOutside(true);
                final String contentTem = "禁止他人预览文件";
                final String contentTem2 = "允许他人预览文件";
                // While sharing is active, only the share owner or a host gets the sheet; others
                // get a toast. The preview and edit toggles are added only for the share owner.
                // "End share" is added for both.
                if (mMeeting.isInSharing()) {

                    if (mMeeting.isShareOwner() || TRTCPersonManagerControl.getInstance().isHost()) {
                        if (mMeeting.isShareOwner()) {
                            dialog.addSheetItem(!mMeeting.isOpen_board_preview()
                                    ? contentTem2
                                    : contentTem,
                                ActionSheetDialog.SheetItemColor.Blue,
                                new ActionSheetDialog.OnSheetItemClickListener() {
                                    @Override
                                    public void onClick(int which) {


                                        String content = mMeeting.isOpen_board_preview() ? "是否禁止他人预览共享的文件？" : "是否允许他人预览共享的文件？";
                                        if (mMainActivity
                                            != null
                                            && !mMainActivity
                                            .isFinishing()) {
                                            DialogUtils.showDialog3(mMainActivity, "提示", content, new TipDialog.OnTwoClickListener() {
                                                @Override
                                                public void onClickConfirm(View v) {
                                                    WebStartBean bean = new WebStartBean();
                                                    bean.setRoom_code(mMeeting.getRoom_code());
                                                    // The request carries the opposite of the current
                                                    // preview flag. The local flag is flipped only in
                                                    // the success callback, so a failed request leaves
                                                    // mMeeting unchanged.
                                                    bean.setOpen_preview(!mMeeting.isOpen_board_preview());

                                                    WebSocketUtils.getInstance().send("room.board.preview.change", bean, 0, new WebSocketUtils.OnWebRequestListener() {
                                                        @Override
                                                        public void onWebRequest(String method, Object requestBean) {
                                                            mMeeting.setOpen_board_preview(!mMeeting.isOpen_board_preview());
                                                            ToastUtils.show(mMeeting.isOpen_board_preview() ? "已允许他人预览共享的文件" : "已禁止他人预览共享的文件");
                                                        }

                                                        @Override
                                                        public void onWebRequestErr(int id, String method, String errorMessage) {
                                                            ToastUtils.show("修改预览权限失败");
                                                        }
                                                    });


                                                }

                                                @Override
                                                public void onCancelClickConfirm(View v) {
                                                }
                                            });
                                        }
                                    }
                                });

                            dialog.addSheetItem(mMeeting.isClose_board_edit()
                                    ? "允许他人编辑白板"
                                    : "禁止他人编辑白板",
                                ActionSheetDialog.SheetItemColor.Blue,
                                new ActionSheetDialog.OnSheetItemClickListener() {
                                    @Override
                                    public void onClick(int which) {


                                        String content = mMeeting.isClose_board_edit() ? "是否允许他人编辑白板？" : "是否禁止他人编辑白板？";
                                        if (mMainActivity
                                            != null
                                            && !mMainActivity
                                            .isFinishing()) {
                                            DialogUtils.showDialog3(mMainActivity, "提示", content, new TipDialog.OnTwoClickListener() {
                                                @Override
                                                public void onClickConfirm(View v) {
                                                    WebStartBean bean = new WebStartBean();
                                                    bean.setRoom_code(mMeeting.getRoom_code());
                                                    // The request carries the opposite of the current
                                                    // edit-lock flag. mMeeting is updated only when the
                                                    // server answers with success, and the toast reads
                                                    // the flipped value.
                                                    bean.setClose_edit(!mMeeting.isClose_board_edit());

                                                    WebSocketUtils.getInstance().send("room.board.edit.change", bean, 0, new WebSocketUtils.OnWebRequestListener() {

                                                        @Override
                                                        public void onWebRequest(String method, Object requestBean) {
                                                            mMeeting.setClose_board_edit(!mMeeting.isClose_board_edit());
                                                            ToastUtils.show(mMeeting.isClose_board_edit() ? "已禁止他人编辑白板" : "已允许他人编辑白板");
                                                        }

                                                        @Override
                                                        public void onWebRequestErr(int id, String method, String errorMessage) {
                                                            ToastUtils.show("修改白板编辑权限失败");
                                                        }
                                                    });


                                                }

                                                @Override
                                                public void onCancelClickConfirm(View v) {
                                                }
                                            });
                                        }


                                    }
                                });
                        }
                        dialog.addSheetItem("结束共享", ActionSheetDialog.SheetItemColor.Red,
                            new ActionSheetDialog.OnSheetItemClickListener() {
                                @Override
                                public void onClick(int which) {
                                    // This check compares the room's host id with the local uid,
                                    // not the host check used to open the sheet, so a user who
                                    // passed the gate can still be refused here. The refusal names
                                    // the sharer, falling back to "其他人" when the member or
                                    // nickname is unknown.
                                    if (mMeeting.getHost_id() == SettingUtils.getInstance().ownUid() || mMeeting.isShareOwner()) {
                                        tryStopShare();
                                    } else {
                                        WebRoomMemberBean shareUser = TRTCPersonManagerControl.getInstance().getMember(mMeeting.getSharer_id());
                                        String name = "其他人";
                                        if (shareUser != null && shareUser.getNick() != null) {
                                            name = shareUser.getNick();
                                        }
                                        ToastUtils.show(name + "正在共享，无法进行此操作");
                                    }
                                }
                            });
                        dialog.show();
                    } else {
                        ToastUtils.show("只有共享发起者才能进行此操作");
                    }
                } else {
                    // The "文件库" entry appears only when a non-empty phone key is stored. The other
                    // entries are always added.
                    if (SettingUtils.getInstance().getKeyPhone() != null && !SettingUtils.getInstance().getKeyPhone().equalsIgnoreCase("")) {
                        dialog.addSheetItem("文件库",
                            ActionSheetDialog.SheetItemColor.Blue,
                            new ActionSheetDialog.OnSheetItemClickListener() {
                                @Override
                                public void onClick(int which) {
                                    if (fileFragment == null) {
                                        fileFragment =
                                            new FileDoodleFragment();

                                    }
                                    fileFragment.show(getSupportFragmentManager(), "doodle");
                                }
                            });
                    }

                    dialog.addSheetItem("本地文件",
                        ActionSheetDialog.SheetItemColor.Blue,
                        new ActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                requestPermissionFile();


                            }
                        });

                    dialog.addSheetItem("照片", ActionSheetDialog.SheetItemColor.Blue,
                        new ActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {

                                startPhotoView();
                            }
                        });
                    dialog.addSheetItem("白板", ActionSheetDialog.SheetItemColor.Blue,
                        new ActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {

                                // The success callback is empty; only a failure produces a toast.
                                BoardManagerControl.getInstance().appendPureWhiteboard(new BoardManagerControl.ShareControlHandler() {
                                    @Override
                                    public void onSuccess() {


                                    }

                                    @Override
                                    public void onFailed(int code, String message) {
                                        ToastUtils.show("启动白板失败");
                                    }
                                });
                            }
                        });
                    // Outside sharing, this item flips only the local preview flag; no request is
                    // sent.
                    dialog.addSheetItem(!mMeeting.isOpen_board_preview()
                            ? contentTem2
                            : contentTem,
                        ActionSheetDialog.SheetItemColor.Blue,
                        new ActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                // This flip takes effect immediately with no confirmation, unlike
                                // the sharing branch, which asks first and waits for the server.
                                mMeeting.setOpen_board_preview(!mMeeting.isOpen_board_preview());

                            }
                        });

                    dialog.show();
                }
                break;
            case R.id.sl_doodle_edit:
            case R.id.sl_doodle_edit_r:
                // The two edit toggles are flipped separately, so they stay in step only if they
                // start in step.
                sl_doodle_edit.setSelected(!sl_doodle_edit.isSelected());
                sl_doodle_edit_r.setSelected(!sl_doodle_edit_r.isSelected());
                editDoodle();
                break;
            case R.id.icon_text_pen_doodle:
            case R.id.icon_text_pen_doodle_right:
                resetTop();
                {

                    iconTextPenDoodle.setImageResource(R.drawable.icon_text_unpen_doodle);
                    iconTextPenDoodle_right.setImageResource(R.drawable.icon_text_unpen_doodle);

                }


                if (mFragment1 != null) {
                    EditMode();
                    // The text size comes from the TEXT entry of the fragment's pen size map.
                    mFragment1.getDoodle().setSize(mFragment1.getMap().get(DoodlePen.TEXT));
                    mFragment1.getDoodleView().setEditMode(true);

                    mFragment1.getDoodle().setShape(DoodleShape.HAND_WRITE);
                    mFragment1.getDoodle().setPen(DoodlePen.TEXT);
                    mDoodleParams.mPen = DoodlePen.TEXT;
                    mDoodleParams.mShape = DoodleShape.HAND_WRITE;

                    // A new input dialog is built on every tap. The listener closes over this
                    // instance, so it dismisses the dialog it belongs to.
                    inputTextDialog = new InputTextDialog(this, defaultInColor, 0,null);
                    inputTextDialog.setOnClickEnterListener(new InputTextDialog.OnClickEnterListener() {
                        @Override
                        public void OnClick(boolean isShowBackground, String text, int defualtColor, int colors) {

                            // Empty text closes the dialog and adds nothing to the board or the
                            // saved vectors.
                            if (TextUtils.isEmpty(text)) {
                                inputTextDialog.dismiss();
                                return;
                            }
                            onChangeMainColor(colors);


                            String mUID = TRTCPersonManagerControl.getInstance().getmSendID();

                            int drawcolor;

                            // With the background option on, the text is drawn in "#303033" when
                            // colors is 7 and in white otherwise, and the picked colour becomes
                            // the background. With it off, the text uses the picked colour and the
                            // background is 0x00, which is a fully transparent ARGB int.
                            if (isShowBackground) {
                                if (colors == 7) {
                                    drawcolor = ColorUtil.hex2Int("#303033");
                                } else {
                                    drawcolor = ColorUtil.hex2Int("#ffffff");
                                }

                            } else {
                                drawcolor = defualtColor;
                            }

                            DoodleColor coloritem = new DoodleColor(drawcolor);
                            BoardTextBean bean = new BoardTextBean();
                            // ps is the board width times the scale, truncated to an int. For
                            // example, a width of 1280 at scale 1.5 gives 1920.
                            bean.setPs((int) (BoardManagerControl.getInstance().getWBWidth() * BoardManagerControl.getInstance().getScale()));
                            bean.setFontSize(BoardManagerControl.getInstance().defaultFontSize);

                            // This first item is placed at half the view's centre width and
                            // height.
                            DoodleText item = new DoodleText(mUID, mFragment1.getDoodle(),
                                mFragment1.getDoodleView().getDoodleScale(),
                                text,
                                (float) bean.realFontSize(),
                                coloritem,
                                mFragment1.getDoodleView().getCenterWidth() / 2,
                                mFragment1.getDoodleView().getCenterHeight() / 2,
                                false, isShowBackground ? defualtColor : 0x00);


                            mFragment1.getDoodleView().setEditMode(true);

                            mFragment1.getDoodle().setPen(DoodlePen.TEXT);
                            mDoodleParams.mPen = DoodlePen.TEXT;
                            mDoodleParams.mShape = DoodleShape.HAND_WRITE;
                            mFragment1.getDoodle().setColor(new DoodleColor(defualtColor));
                            mFragment1.getDoodle().addItem(item);

                            // The saved y is the item's top plus its bounds height, so the bottom
                            // edge is stored. The fixed colours are written with their "ff" alpha
                            // already included; the picked colour gets "FF" appended to the
                            // int2Hex output. The background colour is saved only when the
                            // background option is on, and is null otherwise.
                            BoardManagerControl.getInstance().saveTextVector(
                                mUID,
                                MiaApplication.serverTimeStamp(),
                                text,
                                isShowBackground?(colors == 7 ?"#303033ff":"#ffffffff"):(ColorUtil.int2Hex(defualtColor)+"FF"),
                                "Arial",
                                bean.getFontSize(),
                                bean.getPs(), item.getLocation().x, item.getLocation().y + item.getBounds().height(),
                                item.getBounds().height(), item.getBounds().width(),isShowBackground?ColorUtil.int2Hex(defualtColor)+"FF":null,true);

                            // After saving, the stored vector is read back by mUID and a second
                            // item is built from it. Its coordinates are translated from board
                            // space into the view, and it is then selected. Both this item and the
                            // centred one are added to the doodle.
                            BoardTextBean textBean =
                                BoardManagerControl.getInstance().textVectorByID(mUID);
                            if (textBean != null) {
                                DoodleText itemtem =
                                    new DoodleText(
                                        textBean.getID(),
                                        mFragment1.getDoodle(),
                                        mFragment1.getDoodleView().getDoodleScale(),
                                        textBean.getText(),
                                        (float) textBean.realFontSize(),
                                        new DoodleColor(isShowBackground?(colors == 7 ? ColorUtil.hex2Int("#303033") : ColorUtil.hex2Int("#ffffff")):ColorUtil.hex2Int(textBean.getColor())),
                                        BoardManagerControl.getInstance()
                                            .translateFromX(
                                                mFragment1
                                                    .getDoodleView(),
                                                textBean.getX()),
                                        BoardManagerControl.getInstance()
                                            .translateFromY(
                                                mFragment1
                                                    .getDoodleView(),
                                                textBean.getY()),
                                        false, isShowBackground ? defualtColor : 0x00);

                                mFragment1.getDoodle().addItem(itemtem);
                                mFragment1.getTouchGestureListener().setSelectedItem(
                                    itemtem,
                                    itemtem.getLocation().x,
                                    itemtem.getLocation().y);
                            }
                            inputTextDialog.dismiss();
                        }
                    });
                    inputTextDialog.show();
                }

                break;

            case R.id.icon_eraser_pen_doodle:
            case R.id.icon_eraser_pen_doodle_right:
                resetTop();

                {
                    iconEraserPenDoodle.setImageResource(R.drawable.icon_eraser_pen_doodle_down);
                    iconEraserPenDoodle_right.setImageResource(R.drawable.icon_eraser_pen_doodle_down);
                }

                if (mFragment1 != null) {
                    EditMode();
                    mFragment1.getDoodle().setPen(DoodlePen.ERASER);
                    // The eraser turns edit mode off, so touches erase instead of selecting items.
                    mFragment1.getDoodleView().setEditMode(false);
                    mDoodleParams.mPen = DoodlePen.ERASER;
                }
                break;//橡皮
            case R.id.icon_clean_pen_doodle:
            case R.id.icon_clean_pen_doodle_right:

                DialogUtils.showDialog(NewTRTCMainActivity.this,
                    "提示", "是否要清除当前页上所有笔记操作",
                    new TipDialog.OnClickListener() {
                        @Override
                        public void onClickConfirm(View v) {
                            // Clearing needs both the fragment and a current switch page. The
                            // clear request is sent with the local millisecond time, the server
                            // timestamp and the current page number. Only then is the local doodle
                            // cleared, and this happens whether or not the request succeeds.
                            if (mFragment1 != null
                                && BoardManagerControl.getInstance()
                                .getCurrentSwitchPage() != null) {
                                EditMode();

                                BoardManagerControl.getInstance()
                                    .sendClearVector(System.currentTimeMillis(),
                                        MiaApplication.serverTimeStamp(),
                                        BoardManagerControl.getInstance()
                                            .getCurrentSwitchPage()
                                            .getCurPage(), 0);

                                mFragment1.getDoodle().clear();
                            }

                        }
                    });

                break;//清楚
            case R.id.icon_back_doodle:
                if (mFragment1 != null) {
                    // The edit model is set before undo runs.
                    mFragment1.getDoodleView().setNewEditModel(
                        onDisableEdit);
                    mFragment1.getDoodle().undo();
                }
                break;//撤销
            case R.id.icon_laser_pen_doodle:
            case R.id.icon_laser_pen_doodle_right:
                resetTop();
                // inActivityMark is false for the laser pen and true for the marker. The colour
                // popup receives it as its mark flag.
                inActivityMark = false;


                if (mFragment1 != null) {
                    EditMode();
                    // The laser pen is set up as DoodlePen.COPY with freehand shape, edit mode off
                    // and no selection.
                    mDoodleParams.mPen = DoodlePen.COPY;
                    mDoodleParams.mShape = DoodleShape.HAND_WRITE;
                    mFragment1.getDoodle().setPen(DoodlePen.COPY);
                    mFragment1.getDoodle().setShape(DoodleShape.HAND_WRITE);
                    mFragment1.getDoodleView().setEditMode(false);
                    mFragment1.getTouchGestureListener().setSelectedItem(null, 0f, 0f);
                }

                {
                    // On the horizontal bottom bar the selected tool is shifted by 10dp of top
                    // padding. On the vertical right bar it is shifted by 10dp of left padding.
                    iconLaserPenDoodle.setPadding(0, ViewUtils.dip2px(this, 10), 0, 0);
                    iconLaserPenDoodle_right.setPadding(ViewUtils.dip2px(this, 10), 0, 0, 0);
                }
                break;//激光笔

            case R.id.icon_insert_img:
            case R.id.icon_insert_img_right:

                // Multi-select is on, but maxNum 1 still limits the pick to a single image.
                ISListConfig config = new ISListConfig.Builder()
                    // 是否多选
                    .multiSelect(true)
                    // 确定按钮文字
                    .btnText("确定")
                    // 确定按钮文字颜色
                    .btnTextColor(
                        Color.BLACK
                    )
                    .statusBarColor(Color.parseColor("#FFFFFF"))
                    // 返回图标ResId
                    .backResId(R.drawable.back_btn)
                    .title("选择照片")
                    .titleColor(Color.BLACK)
                    .titleBgColor(Color.parseColor("#FFFFFF"))
                    .allImagesText("所有照片")
                    .needCamera(true)
                    .maxNum(1)
                    .build();
                ISNav.getInstance().toListActivity(this, config, 5, 1);
                break;//插入照片
            case R.id.icon_small_pen_doodle:
            case R.id.icon_small_pen_doodle_right:
                resetTop();
                if (mFragment1 != null) {
                    EditMode();
                    mDoodleParams.mPen = DoodlePen.BRUSH;
                    mFragment1.getDoodleView().drawType = 0;
                    mFragment1.getTouchGestureListener().setSelectedItem(null, 0f, 0f);
                    mFragment1.getDoodleView().setMarker(false);
                    mFragment1.getDoodleView().setEditMode(false);
                    mFragment1.getDoodle().setPen(DoodlePen.BRUSH);
                    // The small and large pens both reapply the stored pencil size index. They
                    // differ only in the marker flag.
                    onChangePenSizeWithIndex(currentPencilIndex);
                }

                {
                    iconSmallPenDoodle.setPadding(0, ViewUtils.dip2px(this, 10), 0, 0);
                    iconSmallPenDoodle_right.setPadding(ViewUtils.dip2px(this, 10), 0, 0, 0);

                }
                break;//画笔
            case R.id.icon_large_pen_doodle:
            case R.id.icon_large_pen_doodle_right:
                resetTop();


                inActivityMark = true;

                if (mFragment1 != null) {

                    EditMode();

                    mFragment1.getDoodleView().setMarker(true);
                    mFragment1.getDoodleView().setEditMode(false);

                    mFragment1.getTouchGestureListener().setSelectedItem(null, 0f, 0f);

                    mDoodleParams.mPen = DoodlePen.BRUSH;
                    mFragment1.getDoodleView().drawType = 0;
                    mFragment1.getDoodle().setPen(DoodlePen.BRUSH);
                    onChangePenSizeWithIndex(currentPencilIndex);
                }

                {
                    iconLargePenDoodle_right.setPadding(ViewUtils.dip2px(this, 10), 0, 0, 0);
                    iconLargePenDoodle.setPadding(0, ViewUtils.dip2px(this, 10), 0, 0);
                }
                break;//荧光笔

            case R.id.icon_draw_pen_doodle:
            case R.id.icon_draw_pen_doodle_right:
                showDrawDialog();
                break;
            case R.id.pen_color: //调色板
            case R.id.pen_color_view_right:
            case R.id.pen_color_right:
                if (mFragment1 != null) {
                    EditMode();

                    // The toolbar that does not belong to the current orientation is hidden before
                    // the popup opens: the right bar in portrait, the bottom bar in landscape.
                    if (!isLandscape()) {
                        mMenuToolsRight.setVisibility(View.GONE);
                    } else {
                        menuTools.setVisibility(View.GONE);
                    }
                    codDialog = new CustomOperateDialog(
                        NewTRTCMainActivity.this,
                        inActivityMark, mcolorIndex, mpenSizeIndex);
                    codDialog.setClickedView(v);
                    codDialog.setOffsetY(19);
                    codDialog.setClickListener(
                        new CustomOperateDialog.OnClickCustomButtonListener() {
                            @Override
                            public void onClickColor(int colorIndex,
                                                     int color,
                                                     int drawableId,
                                                     int drawableSmallPenDoodleId,
                                                     int drawableLargePenDoodleId) {
                                mcolorIndex = colorIndex;
                                penColorView.setImageResource(drawableId);
                                iconSmallPenDoodle.setImageResource(
                                    drawableSmallPenDoodleId);
                                iconLargePenDoodle.setImageResource(
                                    drawableLargePenDoodleId);
                                penColorView_right.setImageResource(drawableId);
                                iconSmallPenDoodle_right.setImageResource(
                                    drawableSmallPenDoodleId);
                                iconLargePenDoodle_right.setImageResource(
                                    drawableLargePenDoodleId);
                                mDoodleParams.mColor = color;
                                // The picked colour is also written to the static
                                // DoodleDraw.color, so it is not limited to this doodle.
                                DoodleDraw.color = color;
                                if (mFragment1 != null
                                    && mFragment1.getDoodle() != null) {
                                    mFragment1.getDoodle()
                                        .setColor(new DoodleColor(color));
                                    mFragment1.getDoodleView().setEditMode(false);
                                }
                                codDialog.dismiss();
                            }

                            @Override
                            public void onClickSize(int sizeIndex,
                                                    boolean inActivity,
                                                    int colorIndex) {
                                // Picking a size keeps the popup open, while picking a colour
                                // dismisses it.
                                mpenSizeIndex = sizeIndex;
                                onChangePenSizeWithIndex(sizeIndex);
                            }
                        });
                    codDialog.show();
                }

                break;
            case R.id.tv_doodle_page:
            case R.id.tv_doodle_page_right:


                // Preview opens only when there is a current resource and the user is either the
                // share owner or preview is open. A non-owner gets a toast naming which condition
                // failed. A share owner with no current resource gets nothing.
                if (BoardManagerControl.getInstance().getmCurrentResourceBean() == null || !(mMeeting.isShareOwner() || mMeeting.isOpen_board_preview())) {
                    if (!mMeeting.isShareOwner()) {
                        if (!mMeeting.isOpen_board_preview()) {
                            ToastUtils.show("共享者已禁止他人预览文件");
                            return;
                        } else {
                            if (BoardManagerControl.getInstance().getmCurrentResourceBean() == null) {
                                ToastUtils.show("纯白板无法进行预览");
                                return;
                            }
                        }

                    }
                } else {
                    // The resource must also have a non-empty image list, or nothing opens.
                    if (BoardManagerControl.getInstance().getmCurrentResourceBean().getImages() != null && !BoardManagerControl.getInstance().getmCurrentResourceBean().getImages().isEmpty()) {
                        Intent intent = new Intent(this, BrowseActivity.class);
                        intent.putExtra("title", BoardManagerControl.getInstance().getmCurrentResourceBean().getTitle());
                        intent.putExtra("id", BoardManagerControl.getInstance().getmCurrentResourceBean().getId());
                        intent.putExtra("type", 2);
                        int fileIndex = 0;
                        if (BoardManagerControl.getInstance().getmCurrentResourceBean().getImages() != null && !BoardManagerControl.getInstance().getmCurrentResourceBean().getImages().isEmpty()) {
                            if (BoardManagerControl.getInstance().getCurrentSwitchPage() != null) {
                                // Pages are counted from 1 and the browse position from 0, so page
                                // 3 opens at index 2. If there is no current switch page, the
                                // position stays 0.
                                fileIndex = BoardManagerControl.getInstance().getCurrentSwitchPage().getCurPage() - 1;
                            }
                        }


                        intent.putExtra("position", fileIndex);
                        startActivity(intent);
                    }
                }

                break;//预览
            case R.id.trtc_change_iv:
                TrtcHshow();

                // Windowed full screen is left before the landscape request.
                videoPlayer.quitWindowFullscreen();
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                break;

            case R.id.doodle_btn_back_right:

                videoPlayer.quitWindowFullscreen();
                // The layout helpers and visibility changes run before the orientation request, in
                // both directions.
                if (isLandscape()) {
                    TrtcVshow();
                    SetBottomRetrunLp();
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                } else {
                    doodle_btn_back_right.setVisibility(View.VISIBLE);
                    setBottomLp();
                    TrtcHshow();
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                }

                break;


            case R.id.trtc_mp3_ly_small_h:
                trtc_mp3_ly_h.setVisibility(View.VISIBLE);
                mp3TitleIsShow = true;
                // The title flag is set to true and then back to false at once whenever a media
                // item is loaded. Each tap posts another 5000 ms hide on a new Handler, and
                // earlier posts are not cancelled.
                if (videoBean != null) {//有音视频时5秒后隐藏


                    mp3TitleIsShow = false;

                    Handler handler = new Handler();

                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {

                            trtc_mp3_ly_h.setVisibility(View.GONE);
                        }
                    }, 5000);
                }

                break;
            case R.id.trtc_mp3_show_up:
                trtc_mp3_ly_h.setVisibility(View.GONE);
                break;
            case R.id.trtc_add_iv_h:
            case R.id.add_invitation:
                //添加邀请
                if (!isLandscape()) {
                    showInvitation();
                } else {
                    showRightInvitation();
                }

                break;

            case R.id.trtc_mp3_ly:

                mp3_title.setText(videoBean.getTitle());
                mp3_title.setVisibility(mp3_title.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                mp3TitleIsShow = true;
                // As with the small title bar, each tap schedules its own 5000 ms hide, so an
                // earlier pending hide can close a title shown by a later tap.
                if (videoBean != null) {//有音视频时5秒后隐藏


                    mp3TitleIsShow = false;
                    Handler handler = new Handler();

                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mp3_title.setVisibility(View.GONE);

                        }
                    }, 5000);
                }

                break;

            case R.id.asy_cancel:
                tryStopShare();
                break;
            case R.id.tv_trtc_top_time_ly:
                // The reminder counter resets on tap, even if the unlock dialog is then cancelled.
                remindSum = 0;
                String content = mMeeting.isClass() ? "确定要解除课程锁定吗？" : "确定要解除会议锁定吗？";
                DialogUtils.showDialog(NewTRTCMainActivity.this, "提示", content, new TipDialog.OnClickListener() {
                    @Override
                    public void onClickConfirm(View v) {
                        // The unlock request has an empty body. The local lock flag is cleared and
                        // the lock UI refreshed only on success.
                        WebSocketUtils.getInstance().send("room.unlock", "", 0, new WebSocketUtils.OnWebRequestListener() {
                            @Override
                            public void onWebRequest(String method, Object requestBean) {


                                ToastUtils.show(mMeeting.isClass() ? "课程已解锁" : "会议已解锁");
                                mMeeting.setIs_locked(false);
                                onRefreshOnMeetLickEvent(false);
                            }

                            @Override
                            public void onWebRequestErr(int id, String method, String errorMessage) {
                                ToastUtils.show("解锁失败");
                            }
                        });
                    }
                });

                break;


        }

    }

}
