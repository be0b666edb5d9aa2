package com.solnevia.miatable.biz.meet.ui.activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.lihang.ShadowLayout;
import com.solnevia.libs.util.MiaLog;
import com.solnevia.libs.util.SettingUtils;
import com.solnevia.miatable.R;
import com.solnevia.miatable.base.BaseActivity;
import com.solnevia.miatable.bean.WebJoinRoomBean;
import com.solnevia.miatable.bean.WebRoomMemberBean;
import com.solnevia.miatable.bean.doodle.BoardVideoBean;
import com.solnevia.miatable.biz.doodle.floatingview.FloatView;
import com.solnevia.miatable.biz.doodle.fragment.FileDoodleFragment;
import com.solnevia.miatable.biz.doodle.utils.BoardManagerControl;
import com.solnevia.miatable.biz.doodle.utils.TimUtils;
import com.solnevia.miatable.biz.doodle.view.DoodleConfigParams;
import com.solnevia.miatable.biz.file.utils.FileManagerControl;
import com.solnevia.miatable.biz.meet.ui.view.TrtcFloatingManage;
import com.solnevia.miatable.biz.meet.utils.TRTCPersonManagerControl;
import com.solnevia.miatable.biz.newboradview.DoodleFragmentOne;
import com.solnevia.miatable.receiver.NetStateChangeObserver;
import com.solnevia.miatable.utils.DpUtil;
import com.solnevia.miatable.view.CustomOperateDialog;
import com.solnevia.miatable.view.ShapeOperateDialog;
import java.util.ArrayList;

/**
 * Meeting screen that switches between the member video view and the shared whiteboard view, and
 * listens for network, chat and TIM events.
 */
public class NewTRTCMainActivity extends BaseActivity implements FileDoodleFragment.FileDialog_Listener,NetStateChangeObserver, TimUtils.OnChatMessageListener, TimUtils.OnTimListener ,ViewTreeObserver.OnGlobalLayoutListener {

    @BindView(R.id.room_id)
    TextView mRoomIdText;

    @BindView(R.id.message_preview)
    LinearLayout message_preview;

    @BindView(R.id.id_horizontalScrollView)
    RecyclerView mHorizontalScrollView;

    @BindView(R.id.rl_edit)
    LinearLayout rl_edit;

    @BindView(R.id.rl_fy)
    RelativeLayout rl_fy;

    @BindView(R.id.speak_feedbook)
    TextView speak_feedbook;

    @BindView(R.id.trtc_add_iv_h)
    ImageView trtc_add_iv_h;
    @BindView(R.id.trtc_more_iv_h)
    ImageView trtc_more_iv_h;

    @BindView(R.id.sl_doodle_edit)
    ShadowLayout sl_doodle_edit;


    @BindView(R.id.sl_doodle_page)
    ShadowLayout sl_doodle_page;
    @BindView(R.id.rl_edit_right)
    LinearLayout rl_edit_right;
    @BindView(R.id.sl_doodle_edit_r)
    ShadowLayout sl_doodle_edit_r;

    @BindView(R.id.sl_doodle_page_right)
    ShadowLayout sl_doodle_page_right;


    @BindView(R.id.iv_close_room_right)
    ImageView iv_close_room_right;


    @BindView(R.id.trtc_ll_controller_panel_right)
    LinearLayout trtc_ll_controller_panel_right;


    @BindView(R.id.ly_meeting_share_right)
    ImageView ly_meeting_share_right;


    @BindView(R.id.trtc_ll_controller_panel)
    LinearLayout trtc_ll_controller_panel;

    @BindView(R.id.menu_tools)
    HorizontalScrollView menuTools;

    @BindView(R.id.menu_tools_right)
    ScrollView mMenuToolsRight;

    @BindView(R.id.fy_suspended)
    FrameLayout floatingManage;

    @BindView(R.id.ly_meeting_share)
    ImageView ly_meeting_share;
    @BindView(R.id.text_show)
    ImageView text_show;
    @BindView(R.id.doodle_ry)
    RelativeLayout doodle_ry;


    @BindView(R.id.trtc_mp3_ly_h)
    RelativeLayout trtc_mp3_ly_h;

