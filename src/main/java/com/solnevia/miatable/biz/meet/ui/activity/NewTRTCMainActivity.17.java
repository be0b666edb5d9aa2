package com.solnevia.miatable.biz.meet.ui.activity;

import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import com.lihang.ShadowLayout;
import com.solnevia.libs.util.MiaLog;
import com.solnevia.libs.util.SettingUtils;
import com.solnevia.libs.util.ViewUtils;
import com.solnevia.miatable.R;
import com.solnevia.miatable.base.BaseActivity;
import com.solnevia.miatable.bean.RoomDetailBean;
import com.solnevia.miatable.bean.WebJoinRoomBean;
import com.solnevia.miatable.bean.WebRoomMemberBean;
import com.solnevia.miatable.bean.doodle.BoardVideoBean;
import com.solnevia.miatable.biz.doodle.fragment.FileDoodleFragment;
import com.solnevia.miatable.biz.doodle.utils.BoardManagerControl;
import com.solnevia.miatable.biz.doodle.utils.TimUtils;
import com.solnevia.miatable.biz.meet.fragment.MeetMoreDialog;
import com.solnevia.miatable.biz.meet.ui.view.TrtcFloatingManage;
import com.solnevia.miatable.biz.meet.utils.TRTCPersonManagerControl;
import com.solnevia.miatable.biz.newboradview.DoodleFragmentOne;
import com.solnevia.miatable.biz.newboradview.TrtcChatDialog;
import com.solnevia.miatable.popup.InputTextDialog;
import com.solnevia.miatable.receiver.NetStateChangeObserver;
import com.solnevia.miatable.utils.BitmapCompressFile;
import com.solnevia.miatable.utils.DateUtils;
import com.solnevia.miatable.view.CustomOperateDialog;
import com.solnevia.miatable.view.ShapeOperateDialog;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * Meeting room screen with whiteboard, chat, invite sharing and a floating video window. Its
 * layout is rebuilt for each orientation.
 */
public class NewTRTCMainActivity extends BaseActivity implements TimUtils.OnTimListener, TimUtils.OnChatMessageListener, NetStateChangeObserver, FileDoodleFragment.FileDialog_Listener, ViewTreeObserver.OnGlobalLayoutListener{
    @BindView(R.id.trtc_main_layout)
    RelativeLayout mMainLayout;
    @BindView(R.id.trtc_rl_bottom_trtc)
    LinearLayout trtc_rl_bottom;
    @BindView(R.id.trtc_rl_bottom_1)
    RelativeLayout trtc_rl_bottom_1;
    @BindView(R.id.trtc_rl_bottom_2)
    LinearLayout trtc_rl_bottom_2;

    @BindView(R.id.doodle_ry)
    RelativeLayout doodle_ry;

    //小程序分享缩略图布局
    @BindView(R.id.xiaochengxu_clude_view)
    View mXiaoChengyuLayout;
    @BindView(R.id.tv_doodle_edit)
    TextView tv_doodle_edit;
    @BindView(R.id.tv_doodle_edit_right)
    TextView tv_doodle_edit_right;

    @BindView(R.id.speak_feedbook)
    TextView speak_feedbook;
    @BindView(R.id.message_preview)
    LinearLayout message_preview;
    @BindView(R.id.menu_tools)
    HorizontalScrollView menuTools;
    @BindView(R.id.trtc_mp3_ly_h)
    RelativeLayout trtc_mp3_ly_h;
    @BindView(R.id.trtc_mp3_ly_small_h)
    RelativeLayout trtc_mp3_ly_small_h;
    @BindView(R.id.mp3_title_h)
    TextView mp3_title_h;
    @BindView(R.id.trtc_change_ly)
    LinearLayout trtc_change_ly;
    @BindView(R.id.trtc_ll_controller_panel)
    LinearLayout trtc_ll_controller_panel;
    @BindView(R.id.trtc_ll_controller_panel_right)
    LinearLayout trtc_ll_controller_panel_right;
    @BindView(R.id.menu_tools_right)
    ScrollView mMenuToolsRight;
    @BindView(R.id.iv_close_room_right)
    ImageView iv_close_room_right;
    @BindView(R.id.fy_suspended)
    FrameLayout floatingManage;

