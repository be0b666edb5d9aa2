package com.solnevia.miatable.biz.meet.ui.activity;

import android.os.Handler;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.lihang.ShadowLayout;
import com.solnevia.libs.util.MiaLog;
import com.solnevia.libs.util.SettingUtils;
import com.solnevia.miatable.R;
import com.solnevia.miatable.base.BaseActivity;
import com.solnevia.miatable.bean.DetailRequestBean;
import com.solnevia.miatable.bean.WebJoinRoomBean;
import com.solnevia.miatable.bean.WebRoomMemberBean;
import com.solnevia.miatable.bean.doodle.BoardRemoveBean;
import com.solnevia.miatable.bean.doodle.BoardSwitchPageBean;
import com.solnevia.miatable.bean.doodle.BoardVectorBean;
import com.solnevia.miatable.bean.doodle.BoardVideoBean;
import com.solnevia.miatable.bean.doodle.core.TimMessageDataBaseBean;
import com.solnevia.miatable.biz.doodle.fragment.FileDoodleFragment;
import com.solnevia.miatable.biz.doodle.utils.BoardManagerControl;
import com.solnevia.miatable.biz.doodle.utils.TimUtils;
import com.solnevia.miatable.biz.meet.ui.adapter.BarrageListAdapter;
import com.solnevia.miatable.biz.meet.ui.view.TRTCVideo;
import com.solnevia.miatable.biz.meet.utils.TRTCPersonManagerControl;
import com.solnevia.miatable.biz.newboradview.DoodleFragmentOne;
import com.solnevia.miatable.biz.newboradview.TrtcChatDialog;
import com.solnevia.miatable.popup.InputTextDialog;
import com.solnevia.miatable.receiver.NetStateChangeObserver;
import com.solnevia.miatable.room.operation.ChatRecordOperation;
import com.solnevia.miatable.utils.DialogUtils;
import com.solnevia.miatable.utils.GsonUtils;
import com.solnevia.miatable.utils.TipDialog;

/**
 * Meeting screen. It keeps the whiteboard, shared audio/video panels and chat preview in step with
 * board and chat callbacks, for both orientations.
 */
