package com.solnevia.miatable.biz.meet.ui.activity;

import android.content.res.Configuration;
import android.graphics.Color;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import com.solnevia.libs.util.SettingUtils;
import com.solnevia.miatable.R;
import com.solnevia.miatable.base.BaseActivity;
import com.solnevia.miatable.bean.WebJoinRoomBean;
import com.solnevia.miatable.bean.WebRoomMemberBean;
import com.solnevia.miatable.biz.doodle.fragment.FileDoodleFragment;
import com.solnevia.miatable.biz.doodle.utils.TimUtils;
import com.solnevia.miatable.biz.doodle.view.DoodleColor;
import com.solnevia.miatable.biz.doodle.view.DoodleConfigParams;
import com.solnevia.miatable.biz.doodle.view.DoodleDraw;
import com.solnevia.miatable.biz.doodle.view.DoodlePen;
import com.solnevia.miatable.biz.meet.utils.TRTCPersonManagerControl;
import com.solnevia.miatable.biz.newboradview.DoodleFragmentOne;
import com.solnevia.miatable.guideview.Guide;
import com.solnevia.miatable.popup.CameraChangePopup;
import com.solnevia.miatable.popup.CameraChangePopupRight;
import com.solnevia.miatable.ppw.BasePpw;
import com.solnevia.miatable.receiver.NetStateChangeObserver;
import com.solnevia.miatable.utils.DpUtil;
import com.solnevia.miatable.widget.newvideolayout.TRTCVideoManager;
import com.solnevia.miatable.widget.newvideolayout.TrtcVideoView;
import com.tencent.trtc.TRTCCloud;
import com.xujiaji.happybubble.BubbleLayout;
import java.util.ArrayList;

/**
 * Meeting screen that pairs video with a doodle board. Portrait uses the top title bar and bottom
 * panels, landscape uses the "_right" set, and onDisableEdit picks between the controller panel
 * and the pen tools.
 */
public class NewTRTCMainActivity extends BaseActivity implements FileDoodleFragment.FileDialog_Listener, NetStateChangeObserver, TimUtils.OnChatMessageListener, TimUtils.OnTimListener, ViewTreeObserver.OnGlobalLayoutListener {
    @BindView(R.id.icon_large_pen_doodle)
    ImageView iconLargePenDoodle;
    @BindView(R.id.icon_large_pen_doodle_right)
    ImageView iconLargePenDoodle_right;
    @BindView(R.id.icon_small_pen_doodle)
    ImageView iconSmallPenDoodle;
    @BindView(R.id.icon_small_pen_doodle_right)
    ImageView iconSmallPenDoodle_right;
    @BindView(R.id.icon_draw_pen_doodle)
    ImageView icon_draw_pen_doodle;
    @BindView(R.id.icon_draw_pen_doodle_right)
    ImageView icon_draw_pen_doodle_right;
    @BindView(R.id.iv_close_room)
    ImageView iv_close_room;
    @BindView(R.id.iv_close_room_right)
    ImageView iv_close_room_right;
    @BindView(R.id.pen_color_view)
    ImageView penColorView;
    @BindView(R.id.pen_color_view_right)
    ImageView penColorView_right;
    @BindView(R.id.trtc_rl_bottom_1)
    RelativeLayout trtc_rl_bottom_1;
    @BindView(R.id.trtc_rl_bottom_2)
    LinearLayout trtc_rl_bottom_2;
    @BindView(R.id.trtc_rl_bottom_speek)
    LinearLayout trtc_rl_bottom_speek;
    @BindView(R.id.trtc_rl_all)
    RelativeLayout trtc_rl_all;
    @BindView(R.id.refresh_trtc_all)
    TextView refresh_trtc_all;
    @BindView(R.id.speak_feedbook)
    TextView speak_feedbook;
    @BindView(R.id.trtc_rl_bottom_trtc)
    LinearLayout trtc_rl_bottom;
    @BindView(R.id.trtc_ll_controller_panel)
    LinearLayout trtc_ll_controller_panel;
    @BindView(R.id.trtc_ll_controller_panel_right)
    LinearLayout trtc_ll_controller_panel_right;
    @BindView(R.id.rl_bottom_layout_right)
    RelativeLayout rl_bottom_layout_right;
    @BindView(R.id.ly_bottom)
    LinearLayout ly_bottom;
    @BindView(R.id.menu_tools)
    HorizontalScrollView menuTools;
    @BindView(R.id.menu_tools_right)
    ScrollView mMenuToolsRight;
    @BindView(R.id.m_doodle_title_bar)
    View m_doodle_title_bar;
    @BindView(R.id.m_doodle_title_bar_right)
    View m_doodle_title_bar_right;