    @BindView(R.id.trtc_mp3_ly_small_h)
    RelativeLayout trtc_mp3_ly_small_h;


    @BindView(R.id.mp3_title_h)
    TextView mp3_title_h;

    @BindView(R.id.trtc_mp3_ly)
    LinearLayout trtc_mp3_ly;
    @BindView(R.id.trtc_change_ly)
    LinearLayout trtc_change_ly;

    @BindView(R.id.trtc_change_iv)
    ImageView trtc_change_iv;

    private FloatView mEnFloatingView;
    private TrtcFloatingManage trtcfloatingManage;

    private CustomOperateDialog codDialog;
    private ShapeOperateDialog shapeDialog;

    private WebJoinRoomBean mMeeting;
    private DoodleFragmentOne mFragment1;
    private DoodleConfigParams mDoodleParams;


    @BindView(R.id.asy_all_rl)
    View asy_all_rl;
    @BindView(R.id.asy_ly_up)
    RelativeLayout asy_ly_up;

    @BindView(R.id.progressBar)
    ProgressBar progressBar;
    @BindView(R.id.progressBar_text)
    TextView progressBar_text;

    @BindView(R.id.asy_ly_load)
    RelativeLayout asy_ly_load;

    @BindView(R.id.asy_trans_iv)
    ImageView asy_trans_iv;

    @BindView(R.id.asy_trans_title_tv)
    TextView asy_trans_title_tv;


    @BindView(R.id.asy_iv)
    ImageView asy_iv;

    @BindView(R.id.asy_title_tv)
    TextView asy_title_tv;

    @BindView(R.id.asy_file_size_tv)
    TextView asy_file_size_tv;