    RoomDetailBean mRoomDetailBean;
    /*** 邀请好友 ＋ ***/
    SharePopupWindow mSharePopupWindow;
    /*** 邀请好友 - ***/
    SharePopupRightWindow mRightSharePopupWindow;
    private TrtcChatDialog mMeetChatDialog;
    private BoardVideoBean videoBean;
    private MeetMoreDialog mMeetMoreDialog;
    // trtc小白板start
    @BindView(R.id.icon_small_pen_doodle)
    ImageView iconSmallPenDoodle;
    private InvitePopupWindow popup;
    private InputTextDialog inputTextDialog;
    private InvitePopupRightWindow popup_riht;
    private CustomOperateDialog codDialog;
    private ShapeOperateDialog shapeDialog;
    private int mcolorIndex = 0;
    private int mpenSizeIndex = 1;
    private DoodleFragmentOne   mFragment1;
    @BindView(R.id.sl_doodle_edit)
    ShadowLayout sl_doodle_edit;
    @BindView(R.id.sl_doodle_edit_r)
    ShadowLayout sl_doodle_edit_r;
    private Handler mViewHandler = new Handler();
    private String range;
    private WebJoinRoomBean mMeeting;
    private TrtcFloatingManage trtcfloatingManage;
    /**
     * Starts at 1. Only value 2 triggers the whiteboard layout changes on rotation.
     */
    private int mViewMode = 1;
    /**
     * When true, the buttons read "编辑" and EditMode passes true to the doodle view; when false
     * they read "完成".
     */
    private  boolean  onDisableEdit=true;
    /**
     * Reapplied through setShowingTopBottom after each rotation.
     */
    private boolean isShowingTopBottom = true;

    /**
     * Does nothing until mMeeting is set. Mute state is copied from the meeting only for
     * non-hosts. Video and audio always start "closed", with video not forbidden.
     */
    private void initTRTCPersonManagerControl(){
        if (mMeeting == null ) return ;
        TRTCPersonManagerControl.getInstance().setMeeting(mMeeting);
        if (!TRTCPersonManagerControl.getInstance().isHost())
            TRTCPersonManagerControl.getInstance().setIsForbidAudio(mMeeting.isIs_muted());
        // The activate time is first reformatted to "yyyy-MM-dd HH:mm:ss" and then parsed with
        // that same pattern, so the parse always sees that shape.
        TRTCPersonManagerControl.getInstance().setActivate_time(DateUtils.getStringToDate(DateUtils.formatTrans(mMeeting.getActivate_time(), "yyyy-MM-dd HH:mm:ss"), "yyyy-MM-dd HH:mm:ss"));
        //房间是否开启视频 （开启：打开 | 关闭:closed）
        TRTCPersonManagerControl.getInstance().setIsEnableVideo("closed");
        //房间是否开启音频 （开启：打开 | 关闭:closed）
        TRTCPersonManagerControl.getInstance().setIsEnableAudio("closed");
        //这个人得视频权限是否被禁止
        TRTCPersonManagerControl.getInstance().setIsForbidVideo(false);
    }