public class NewTRTCMainActivity extends BaseActivity
        implements FileDoodleFragment.FileDialog_Listener, NetStateChangeObserver, TimUtils.OnChatMessageListener, TimUtils.OnTimListener, ViewTreeObserver.OnGlobalLayoutListener {

    @BindView(R.id.video_player)
    TRTCVideo videoPlayer;
    @BindView(R.id.id_chat_recyclerview)
    RecyclerView id_chat_recyclerview;
    @BindView(R.id.tv_chat_num)
    TextView tv_chat_num;
    @BindView(R.id.trtc_mp3_ly)
    LinearLayout trtc_mp3_ly;
    @BindView(R.id.mp3_imge)
    ImageView mp3_imge;
    @BindView(R.id.mp3_title)
    TextView mp3_title;
    @BindView(R.id.mp3_imge_h)
    ImageView mp3_imge_h;
    @BindView(R.id.trtc_mp3_ly_h)
    RelativeLayout trtc_mp3_ly_h;
    @BindView(R.id.mp3_imge_small_h)
    ImageView mp3_imge_small_h;
    @BindView(R.id.trtc_mp3_ly_small_h)
    RelativeLayout trtc_mp3_ly_small_h;
    @BindView(R.id.sl_doodle_edit)
    ShadowLayout sl_doodle_edit;
    @BindView(R.id.sl_doodle_page)
    ShadowLayout sl_doodle_page;
    @BindView(R.id.tv_doodle_page)
    TextView tv_doodle_page;
    @BindView(R.id.rl_edit)
    LinearLayout rl_edit;
    @BindView(R.id.menu_tools_right)
    ScrollView mMenuToolsRight;
    @BindView(R.id.menu_tools)
    HorizontalScrollView menuTools;
    @BindView(R.id.doodle_text_right)
    TextView doodle_text_right;
    @BindView(R.id.sl_doodle_page_right)
    ShadowLayout sl_doodle_page_right;
    @BindView(R.id.sl_doodle_edit_r)
    ShadowLayout sl_doodle_edit_r;
    @BindView(R.id.rl_edit_right)
    LinearLayout rl_edit_right;
    @BindView(R.id.tv_doodle_page_right)
    TextView tv_doodle_page_right;
    @BindView(R.id.message_preview)
    LinearLayout message_preview;
    @BindView(R.id.room_id)
    TextView mRoomIdText;
    @BindView(R.id.trtc_rl_bottom_1)
    RelativeLayout trtc_rl_bottom_1;
    @BindView(R.id.trtc_rl_bottom_2)
    LinearLayout trtc_rl_bottom_2;

    private boolean isOpenFeedBook = true; //是否打开留言板
    private boolean isActive = false; //页面是否展示
    private boolean isEnterRoom = false; //是否刚刚加入房间
    private boolean isEnteredRoom = false; //已经成功加入房间

    private BoardVideoBean videoBean;
    private TrtcChatDialog mMeetChatDialog; //聊天

    private DoodleFragmentOne mFragment1; //涂鸦层 ,空白画板
    /**
     * Id of the item open in nowEditdialog, or null.
     */
    private String editId = null; //正在编辑的ID

    private boolean mp3TitleIsShow = false;

    private BarrageListAdapter mBarrageListAdapter;

    private InputTextDialog nowEditdialog;

    private WebJoinRoomBean mMeeting;

    /**
     * Only 1 and 2 are checked in this class. Drawing, edit bars and the share title are used only
     * in mode 2.
     */
    private int mViewMode = 1; //显示模式

    /**
     * True means the drawing toolbars stay hidden.
     */
    private boolean onDisableEdit = true;

    private boolean canSendMsg(){ //是否能发送
        // Sending needs the board open, edit tools off, and the member manager's permission.
        return isOpenFeedBook && onDisableEdit && TRTCPersonManagerControl.getInstance().canSendMessage();
    }

    private boolean canOpenChatView(){ //是否可以展开留言板
        // The chat view can open only with edit tools off and at least one stored message.
        return onDisableEdit && ChatRecordOperation.getInstance().getAllMessage().size()>0;
    }

    private void initVectorListener() {
        // Remove before adding, so repeated calls never register this activity twice.
        BoardManagerControl.getInstance().removeBoardListener(this);
        BoardManagerControl.getInstance().setVectorListener(this, new BoardManagerControl.OnVectorListener() {
            @Override
            public void onReceiveVector(final BoardVectorBean bean) { //接收矢量回调
                // While the page is hidden, only the video state is kept up to date, so playback
                // is right when it returns. Vectors received meanwhile are dropped, not drawn.
                if (!isActive){
                    if (bean instanceof BoardVideoBean) {
                        videoBean = (BoardVideoBean) bean;
                        setVideoRefrsh();
                    }
                    return;
                }
                MiaLog.logE("---","onReceiveVector bean = "+ GsonUtils.getGson().toJson(bean));
                if (bean instanceof BoardVideoBean) {
                    videoBean = (BoardVideoBean) bean;
                    setVideoRefrsh();
                } else {
                    // Drawing callbacks only act in mode 2. In other modes the board is not
                    // updated.
                    if (mViewMode != 2){
                        return;
                    }
                    initData(bean,true);
                    //刷新涂鸦画板
                    if (mFragment1!=null) {
                        mFragment1.getDoodle().refresh();
                    }
                }
            }

            @Override
            public void onSwitchPage(final BoardSwitchPageBean bean) {/**切页回调*/
                // While hidden, only the video panel follows the current page's video bean.
                if (!isActive){
                    if (BoardManagerControl.getInstance().getBoardVideoBean()!=null){
                        videoBean = BoardManagerControl.getInstance().getBoardVideoBean();
                        setVideoRefrsh();
                    }else{
                        clearVideoView();
                    }
                    return;
                }
                MiaLog.logE("NewTRTCMainActivity", "onSwitchPage" + bean.getWBID() + " page " + bean.getCurPage());
                // The first page switch after entering the room ends the loading indicator.
                if (isEnterRoom) {
                    hideLoading();
                }
                if (BoardManagerControl.getInstance().getBoardVideoBean()!=null){
                    videoBean = BoardManagerControl.getInstance().getBoardVideoBean();
                    setVideoRefrsh();
                }else{
                    clearVideoView();
                }
                refreshWhiteboardView(bean);
            }

            @Override
            public void onReceiveRemove(BoardRemoveBean bean) {  //删除矢量回调
                // Removes and clears only reset the video panel while hidden; board items are left
                // until mode 2 is active.
                if (!isActive){
                    if (BoardManagerControl.getInstance().getBoardVideoBean()==null){
                        clearVideoView();
                    }
                    return;
                }
                MiaLog.logi("NewTRTCMainActivity", "删除的id：" + bean.getRmID() );
                if (mViewMode != 2){
                    return;
                }
                if (mFragment1 != null) {
                    mFragment1.getDoodleView().removeItem(bean.getRmID());
                }
                // If the item being edited is removed, its text dialog is closed. editId is
                // cleared only when that dialog was still showing.
                if (editId != null && bean.getRmID().equalsIgnoreCase(editId)) {
                    if (nowEditdialog != null && nowEditdialog.isShowing()) {
                        nowEditdialog.dismiss();
                        nowEditdialog = null;
                        editId = null;
                    }
                }
                if (BoardManagerControl.getInstance().getBoardVideoBean()==null){
                    clearVideoView();
                }
            }

            @Override
            public void onClearBoard() {  //清屏回调
                if (!isActive){
                    if (BoardManagerControl.getInstance().getBoardVideoBean()==null){
                        clearVideoView();
                    }
                    return;
                }
                MiaLog.logi("NewTRTCMainActivity", "onClearBoard() 清屏");
                if (mViewMode != 2){
                    return;
                }
                if (mFragment1 != null) {
                    mFragment1.getDoodleView().clear();
                }
                if (BoardManagerControl.getInstance().getBoardVideoBean()==null){
                    clearVideoView();
                }
            }

            @Override
            public void onSendError() {
                //发送矢量失败重试
                DialogUtils.showDialog(NewTRTCMainActivity.this, "提示", "发送矢量失败，请重试",new TipDialog.OnClickListener() {
                    @Override
                    public void onClickConfirm(View v) {
                        // Confirming clears the busy flag so the next vector can be sent.
                        BoardManagerControl.getInstance().setBusy(false);
                    }
                });

            }
        });
    }

    /**
     * Needs mMeeting to be set. videoBean is always cleared, even when the views are not bound.
     */
    private void clearVideoView(){
        MiaLog.logE("NewTRTCMainActivity","clearVideoView");
        if (videoPlayer!=null) {
            trtc_mp3_ly.setVisibility(View.GONE);
            trtc_mp3_ly_h.setVisibility(View.GONE);
            trtc_mp3_ly_small_h.setVisibility(View.GONE);
            videoPlayer.setVideoBean(null);
            // Mode 1 hides both edit bars. Other modes show the one that matches the orientation.
            if (mViewMode == 1){
                rl_edit_right.setVisibility(View.GONE);
                rl_edit.setVisibility(View.GONE);
            }else {
                rl_edit_right.setVisibility(isLandscape()?View.VISIBLE:View.GONE);
                rl_edit.setVisibility(isLandscape()?View.GONE:View.VISIBLE);
            }
            refreshShareTitle();

            // Everyone may edit unless board editing is closed; then only the share owner may.
            boolean isEdit = mMeeting.isClose_board_edit() ? mMeeting.isShareOwner() : true;
            // While a video is playing or paused, both edit buttons stay hidden whatever isEdit
            // says.
            if (videoPlayer!=null && videoPlayer.getVisibility() == View.VISIBLE && (videoPlayer.isPlaying() || videoPlayer.isPaused()) && videoBean!=null && videoBean.getKind()!=null && videoBean.getKind().equalsIgnoreCase("video")){
                sl_doodle_edit.setVisibility(View.GONE);
                sl_doodle_edit_r.setVisibility(View.GONE);
            }else{
                sl_doodle_edit.setVisibility((isEdit && !isLandscape())?View.VISIBLE:View.GONE);
                sl_doodle_edit_r.setVisibility((isEdit && isLandscape())?View.VISIBLE:View.GONE);
            }
        }
        videoBean = null;
    }

    private void setVideoRefrsh(){
        MiaLog.logE("NewTRTCMainActivity", "setVideoRefrsh" + " isEnteredRoom " + isEnteredRoom);
        // Nothing is shown before the room is joined. Callers still store videoBean first, so a
        // later call can show it.
        if (!isEnteredRoom){
            return;
        }
        // Audio that is not "ready" shows the mp3 panel only in mode 2. The panel goes on the
        // right in landscape and the bottom in portrait.
        if (videoBean!=null && videoBean.getKind()!=null && videoBean.getKind().equalsIgnoreCase("audio")) {
            if (!videoBean.getStatus().equalsIgnoreCase("ready")){
                trtc_mp3_ly.setVisibility(!isLandscape() && mViewMode == 2 ?View.VISIBLE:View.GONE);
                trtc_mp3_ly_h.setVisibility(isLandscape() && mViewMode == 2?View.VISIBLE:View.GONE);
                ((RequestBuilder)Glide.with(this).load(R.drawable.mp3_gif_ice).diskCacheStrategy(DiskCacheStrategy.ALL)).into(mp3_imge);
                ((RequestBuilder)Glide.with(this).load(R.drawable.mp3_gif_ice).diskCacheStrategy(DiskCacheStrategy.ALL)).into(mp3_imge_h);
                ((RequestBuilder)Glide.with(this).load(R.drawable.mp3_gif_ice).diskCacheStrategy(DiskCacheStrategy.ALL)).into(mp3_imge_small_h);
                mp3_title.setText(videoBean.getTitle());
                mp3_title.setVisibility(View.VISIBLE);
                // The title has just been made visible, so this flag is always reset at once. Each
                // call posts its own hide, 5000 ms later.
                mp3TitleIsShow = true;
                if (mp3_title.getVisibility() == View.VISIBLE) {
                    mp3TitleIsShow = false;
                    mp3_title.setText(videoBean.getTitle());
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mp3_title.setVisibility(View.GONE);
                        }
                    },5000);
                }
            }else{
                trtc_mp3_ly.setVisibility(View.GONE);
                trtc_mp3_ly_h.setVisibility(View.GONE);
                trtc_mp3_ly_small_h.setVisibility(View.GONE);
            }

            // In mode 2 the edit bar follows orientation for every audio state.
            if (mViewMode == 2) {
                rl_edit.setVisibility(isLandscape() ? View.GONE : View.VISIBLE);
                rl_edit_right.setVisibility(isLandscape() ? View.VISIBLE : View.GONE);
            }
        }else {
            trtc_mp3_ly.setVisibility(View.GONE);
            trtc_mp3_ly_h.setVisibility(View.GONE);
            trtc_mp3_ly_small_h.setVisibility(View.GONE);
            // A non-audio item that is not "ready" forces view-only mode and hides every edit bar
            // and toolbar. getStatus() must not be null once kind is set.
            if (videoBean!=null && videoBean.getKind()!=null && !videoBean.getStatus().equalsIgnoreCase("ready")){
                if (mViewMode == 2) {
                    onDisableEdit = true;
                    EditMode();
                    rl_edit_right.setVisibility(View.GONE);
                    rl_edit.setVisibility(View.GONE);
                    menuTools.setVisibility(View.GONE);
                    mMenuToolsRight.setVisibility(View.GONE);
                }
            }else{
                if (mViewMode == 2) {
                    rl_edit_right.setVisibility(isLandscape() ? View.VISIBLE : View.GONE);
                    rl_edit.setVisibility(isLandscape() ? View.GONE : View.VISIBLE);

                    // Toolbars appear only when editing is on, on the side that matches the
                    // orientation.
                    menuTools.setVisibility(onDisableEdit ? View.GONE : isLandscape() ? View.VISIBLE : View.GONE);
                    sl_doodle_page.setVisibility(isLandscape() ? View.GONE : View.VISIBLE);
                    mMenuToolsRight.setVisibility(onDisableEdit ? View.GONE : isLandscape() ? View.VISIBLE : View.GONE);
                    sl_doodle_page_right.setVisibility(isLandscape() ? View.VISIBLE : View.GONE);

                    boolean isEdit = mMeeting.isClose_board_edit() ? mMeeting.isShareOwner() : true;
                    sl_doodle_edit.setVisibility((isEdit && !isLandscape()) ? View.VISIBLE : View.GONE);
                    sl_doodle_edit_r.setVisibility((isEdit && isLandscape()) ? View.VISIBLE : View.GONE);
                }
            }
        }
        // A null bean is never passed here; clearing the player goes through clearVideoView.
        if (videoBean!=null) {
            videoPlayer.setVideoBean(videoBean);
        }
        // Bottom bars and the share title are refreshed only in mode 2, even when videoBean is
        // null.
        if (mViewMode == 2) {
            trtc_rl_bottom_2.setVisibility(View.VISIBLE);
            trtc_rl_bottom_1.setVisibility(View.VISIBLE);
            refreshVideoTitile(videoBean);
        }
    }

    private void refreshVideoTitile(BoardVideoBean videoBean){
        if (mViewMode == 2) {
            long sharer_id = mMeeting.getSharer_id();
            WebRoomMemberBean member = TRTCPersonManagerControl.getInstance().getMember(mMeeting.getSharer_id());
            // The name falls back in this order: "我" for our own uid, then member nick, then board
            // operator nick, then "其他人".
            String name = sharer_id == SettingUtils.getInstance().ownUid() ? "我" : member != null ? member.getNick() : mMeeting.getBoard_operator_nick() != null ? mMeeting.getBoard_operator_nick() : "其他人";
            // Screen sharing takes priority over any media title.
            String livename = mMeeting.isIs_screen_started() ? "正在观看" + name + "的屏幕" : videoPlayer != null && videoBean != null  && videoBean.getTitle()!=null? name + "正在分享" + videoBean.getTitle() : name + "正在分享音/视频";
            doodle_text_right.setText(livename);
            mRoomIdText.setText(livename);
        }
    }

    private void refreshPageInfo() {
        /**刷新页数*/
        //获取当前切页信息
        BoardSwitchPageBean bean = BoardManagerControl.getInstance().getCurrentSwitchPage();
        if(bean != null){
            // Shows "第3页" by default, or "3/12" once the resource loaded and reports 12 pages.
            String currentPage = "第" + (bean.getCurPage()) + "页";
            DetailRequestBean resBean = BoardManagerControl.getInstance().getmCurrentResourceBean();
            if(resBean != null && resBean.isSuccess()){
                currentPage = bean.getCurPage() + "/" + BoardManagerControl.getInstance().currentResourceTotalPage();
            }
            tv_doodle_page.setText(currentPage);
            tv_doodle_page_right.setText(currentPage);
        }
    }

    @Override
    public void onReceiveMessage(TimMessageDataBaseBean msg) {/**接收到新消息**/
        if (mMeetChatDialog!=null) mMeetChatDialog.onReceive(msg);
        if (mBarrageListAdapter!=null){
            mBarrageListAdapter.add(msg);
            id_chat_recyclerview.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The delay lets the adapter take the new item. The list holds at least that
                    // item, so the index is never below 0.
                    id_chat_recyclerview.smoothScrollToPosition(id_chat_recyclerview.getAdapter().getItemCount()-1);
                }
            },600);
        }

        // Unread messages are counted only while the board is closed. With it open, the count is
        // reset to 0 and the badge is hidden.
        if (!isOpenFeedBook) {  //非打开留言板，设置消息数
            TimUtils.getInstance().addNotReadMessageCount();
            tv_chat_num.setVisibility(View.VISIBLE);
            tv_chat_num.setText(TimUtils.getInstance().getNotReadMessageCount() + "");
        } else {  //主动展开留言板状态 消息数0
            TimUtils.getInstance().resetReadMessageCount();
            tv_chat_num.setText("");
            tv_chat_num.setVisibility(View.GONE);
        }
        // The preview needs edit tools off and at least one stored message.
        message_preview.setVisibility(canOpenChatView() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onSendMessage(TimMessageDataBaseBean message) {
        if (mBarrageListAdapter!=null){
            mBarrageListAdapter.add(message);
            id_chat_recyclerview.postDelayed(new Runnable() {
                @Override
                public void run() {
                    id_chat_recyclerview.smoothScrollToPosition(id_chat_recyclerview.getAdapter().getItemCount()-1);
                }
            },600);
        }
        // Sending also refreshes the preview, because the first message can make it appear.
        message_preview.setVisibility(canOpenChatView() ? View.VISIBLE : View.GONE);

    }
}