    private RelativeLayout.LayoutParams ly_bottomlp;
    private CameraChangePopup mCameraChangePopup;
    private CameraChangePopupRight mCameraChangePopupRight;
    private WebJoinRoomBean mMeeting;
    private TRTCCloud mTRTCCloud;
    private boolean isStartLocalAudio;
    private ArrayList<String> colorStrings = new ArrayList<>();
    private ArrayList<Integer> colorResources = new ArrayList<>();
    private ArrayList<Integer> colorResources_f = new ArrayList<>();
    private ArrayList<Integer> smallPenResources = new ArrayList<>();
    private ArrayList<Integer> largePenResources = new ArrayList<>();
    private ArrayList<Integer> rightSmallPenResources = new ArrayList<>();
    private ArrayList<Integer> rightLargePenResources = new ArrayList<>();
    private DoodleConfigParams mDoodleParams;
    private int mcolorIndex = 0;
    private DoodleFragmentOne mFragment1;
    private int currentPencilIndex = 1;
    private boolean onDisableEdit = true;
    private Guide guide;
    private boolean isShowingTopBottom = true;

    /**
     * The dimmed background and the refresh text are shown or hidden together.
     */
    private void showAllRefresh(boolean isShow) {
        if (isShow) {
            trtc_rl_all.setBackgroundResource(R.color.hlfTransparent);
            refresh_trtc_all.setVisibility(View.VISIBLE);
        } else {
            refresh_trtc_all.setVisibility(View.GONE);
            trtc_rl_all.setBackground(null);
        }
    }

    /**
     * The local user's view is stopped with stopLocalPreview and any other user's with
     * stopRemoteView. The manager keys views by the uid as a string.
     */
    public void stopVideoView(final long uid) {
        TrtcVideoView trtcVideoView = TRTCVideoManager.getInstance().findCloudViewView(uid + "");
        if (trtcVideoView != null) {
            if (uid == SettingUtils.getInstance().ownUid()) {
                mTRTCCloud.stopLocalPreview();
            } else {
                mTRTCCloud.stopRemoteView(uid + "");
            }
            trtcVideoView.detach();
            TRTCVideoManager.getInstance().removeView(String.valueOf(uid));
        }
        // The member's playing flag is cleared even when no view was found.
        WebRoomMemberBean webRoomMemberBean = TRTCPersonManagerControl.getInstance().getMember(uid);
        if (webRoomMemberBean != null) {
            webRoomMemberBean.setStartPlaying(false);
        }
    }

    /**
     * Acts only while audio is enabled, so repeated calls do nothing. Audio is muted before
     * capture stops.
     */
    public void stopLocalAudio() {
        if (TRTCPersonManagerControl.getInstance().isEnableAudio()) {
            TRTCPersonManagerControl.getInstance().setIsEnableAudio("closed");
            mTRTCCloud.muteLocalAudio(true);
            mTRTCCloud.stopLocalAudio();
            isStartLocalAudio = false;
            updateTabAudioAndVideo();
            TRTCPersonManagerControl.getInstance().addRefreshType(1);
        }
    }