    /**
     * Needs mMeeting and mRoomDetailBean set. It sends nothing when the host id is not among the
     * known members.
     */
    public void shareToMiniWX(){
        WebRoomMemberBean host = TRTCPersonManagerControl.getInstance().getMember(mMeeting.getHost_id());
        if(host != null){
            WXMiniProgramObject miniProgramObject = new WXMiniProgramObject();
            miniProgramObject.webpageUrl = "http://www.qq.com"; // 兼容低版本的网页链接
            miniProgramObject.miniprogramType = 0;//0:正式版
            miniProgramObject.userName = "MINI_PROGRAM_ID_PLACEHOLDER";//小程序原始id
            // Query values are joined as they are, for example
            // "roomID=<code>&opentype=android&avatar=...&range=<range>".
            miniProgramObject.path = "pages/joinMeeting/share?roomID="+mRoomDetailBean.getRoom_code()+"&opentype=android"+"&avatar="+host.getAvatar_url()+"&nick="+host.getNick()+"&formatdate="+DateUtils.formatTrans(mRoomDetailBean.getStart_time(),"yyyy-MM-dd")+"&range="+range+"&title="+mRoomDetailBean.getTitle();//小程序页面路径
            WXMediaMessage msg = new WXMediaMessage(miniProgramObject);
            //小程序消息title
            if(mMeeting.isClass()){
                msg.title = SettingUtils.getInstance().getKeyName()+"邀请你加入会议";
            }else {
                msg.title = SettingUtils.getInstance().getKeyName()+"邀请你加入课程";
            }
            //小程序消息desc
            msg.description = "";
            // The thumbnail is drawn from mXiaoChengyuLayout, so that layout must already have a
            // size. It is then scaled to 540x420.
            Bitmap mTempBmp = BitmapCompressFile.getCacheBitmapFromView(mXiaoChengyuLayout);
            Bitmap newBmp = Bitmap.createScaledBitmap(mTempBmp, 540, 420, true);
            // Android 11 (API R) and later save through saveBitmapToSdCard, and older versions
            // through saveSignImage.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                BitmapCompressFile.saveBitmapToSdCard(NewTRTCMainActivity.this,newBmp);
            }else {
                BitmapCompressFile.saveSignImage(NewTRTCMainActivity.this,newBmp);
            }
            mTempBmp.recycle();
            msg.thumbData = BitmapCompressFile.Bitmap2Bytes(newBmp);
            SendMessageToWX.Req req = new SendMessageToWX.Req();
            // The current time in milliseconds gives each request its own transaction id.
            req.transaction = String.valueOf(System.currentTimeMillis());
            req.message = msg;
            req.scene = SendMessageToWX.Req.WXSceneSession;  //目前只支持会话场景
            WXAPIFactory.createWXAPI(this, "WX_APP_ID_PLACEHOLDER").sendReq(req);
        }
    }

    /**
     * A new popup replaces the field on each call. Only "save to local" dismisses it; the share
     * actions leave it open.
     */
    private void onShareInvite() {
        popup = new InvitePopupWindow(this, mRoomDetailBean);
        // 显示窗口
        popup.showAsDropDown(mMainLayout, 0, 0);
        popup.setOnClickListener(new InvitePopupWindow.OnInviteClickListener() {
            @Override
            public void onShareWeChatClickListener(Bitmap bitmap) {//分享到微信
                // Second argument 1 is used for the chat and QQ buttons, 0 for moments.
                onShareWechat(bitmap,1);
            }

            @Override
            public void onShareWeChatCircleClickListener(Bitmap bitmap) {//微信朋友圈
                onShareWechat(bitmap,0);

            }


            @Override
            public void onShareWeQQClickListener(Bitmap bitmap) {//分享到微信
                onShareWechat(bitmap,1);
            }

            @Override
            public void onSaveLocalClickListener(Bitmap bitmap) {//保存到本地
                onSaveLocal(bitmap);
                popup.dismiss();
            }
        });
    }

    /**
     * Landscape counterpart of onShareInvite, and it behaves the same.
     */
    private void onShareRightInvite() {
        popup_riht = new InvitePopupRightWindow(this, mRoomDetailBean);
        // 显示窗口
        popup_riht.showAsDropDown(mMainLayout, 0, 0);
        popup_riht.setOnClickListener(new InvitePopupRightWindow.OnInviteClickListener() {
            @Override
            public void onShareWeChatClickListener(Bitmap bitmap) {//分享到微信
                onShareWechat(bitmap,1);
            }

            @Override
            public void onShareWeChatCircleClickListener(Bitmap bitmap) {//微信朋友圈
                onShareWechat(bitmap,0);

            }


            @Override
            public void onShareWeQQClickListener(Bitmap bitmap) {//分享到微信
                onShareWechat(bitmap,1);
            }

            @Override
            public void onSaveLocalClickListener(Bitmap bitmap) { //保存到本地
                onSaveLocal(bitmap);
                popup_riht.dismiss();
            }
        });
    }



    /**
     * Rotation is handled here without recreating the activity, so every open popup and dialog is
     * swapped for its counterpart in the new orientation. The right-hand variants are used in
     * landscape and the plain ones in portrait.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        refreshViewState();
        // 横竖屏切换时，小窗口悬浮窗回到初始位置
        if (trtcfloatingManage != null && trtcfloatingManage.getView() != null) {
            trtcfloatingManage.getView().moveToInit();
        }
        if (isLandscape()) {
            // View mode 2 gets the whiteboard layout changes. In landscape, an audio item whose
            // status is not "ready" shows the small mp3 bar in place of trtc_change_ly. Portrait
            // undoes this.
            if (mViewMode == 2) {
                if (BoardManagerControl.getInstance().getBoardVideoBean() != null) {
                    if (videoBean != null && videoBean.getKind() != null &&  videoBean.getKind().equalsIgnoreCase("audio")) {
                        if (!videoBean.getStatus().equalsIgnoreCase("ready")) {
                            trtc_mp3_ly_small_h.setVisibility(View.VISIBLE);
                            mp3_title_h.setText(videoBean.getTitle());
                            trtc_change_ly.setVisibility(View.GONE);
                        }
                    }
                }

                if(inputTextDialog!=null&&inputTextDialog.isShowing()){
                    inputTextDialog.setConfigurationChange(true);
                }

            }
            if (mMeetMoreDialog != null && mMeetMoreDialog.isHidden() && mMeetMoreDialog.isVisible()) {
                mMeetMoreDialog.dismiss();
                mMeetMoreDialog = null;
                mMeetMoreDialog = new MeetMoreDialog(NewTRTCMainActivity.this);
                mMeetMoreDialog.show(getSupportFragmentManager(), "fragment");
            }
            // 重建聊天窗口
            if (mMeetChatDialog != null && mMeetChatDialog.isHidden() && mMeetChatDialog.isVisible()) {
                mMeetChatDialog.dismiss();
                mMeetChatDialog = null;
                mMeetChatDialog = new TrtcChatDialog();
                mMeetChatDialog.show(getSupportFragmentManager(), "fragment");
            }

            if(mSharePopupWindow!=null&&mSharePopupWindow.isShowing()){
                mSharePopupWindow.dismiss();
                showRightInvitation();
            }

            if(popup!=null&&popup.isShowing()){
                popup.dismiss();
                onShareRightInvite();
            }
            // 处理小窗口大小
            trtcfloatingManage.switchParms(true);
            // TrtcHshow runs when floatingManage is null, when nothing is being shared, or when
            // sharing is on and the floating view is still visible.
            if(floatingManage==null||(BoardManagerControl.getInstance().getMeeting()!=null&&BoardManagerControl.getInstance().getMeeting().isInSharing()&&floatingManage.getVisibility()==View.VISIBLE)||(!BoardManagerControl.getInstance().getMeeting().isInSharing())) {
                TrtcHshow();
            }
        } else {
            if (mViewMode == 2) {
                trtc_change_ly.setVisibility(View.VISIBLE);
                trtc_mp3_ly_small_h.setVisibility(View.GONE);
                trtc_mp3_ly_h.setVisibility(View.GONE);
                if(inputTextDialog!=null&&inputTextDialog.isShowing()){
                    inputTextDialog.setConfigurationChange(false);
                }

            }
            if (mMeetMoreDialog != null && mMeetMoreDialog.isHidden() && mMeetMoreDialog.isVisible()) {
                mMeetMoreDialog.dismiss();
                mMeetMoreDialog = null;
                mMeetMoreDialog = new MeetMoreDialog(NewTRTCMainActivity.this);
                mMeetMoreDialog.show(getSupportFragmentManager(), "fragment");
            }
            // 重建聊天窗口
            if (mMeetChatDialog != null && mMeetChatDialog.isHidden() && mMeetChatDialog.isVisible()) {
                mMeetChatDialog.dismiss();
                mMeetChatDialog = null;
                mMeetChatDialog = new TrtcChatDialog();
                mMeetChatDialog.show(getSupportFragmentManager(), "fragment");
            }
            if(mRightSharePopupWindow!=null&&mRightSharePopupWindow.isShowing()){
                mRightSharePopupWindow.dismiss();
                showInvitation();
            }
            if(popup_riht!=null&&popup_riht.isShowing()){
                popup_riht.dismiss();
                onShareInvite();
            }
            trtcfloatingManage.switchParms(false);
            // Same rule as the landscape branch, using the portrait layout.
            if(floatingManage==null||(BoardManagerControl.getInstance().getMeeting().isInSharing()&&floatingManage.getVisibility()==View.VISIBLE)||(!BoardManagerControl.getInstance().getMeeting().isInSharing())) {
                TrtcVshow();
            }
        }

        // Colour and shape pickers are closed, not repositioned, on every rotation.
        if (codDialog!=null){
            codDialog.dismiss();
        }

        if (shapeDialog!=null){
            shapeDialog.dismiss();
        }

        // The current top/bottom visibility is applied again so the new layout matches it.
        if(isShowingTopBottom){
            setShowingTopBottom(true);
        }else {
            setShowingTopBottom(false);
        }
        // Any pending mViewRun is removed before reposting, so several quick rotations collapse
        // into one run 400 ms after the last one.
        mViewHandler.removeCallbacks(mViewRun);
        mViewHandler.postDelayed(mViewRun, 400);

        MiaLog.logi("TAG","触发切换横竖屏:");
        /*横竖屏切换后，重置画板编辑状态和工具栏*/
        boolean  isCloseEdit = mMeeting.isClose_board_edit()&&!mMeeting.isShareOwner();
        if (!isCloseEdit){
            if ( doodle_ry.getVisibility() == View.VISIBLE){
                onDisableEdit=true;
                trtc_ll_controller_panel.setVisibility(isLandscape()?View.GONE:View.VISIBLE);
                trtc_ll_controller_panel_right.setVisibility(isLandscape()?View.VISIBLE:View.GONE);
                iv_close_room_right.setVisibility(isLandscape()?View.VISIBLE:View.GONE);
                menuTools.setVisibility(View.GONE);
                mMenuToolsRight.setVisibility(View.GONE);
                trtc_rl_bottom.setVisibility(isLandscape()?View.VISIBLE:View.GONE);
                trtc_rl_bottom_1.setVisibility(View.VISIBLE);
                trtc_rl_bottom_2.setVisibility(isLandscape()?View.GONE:View.VISIBLE);
                EditMode();
                setShowingTopBottom(true);
                speak_feedbook.setVisibility(canSendMsg()? View.VISIBLE:View.GONE);
                message_preview.setVisibility(canOpenChatView()? View.VISIBLE:View.GONE);
            }
        }



    }

    /* 按 onDisableEdit 设置画板编辑状态并刷新编辑按钮 */
    private void EditMode() {
        if (mFragment1 != null&&mFragment1.getDoodleView()!=null){
            mFragment1.getDoodleView().setNewEditModel(onDisableEdit);
            mFragment1.getDoodleView().setEditMode(onDisableEdit);
            // Clears any selected item so no selection carries across the mode change.
            mFragment1.getTouchGestureListener().setSelectedItem(null, 0.0f, 0.0f);
        }
        mpenSizeIndex = 1;
        mcolorIndex = 0;
        // Buttons show as selected only while editing, that is when onDisableEdit is false.
        sl_doodle_edit.setSelected(!onDisableEdit);
        sl_doodle_edit_r.setSelected(!onDisableEdit);

        if (onDisableEdit){
            tv_doodle_edit.setText("编辑");
            tv_doodle_edit.setTextColor(Color.parseColor("#000000"));
            tv_doodle_edit_right.setText("编辑");
            tv_doodle_edit_right.setTextColor(Color.parseColor("#000000"));
        }else {
            tv_doodle_edit.setText("完成");
            tv_doodle_edit.setTextColor(Color.parseColor("#FFFFFF"));
            tv_doodle_edit_right.setText("完成");
            tv_doodle_edit_right.setTextColor(Color.parseColor("#FFFFFF"));
        }
    }

    /**
     * Padding is set inside post so it runs after the icon is attached. 15 dp is converted to
     * pixels for the device.
     */
    private void initPan(){
        iconSmallPenDoodle.post(new Runnable() {
            @Override
            public void run() {
                iconSmallPenDoodle.setPadding(0, ViewUtils.dip2px(NewTRTCMainActivity.this,15),0,0);
            }
        });
    }

    // trtc小白板end
}