    /**
     * Rebuilds visibility for the current view mode: 2 is the whiteboard/share view and 1 is the
     * member video view. The chat and share buttons at the end are refreshed for every mode.
     * Nothing runs while the activity is inactive, so views are not touched after it stops.
     */
    private void refreshViewState(){
        if(!isActive){
            return;
        }
        MiaLog.logE("NewTRTCMainActivity","refreshViewState mViewMode"+mViewMode);
        if(mViewMode == 2){
//            适配文档共享
            if(BoardManagerControl.getInstance().getBoardVideoBean()!=null && videoBean!=null && videoBean.getKind()!=null && videoBean.getKind().equalsIgnoreCase("audio") && !videoBean.getStatus().equalsIgnoreCase("ready")){
                // Audio media that is not yet "ready" shows the small bar in landscape and the
                // full bar in portrait.
                trtc_mp3_ly_small_h.setVisibility(isLandscape()?View.VISIBLE:View.GONE);
                mp3_title_h.setText(videoBean.getTitle());

                trtc_change_ly.setVisibility(isLandscape()?View.GONE:View.VISIBLE);

                trtc_mp3_ly.setVisibility(isLandscape()?View.GONE:View.VISIBLE);

                trtc_mp3_ly_h.setVisibility(isLandscape()?View.VISIBLE:View.GONE);
            }
            // hasShownViewSwitchVideo is checked before the call, so setTextShowHidden always
            // receives false and runs only once.
            if(trtcfloatingManage != null && trtcfloatingManage.getView() !=null && !hasShownViewSwitchVideo) {
                trtcfloatingManage.getView().setTextShowHidden(hasShownViewSwitchVideo);
                hasShownViewSwitchVideo = true;
            }
            refreshShareTitle();
            // The full switch into board mode runs only while doodle_ry is still hidden, which
            // means on entering mode 2. Later refreshes skip it and keep the current layout.
            // onDisableEdit is set before EditMode() so EditMode() sees the new value.
            if(doodle_ry.getVisibility() != View.VISIBLE) {
                onDisableEdit = true;
                floatingManage.setVisibility(View.GONE);
                text_show.setVisibility(View.GONE);
                trtcfloatingManage.visibility(View.VISIBLE);
                trtc_add_iv_h.setVisibility(View.VISIBLE);
                trtc_more_iv_h.setVisibility(View.VISIBLE);
                doodle_ry.setVisibility(View.VISIBLE);
                rl_edit.setVisibility(View.GONE);
                rl_edit_right.setVisibility(View.GONE);
                mHorizontalScrollView.setVisibility(View.GONE);


                trtc_ll_controller_panel.setVisibility(View.GONE);
                trtc_ll_controller_panel_right.setVisibility(View.GONE);

                iv_close_room_right.setVisibility(View.GONE);

                menuTools.setVisibility(View.GONE);
                mMenuToolsRight.setVisibility(View.GONE);
                trtc_rl_bottom_2.setVisibility(View.VISIBLE);
                trtc_rl_bottom_1.setVisibility(View.VISIBLE);

                sl_doodle_edit.setVisibility(View.GONE);

                sl_doodle_edit_r.setVisibility(View.GONE);

                sl_doodle_page.setVisibility(View.GONE);
                sl_doodle_page_right.setVisibility(View.GONE);

                BoardManagerControl.getInstance().loadVetors();

                EditMode();
                setShowingTopBottom(false);
            }

            // Screen sharing comes first, then a locked board, then a started board, so only one
            // of these layouts applies. Screen sharing always hides the doodle edit and page
            // tools.
            if(mMeeting.isIs_screen_started()){
                menuTools.setVisibility(View.GONE);
                mMenuToolsRight.setVisibility(View.GONE);
                trtc_rl_bottom_2.setVisibility(View.VISIBLE);
                trtc_rl_bottom_1.setVisibility(View.VISIBLE);

                sl_doodle_edit.setVisibility(View.GONE);

                sl_doodle_edit_r.setVisibility(View.GONE);

                sl_doodle_page.setVisibility(View.GONE);
                sl_doodle_page_right.setVisibility(View.GONE);

                trtc_change_iv.setVisibility(isLandscape()?View.GONE:View.VISIBLE);
                rl_edit.setVisibility(isLandscape()?View.GONE:View.VISIBLE);
                rl_edit_right.setVisibility(!isLandscape()?View.GONE:View.VISIBLE);


            }else if (mMeeting.isIs_board_locked()){
                // While the board is locked, the share owner sees the upload progress panel and
                // other members see the "uploading" animation. Progress is reset to 0 only when
                // that panel was not already showing, so repeated refreshes keep the current
                // progress.
                if(mMeeting.isShareOwner()){
                    if(asy_all_rl.getVisibility() != View.VISIBLE || asy_ly_up.getVisibility() != View.VISIBLE){
                        asy_ly_load.setVisibility(View.GONE);
                        progressBar.setMax(100);
                        progressBar.setProgress(0);
                        progressBar_text.setText("0%");
                        asy_ly_up.setVisibility(View.VISIBLE);
                    }
                    asy_title_tv.setText(FileManagerControl.getInstance().getUpLoadFileName());
                    int type = FileManagerControl.getInstance().getFileType();
                    // Type 5 shows the image icon, 2 Word and 3 PPT. Any other type falls back to
                    // the PDF icon.
                    if(type == 5){
                        asy_iv.setImageResource(R.drawable.icon_myimage);
                    }else if(type == 2){
                        asy_iv.setImageResource(R.drawable.icon_word);
                    }else if(type == 3){
                        asy_iv.setImageResource(R.drawable.icon_ppt);
                    }else{
                        asy_iv.setImageResource(R.drawable.icon_pdf);
                    }
                    asy_file_size_tv.setText("文件大小："+ FileManagerControl.getInstance().sizeToString());

                }else {
                    if(asy_all_rl.getVisibility() != View.VISIBLE || asy_ly_load.getVisibility() != View.VISIBLE){
                        asy_ly_load.setVisibility(View.VISIBLE);
                        RequestOptions options = new RequestOptions()
                                .centerCrop()
                                .error(android.R.drawable.stat_notify_error)
                                .priority(Priority.HIGH)
                                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC);
                        Glide.with(this).load(R.drawable.uploading_file).apply(options).into(asy_trans_iv);
                        WebRoomMemberBean member = TRTCPersonManagerControl.getInstance().getMember(mMeeting.getSharer_id());
                        // Used when the sharer is not in the member list.
                        String name = "参会者";
                        if(member!=null){
                            name = member.getNick();
                        }
                        asy_trans_title_tv.setText(name+"正在共享\r\n文件上传中...");

                        asy_ly_up.setVisibility(View.GONE);
                    }
                }
                asy_all_rl.setVisibility(View.VISIBLE);

                sl_doodle_edit.setVisibility(View.GONE);


                sl_doodle_edit_r.setVisibility(View.GONE);


                sl_doodle_page.setVisibility(View.GONE);
                sl_doodle_page_right.setVisibility(View.GONE);
                rl_edit.setVisibility(View.GONE);
                rl_edit_right.setVisibility(View.GONE);
                trtc_change_iv.setVisibility(isLandscape()?View.GONE:View.VISIBLE);


            }else if (mMeeting.isIs_board_started()){
                // Once the board has started, the upload overlay is hidden if either of its panels
                // was still showing.
                if(asy_ly_up.getVisibility() == View.VISIBLE || asy_ly_load.getVisibility() == View.VISIBLE){
                    asy_all_rl.setVisibility(View.GONE);
                }
                // Closed editing applies only to members who are not the share owner. The owner
                // keeps the edit tools.
                boolean isClosedEdit = mMeeting.isClose_board_edit() && !mMeeting.isShareOwner();
                // A board video that is playing or paused hides all edit and page tools. Audio
                // does not hide them.
                if (videoPlayer != null && videoBean != null && (videoBean.getStatus().equalsIgnoreCase("pause") || videoBean.getStatus().equalsIgnoreCase("play")) && videoBean.getKind() != null && videoBean.getKind().equalsIgnoreCase("video") ) {
//                    视频播放中，隐藏编辑工具
                    sl_doodle_edit.setVisibility(View.GONE);

                    sl_doodle_edit_r.setVisibility(View.GONE);


                    sl_doodle_page.setVisibility(View.GONE);
                    sl_doodle_page_right.setVisibility(View.GONE);

                    rl_edit.setVisibility(View.GONE);
                    rl_edit_right.setVisibility(View.GONE);
                }else{
                    rl_edit.setVisibility(isLandscape()?View.GONE:View.VISIBLE);
                    rl_edit_right.setVisibility(!isLandscape()?View.GONE:View.VISIBLE);

                    sl_doodle_edit.setVisibility(!isClosedEdit && !isLandscape()? View.VISIBLE:View.GONE);

                    sl_doodle_edit_r.setVisibility(!isClosedEdit && isLandscape() ? View.VISIBLE:View.GONE);
                    if(mMeeting.isIs_screen_started()){
                        sl_doodle_page.setVisibility(View.GONE);
                        sl_doodle_page_right.setVisibility(View.GONE);
                    }else{
                        sl_doodle_page.setVisibility(isLandscape()?View.GONE:View.VISIBLE);
                        sl_doodle_page_right.setVisibility(!isLandscape()?View.GONE:View.VISIBLE);
                    }
                }
                trtc_change_iv.setVisibility(isLandscape()?View.GONE:View.VISIBLE);
                // Only the share owner sees the clear buttons.
                whiteBoardClearBtn.setVisibility(mMeeting.isShareOwner()?View.VISIBLE:View.GONE);
                whiteBoardClearBtnLandscape.setVisibility(mMeeting.isShareOwner()?View.VISIBLE:View.GONE);
            }
            // Runs once, when editing is closed or a screen share starts. The flag stops it
            // repeating on every refresh.
            if((!onDisableEdit && (mMeeting.isClose_board_edit() || mMeeting.isIs_screen_started()))){
                onDisableEdit = true;
                setShowingTopBottom(isShowingTopBottom);
                EditMode();
            }
            // A View can have only one parent. The stream view is detached from any other
            // FrameLayout before it is added to the doodle view, or addSubView would find it still
            // attached. A view already inside the doodle view is left in place and not re-added.
            if(mMeeting.isIs_screen_started()) {
                // 把屏幕共享画面移入白板
                if (subStreamView != null) {
                    if (subStreamView.getParent() != null && subStreamView.getParent() instanceof FrameLayout) {
                        FrameLayout remove_parent = (FrameLayout) subStreamView.getParent();
                        if (mFragment1 != null && remove_parent != mFragment1.getDoodleView()) {
                            remove_parent.removeView(subStreamView);
                        }
                    }
                    if (subStreamView.getParent() == null) {
                        if (mFragment1 != null && mFragment1.getDoodleView() != null) {
                            mFragment1.onSwitchPage(16, 9, 1, null, true, mDoodleParams);
                            subStreamView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
                            mFragment1.getDoodleView().addSubView(subStreamView);
                        }
                    }
                }
            }
            refreshSmallMediaView();

            //停止除自己和共享者以外成员的视频
            ArrayList<Long> members = TRTCPersonManagerControl.getInstance().getAudioVideoMember();
            long owner = mMeeting.getSharer_id();
            long myId = SettingUtils.getInstance().ownUid();
            for(int j = 0; j < members.size(); j++){
                long modelId = members.get(j);
                if(modelId != myId && modelId != owner){
                    stopVideoView(modelId);
                }
            }

        }else if(mViewMode == 1){

            // Tool dialogs belong to the board view and are closed when returning to the video
            // view.
            if(codDialog!=null && codDialog.isShowing()){
                codDialog.dismiss();
            }
            if(shapeDialog!=null && shapeDialog.isShowing()){
                shapeDialog.dismiss();
            }
            trtc_change_ly.setVisibility(isLandscape()?View.GONE:View.VISIBLE);
            trtc_mp3_ly_small_h.setVisibility(View.GONE);
            trtc_mp3_ly_h.setVisibility(View.GONE);
            trtc_mp3_ly.setVisibility(View.GONE);

            // The hint is shown only the first time a share is seen in this mode. It is hidden
            // whenever no share is running.
            if(mMeeting!=null && mMeeting.isInSharing() && !hasShownViewSwitchShare) {
                text_show.setVisibility(View.VISIBLE);
                hasShownViewSwitchShare = true;
            }else if(!mMeeting.isInSharing()){
                text_show.setVisibility(View.GONE);
            }
            mRoomIdText.setText(mMeeting.getTitle());
            if(isLandscape()){
                trtc_add_iv_h.setVisibility(View.VISIBLE);
                trtc_more_iv_h.setVisibility(View.VISIBLE);
            }
            // The layout switch back to video runs only when leaving board mode, that is when the
            // board or floating window is still visible.
            if(doodle_ry.getVisibility() == View.VISIBLE || floatingManage.getVisibility() == View.VISIBLE) {
                onDisableEdit = true;
                floatingManage.setVisibility(mMeeting!=null && mMeeting.isInSharing()?View.VISIBLE:View.GONE);
                trtcfloatingManage.visibility(View.GONE);
                doodle_ry.setVisibility(View.GONE);
                rl_edit.setVisibility(View.GONE);
                rl_edit_right.setVisibility(View.GONE);
                int member = TRTCPersonManagerControl.getInstance().getAudioVideoMember().size();
                // The member strip is hidden when there are no audio/video members.
                mHorizontalScrollView.setVisibility(member < 1 ? View.GONE : View.VISIBLE);

                if(isLandscape()){
                    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(rl_fy.getLayoutParams());
                    // 设置相对于父元素的位置
                    layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                    layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);

                    // 设置外边距来控制位置
                    // left, top, right, bottom
                    int right = mHorizontalScrollView.getVisibility() == View.GONE ? 0 : (int)DpUtil.dp2px(this, 90);
                    layoutParams.setMargins(0, 0, right, 0);
                    rl_fy.setLayoutParams(layoutParams);
                }

                if(isLandscape()){
                    trtc_ll_controller_panel.setVisibility(View.GONE);
                    trtc_ll_controller_panel_right.setVisibility(View.VISIBLE);

                    iv_close_room_right.setVisibility(View.VISIBLE);

                }else{
                    trtc_ll_controller_panel.setVisibility(View.VISIBLE);
                    trtc_ll_controller_panel_right.setVisibility(View.GONE);

                    iv_close_room_right.setVisibility(View.GONE);
                }


                menuTools.setVisibility(View.GONE);
                mMenuToolsRight.setVisibility(View.GONE);

                trtc_rl_bottom_2.setVisibility(View.VISIBLE);
                trtc_rl_bottom_1.setVisibility(View.VISIBLE);
                sl_doodle_edit.setVisibility(View.GONE);

                sl_doodle_edit_r.setVisibility(View.GONE);

                sl_doodle_page.setVisibility(View.GONE);
                sl_doodle_page_right.setVisibility(View.GONE);

                asy_all_rl.setVisibility(View.GONE);
                if(mMeeting!=null && mMeeting.isInSharing()){
                    // The board vectors are reloaded only while a share is running.
                    BoardManagerControl.getInstance().loadVetors();
                }
                EditMode();
                setShowingTopBottom(true);


                // In mode 1 a screen share plays in the floating window rather than on the board.
                // Without a screen share the stream view is only detached.
                if(subStreamView != null){
                    if(mMeeting.isIs_screen_started()){
                        if(subStreamView.getParent() != null && subStreamView.getParent() instanceof FrameLayout){
                            FrameLayout remove_parent = (FrameLayout) subStreamView.getParent();
                            // Keep the view if it is already in the floating window, so it is not
                            // removed and added again.
                            if(remove_parent != mEnFloatingView){
                                remove_parent.removeView(subStreamView);
                            }
                        }
                        // The window width is the screen's short edge divided by 2.5, and the
                        // height is 9/16 of that width. For a 1080 px short edge: 1080 / 2.5 = 432
                        // wide and 432 * 9 / 16 = 243 high, with integer division truncating.
                        int shortEdge = Math.min(DpUtil.getScreenSizeWidth(this), DpUtil.getScreenSizeHeight(this));
                        int size = (int) ((float) shortEdge / 2.5);
                        subStreamView.setLayoutParams(new FrameLayout.LayoutParams(size, size * 9 / 16));
                        subStreamView.setForegroundGravity(Gravity.CENTER);
                        if(subStreamView.getParent() == null){
                            mEnFloatingView.addViewToFloat(subStreamView);
                        }
                    }else{
                        if(subStreamView.getParent() != null && subStreamView.getParent() instanceof FrameLayout){
                            ((FrameLayout) subStreamView.getParent()).removeView(subStreamView);
                        }
                    }
                }
            }
            // With no sharing, the pencil and marker go back to index 1, a random main colour is
            // picked, and the board is reset before video views are cleared.
            if(mMeeting!=null && !mMeeting.isInSharing()){
                currentPencilIndex = 1;
                currentMarkerPanIndex = 1;
                restartWhiteboard = true;
                // Math.random() is in [0, 1), so colorNum is in [0, 6) and abs changes nothing.
                // The cast applies before % 6, so the result is 1..6. For example, 4.7 becomes 4
                // and then 5.
                double colorNum = Math.abs(Math.random())*6;
                int intColorNum = (int) colorNum%6 + 1;
                MiaLog.logE("TAG", "Math.random "+intColorNum);
                onChangeMainColor(intColorNum);
                if (mFragment1 != null && mFragment1.getDoodleView() != null) {
                    mFragment1.onSwitchPage(16, 9, 1, null, onDisableEdit, mDoodleParams);
                }
                clearVideoView();
            }else if(mMeeting.isIs_screen_started() && videoPlayer != null){
                clearVideoView();
            }
        }
        speak_feedbook.setVisibility(canSendMsg()?View.VISIBLE:View.GONE);
        message_preview.setVisibility(canOpenChatView()?View.VISIBLE:View.GONE);
        ly_meeting_share.setImageResource(mMeeting!=null && mMeeting.isInSharing()?R.drawable.trtc_share_close:R.drawable.trtc_share_open);
        // Same rule as the portrait button: no meeting or no sharing shows the "open" icon.
        ly_meeting_share_right.setImageResource(mMeeting== null || !mMeeting.isInSharing()?R.drawable.trtc_share_open:R.drawable.trtc_share_close);
    }


    /**
     * Board media state read by refreshViewState. When it is null, the audio bar and the hiding of
     * edit tools during video are skipped.
     */
    private BoardVideoBean videoBean;

}