    public boolean isLandscape() {
        return getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    public boolean isShowingTopBottom() {
        return isShowingTopBottom;
    }

    /**
     * Any open camera popup is dismissed first, because its anchor may be hidden or moved by the
     * visibility changes below.
     */
    private void setShowingTopBottom(boolean b) {
        this.isShowingTopBottom = b;
        if (mCameraChangePopup != null) {
            mCameraChangePopup.dismiss();
        }
        if (mCameraChangePopupRight != null) {
            mCameraChangePopupRight.dismiss();
        }
        final boolean landscape = isLandscape();
        if (isShowingTopBottom) {
            // Tool menus show only while editing is allowed (onDisableEdit false): the horizontal
            // one in portrait and the vertical one in landscape.
            menuTools.setVisibility(onDisableEdit || isLandscape() ? View.GONE : View.VISIBLE);
            mMenuToolsRight.setVisibility(onDisableEdit || !isLandscape() ? View.GONE : View.VISIBLE);
            trtc_rl_bottom_1.setVisibility(onDisableEdit ? View.VISIBLE : View.GONE);
            speak_feedbook.setVisibility(canSendMsg() ? View.VISIBLE : View.GONE);
            trtc_rl_bottom_speek.setVisibility(View.VISIBLE);
            trtc_ll_controller_panel.setVisibility(onDisableEdit ? (isLandscape() ? View.GONE : View.VISIBLE) : View.GONE);
            trtc_ll_controller_panel_right.setVisibility(onDisableEdit ? (isLandscape() ? View.VISIBLE : View.GONE) : View.GONE);
            iv_close_room_right.setVisibility(onDisableEdit ? (isLandscape() ? View.VISIBLE : View.GONE) : View.GONE);

            if (landscape) {
                m_doodle_title_bar.setVisibility(View.GONE);
                // The guide belongs to the portrait title bar, so it is dismissed whenever that
                // bar is hidden.
                if (guide != null) {
                    guide.dismiss();
                }
                m_doodle_title_bar_right.setVisibility(View.VISIBLE);
                setBottomLp();
                trtc_rl_bottom.setVisibility(View.GONE);
                trtc_rl_bottom_2.setVisibility(View.GONE);
                rl_bottom_layout_right.setVisibility(View.VISIBLE);
            } else {
                trtc_rl_bottom_2.setVisibility(onDisableEdit ? View.VISIBLE : View.GONE);
                m_doodle_title_bar.setVisibility(View.VISIBLE);
                // The guide is shown only to the host, and only while the setting says it has not
                // been shown yet.
                if (mMeeting.isHost()&&  !SettingUtils.getInstance().getShowGuideView()) {
                    showGuideView();
                }
                m_doodle_title_bar_right.setVisibility(View.GONE);
                trtc_rl_bottom.setVisibility(View.VISIBLE);
                SetBottomRetrunLp();
                rl_bottom_layout_right.setVisibility(View.GONE);
            }
        } else {
            if (landscape) {
                setBottomLp();
            } else {
                SetBottomRetrunLp();
                // With the bars hidden in portrait, the speak row is hidden too. In landscape it
                // is left as it was.
                trtc_rl_bottom_speek.setVisibility(View.GONE);
            }
            m_doodle_title_bar.setVisibility(View.GONE);
            if (guide != null) {
                guide.dismiss();
            }
            m_doodle_title_bar_right.setVisibility(View.GONE);
            trtc_rl_bottom.setVisibility(View.GONE);
            rl_bottom_layout_right.setVisibility(View.GONE);
        }
    }

    /**
     * Shares the ly_bottomlp instance with setBottomLp, so each call changes the same params
     * object. ly_bottomlp must be set before either runs.
     */
    private void SetBottomRetrunLp() {
        ly_bottom.setVisibility(View.VISIBLE);
        ly_bottomlp.rightMargin = 0;
        ly_bottom.setLayoutParams(ly_bottomlp);
        // In portrait, only the chairman sees the controller panel.
        trtc_ll_controller_panel.setVisibility(mMeeting.isIs_chairman() ? View.VISIBLE : View.GONE);
        iv_close_room.setVisibility(View.VISIBLE);
    }

    private void setBottomLp() {
        RelativeLayout.LayoutParams lp = ly_bottomlp;
        lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        // Leaves 80dp on the right, presumably for the right-hand controls shown in landscape.
        lp.rightMargin = (int) DpUtil.dp2px(this, 80.0F);
        ly_bottom.setLayoutParams(lp);
        ly_bottom.setOrientation(LinearLayout.VERTICAL);
        trtc_ll_controller_panel.setVisibility(View.GONE);
        iv_close_room.setVisibility(View.GONE);
    }

    private void showDrawDialog() {
        // Edit mode is left before the popup opens, so choosing a pen, size or colour applies to
        // drawing rather than to a selected item.
        this.mFragment1.getDoodleView().setEditMode(false);
        resetTop();
        icon_draw_pen_doodle.setImageResource(R.drawable.icon_draw_pen_doodle_f);
        icon_draw_pen_doodle_right.setImageResource(R.drawable.icon_draw_pen_doodle_f);

        BasePpw basePpw = new BasePpw(this);
        View contentView = View.inflate(this, R.layout.ppw_1v1_draw, null);
        basePpw.setContentView(contentView);
        // Measuring with spec 0 (UNSPECIFIED) gives a measured size before the popup is shown,
        // which the offsets and arrow position below depend on.
        contentView.measure(0, 0);

        View anchorView = findViewById(R.id.icon_draw_pen_doodle);
        if (isLandscape()) {
            anchorView = findViewById(R.id.icon_draw_pen_doodle_right);
        }
        // Centres the popup horizontally over the anchor, e.g. content 300px wide over a 60px
        // anchor gives -(300-60)/2 = -120. showAsDropDown places the popup below the anchor, so
        // lifting it by its own height plus the anchor height puts it above the anchor.
        final int xoff = -(contentView.getMeasuredWidth() - anchorView.getWidth()) / 2;
        final int yoff = -contentView.getMeasuredHeight() - anchorView.getHeight();

        //箭头定位
        final BubbleLayout mBubbleLayout = contentView.findViewById(R.id.bbl);

        int[] locations = new int[2];
        anchorView.getLocationOnScreen(locations);
        int mX = locations[0];

        // In landscape the arrow sits near the popup's right edge, offset back by half the anchor
        // width and 20px. In portrait it uses the anchor's x on screen.
        mBubbleLayout.setLookPosition(isLandscape() ? contentView.getMeasuredWidth() - anchorView.getWidth() / 2 - 20 : mX);
        basePpw.showAsDropDown(anchorView, xoff, yoff);

        final LinearLayout drawLayout = contentView.findViewById(R.id.ll_draw);
        final LinearLayout ll_draw_size = contentView.findViewById(R.id.ll_draw_size);
        final LinearLayout ll_draw_color = contentView.findViewById(R.id.ll_draw_color);

        //画笔样式
        if (mDoodleParams.mPen == DoodlePen.BRUSH) {
            if (mFragment1 != null) {
                // drawType 0 is never highlighted. Any positive value must be a valid child index
                // of ll_draw.
                if (mFragment1.getDoodleView().drawType > 0) {
                    drawLayout.getChildAt(mFragment1.getDoodleView().drawType).setBackgroundColor(Color.parseColor("#22000000"));
                }
            }
        }
        // Child 0 of each row is skipped by these loops. A child's index is passed to chooseDraw
        // unchanged, so it is also the drawType that gets highlighted above.
        for (int i = 1; i < drawLayout.getChildCount(); i++) {
            final int index = i;
            drawLayout.getChildAt(i).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    chooseDraw(index);
                    basePpw.dismiss();
                    icon_draw_pen_doodle.setImageResource(R.drawable.icon_draw_pen_doodle_f);
                    icon_draw_pen_doodle_right.setImageResource(R.drawable.icon_draw_pen_doodle_f);
                }
            });
        }

        //画笔大小设置
        ((ImageView) ll_draw_size.getChildAt(currentPencilIndex + 1)).setImageResource(R.drawable.circle_000);
        for (int i = 1; i < ll_draw_size.getChildCount(); i++) {
            final int index = i;
            ll_draw_size.getChildAt(i).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((ImageView) ll_draw_size.getChildAt(currentPencilIndex + 1)).setImageResource(R.drawable.circle_ccc);
                    ((ImageView) ll_draw_size.getChildAt(index)).setImageResource(R.drawable.circle_000);
                    // Child index i maps to pen size index i - 1, so currentPencilIndex + 1 is the
                    // child that shows as selected.
                    onChangePenSizeWithIndex(index - 1);
                }
            });
        }
        //画笔颜色设置
        ((ImageView) ll_draw_color.getChildAt(mcolorIndex + 1)).setImageResource(colorResources.get(mcolorIndex));
        for (int i = 1; i < ll_draw_color.getChildCount(); i++) {
            final int index = i;
            ll_draw_color.getChildAt(i).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((ImageView) ll_draw_color.getChildAt(mcolorIndex + 1)).setImageResource(colorResources_f.get(mcolorIndex));
                    // Colour child i maps to mcolorIndex i - 1. Every colour list must hold at
                    // least one entry per child after the first, or get() throws.
                    mcolorIndex = index - 1;
                    ((ImageView) ll_draw_color.getChildAt(mcolorIndex + 1)).setImageResource(colorResources.get(mcolorIndex));
                    iconSmallPenDoodle.setImageResource(smallPenResources.get(mcolorIndex));
                    iconLargePenDoodle.setImageResource(largePenResources.get(mcolorIndex));
                    penColorView.setImageResource(colorResources.get(mcolorIndex));

                    penColorView_right.setImageResource(colorResources.get(mcolorIndex));
                    iconSmallPenDoodle_right.setImageResource(rightSmallPenResources.get(mcolorIndex));
                    iconLargePenDoodle_right.setImageResource(rightLargePenResources.get(mcolorIndex));

                    // The colour is set in the params, in the static DoodleDraw.color and on the
                    // live doodle, so new strokes and later-created items all use it.
                    mDoodleParams.mColor = Color.parseColor(colorStrings.get(mcolorIndex));
                    DoodleDraw.color = Color.parseColor(colorStrings.get(mcolorIndex));
                    if (mFragment1 != null && mFragment1.getDoodle() != null) {
                        mFragment1.getDoodle().setColor(new DoodleColor(mDoodleParams.mColor));
                        mFragment1.getDoodleView().setEditMode(false);
                    }

                }
            });
        }
    }

    /**
     * Switching pen type clears the current selection and marker mode, then reapplies the current
     * size so the new brush starts at it. Without a fragment, nothing changes.
     */
    private void chooseDraw(int type) {
        if (mFragment1 != null) {
            mFragment1.getDoodleView().drawType = type;
            mDoodleParams.mPen = DoodlePen.BRUSH;
            mFragment1.getTouchGestureListener().setSelectedItem(null, 0.0F, 0.0F);
            mFragment1.getDoodleView().setMarker(false);
            mFragment1.getDoodleView().setEditMode(false);
            mFragment1.getDoodle().setPen(DoodlePen.BRUSH);
            onChangePenSizeWithIndex(currentPencilIndex);
        }
    }

}
