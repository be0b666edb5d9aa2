/*
 * Binds the meeting activity to its layout. The constructor finds each required view by resource
 * id, casts it, and stores it in the activity's own fields. Each clickable view also gets a
 * debounced listener that forwards to the activity's single onClick. Views that carry a listener
 * are also kept in this object's private fields, so unbind can remove the listener and drop every
 * reference. The expected sequence is one construction after the layout exists, then exactly one
 * unbind. Lookups run top to bottom and stop at the first view that is missing or of the wrong
 * type.
 */
package com.solnevia.miatable.biz.meet.ui.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lihang.ShadowLayout;
import com.solnevia.miatable.R;
import com.solnevia.miatable.biz.doodle.view.NoScrollViewPager;
import com.solnevia.miatable.biz.meet.ui.view.TRTCVideo;
import com.solnevia.miatable.view.mine_ImageViewPlus;

/**
 * Binds the meeting screen's views to NewTRTCMainActivity's fields and sends clicks on the
 * ids of its @OnClick to onClick. The numeric ids 2131296524 and 2131297333 stay numeric, as in
 * the @OnClick; res/values/public.xml pins them.
 */
public class NewTRTCMainActivity_ViewBinding implements Unbinder {
  /**
   * The activity whose fields are filled in. It is set in the constructor and is the first thing
   * unbind clears to null, which is how a repeated unbind is detected.
   */
  private NewTRTCMainActivity target;

  /**
   * Each private View from here down holds one view that received a click listener, 57 in all, so
   * that unbind can take the listeners off again. The first 45 are also stored in an activity
   * field; the last 12 are bound only for the click method. Views that get an activity field but
   * no listener have no entry here.
   */
  private View tvTrtcTopTimeLyView;
  private View iconCleanPenDoodleView;
  private View iconCleanPenDoodleRightView;
  private View speakFeedbookView;
  private View speakApplyTvView;
  private View imgMUserAvatarsView;
  private View imgHeadBackgroundView;
  private View lyMeetingShareRightView;
  private View lyMeetingShareView;
  private View trtcAddIvHView;
  private View trtcMoreIvHView;
  private View slDoodleEditView;
  private View slDoodleEditRView;
  private View ivCloseRoomRightView;
  private View trtcMp3LySmallHView;
  private View trtcMp3LyView;
  private View trtcChangeIvView;
  private View tvDoodlePageView;
  private View tvDoodlePageRightView;
  private View startLocalPreviewView;
  private View startLocalPreviewRightView;
  private View titleLyDetailView;
  private View iconLargePenDoodleView;
  private View iconLargePenDoodleRightView;
  private View iconSmallPenDoodleView;
  private View iconSmallPenDoodleRightView;
  private View iconDrawPenDoodleView;
  private View iconDrawPenDoodleRightView;
  private View ivCloseRoomView;
  private View penColorViewRightView;
  private View refreshTrtcAllView;
  private View feedbookOpenTvView;
  private View closeFeedbookView;
  private View asyCancelView;
  private View rlHeadBackgroundView;
  private View doodleBtnBackRightView;
  private View iconTextPenDoodleView;
  private View iconTextPenDoodleRightView;
  private View iconLaserPenDoodleView;
  private View iconLaserPenDoodleRightView;
  private View iconEraserPenDoodleView;
  private View iconEraserPenDoodleRightView;
  private View audioHandView;
  private View audioHandRightView;
  private View addInvitationView;
  /**
   * mDoodleTitleRightView and the fields after it hold views bound only for onClick. The activity
   * has no field pointing at them, so this object holds the only reference kept here.
   */
  private View mDoodleTitleRightView;
  private View ivMoreSettingView;
  /**
   * Holds the view with id pen_color. It is a different object from the activity's own
   * penColorView field, which is bound to pen_color_view without a listener. A change to one name
   * must not be applied to the other.
   */
  private View penColorView;
  private View penColorRightView;
  private View trtcTitleStartView;
  private View trtcMp3ShowUpView;
  private View iconInsertImgView;
  private View iconInsertImgRightView;
  private View trtcTitleStartRightView;
  private View iconBackDoodleView;
  /**
   * view7f09010c and view7f090435 hold the two views that are looked up by a bare integer id
   * instead of an R.id constant. They have a listener but no activity field.
   */
  private View view7f09010c;
  private View view7f090435;

  /**
   * Searches under the window's decor view, so the activity must already have set its content
   * view. If it has not, the first required lookup (tv_no_net) fails with IllegalStateException
   * before anything is bound.
   */
  public NewTRTCMainActivity_ViewBinding(NewTRTCMainActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Accepts any root view to search under, and every lookup below is confined to that subtree.
   * target is final because each anonymous listener captures it and calls back into it.
   */
  public NewTRTCMainActivity_ViewBinding(final NewTRTCMainActivity target, View source) {
    // Stored before the lookups begin. If a later lookup throws, the exception leaves the
    // constructor and no Unbinder reaches the caller. Activity fields written before the failure
    // stay set and nothing can clear them through unbind.
    this.target = target;

    // findRequiredViewAsType finds the view under source and casts it to the given class. A
    // missing id or a view of the wrong class throws IllegalStateException, and the message quotes
    // the description, here field 'tv_no_net'. A successful call never writes null into the
    // activity.
    target.tv_no_net = Utils.findRequiredViewAsType(source, R.id.tv_no_net, "field 'tv_no_net'", TextView.class);
    target.net_layout = Utils.findRequiredViewAsType(source, R.id.net_layout, "field 'net_layout'", RelativeLayout.class);
    target.mp3_title = Utils.findRequiredViewAsType(source, R.id.mp3_title, "field 'mp3_title'", TextView.class);
    target.mp3_title_h = Utils.findRequiredViewAsType(source, R.id.mp3_title_h, "field 'mp3_title_h'", TextView.class);
    target.mp3_imge = Utils.findRequiredViewAsType(source, R.id.mp3_imge, "field 'mp3_imge'", ImageView.class);
    target.mp3_imge_h = Utils.findRequiredViewAsType(source, R.id.mp3_imge_h, "field 'mp3_imge_h'", ImageView.class);
    target.mp3_imge_small_h = Utils.findRequiredViewAsType(source, R.id.mp3_imge_small_h, "field 'mp3_imge_small_h'", ImageView.class);
    target.room_time = Utils.findRequiredViewAsType(source, R.id.room_time, "field 'room_time'", TextView.class);
    target.room_time_h = Utils.findRequiredViewAsType(source, R.id.room_time_h, "field 'room_time_h'", TextView.class);
    // The field name and the id differ: videoPlayer is filled from video_player. The layout must
    // declare TRTCVideo or a subclass at that id, otherwise the cast check throws.
    target.videoPlayer = Utils.findRequiredViewAsType(source, R.id.video_player, "field 'videoPlayer'", TRTCVideo.class);
    target.tv_trtc_people = Utils.findRequiredViewAsType(source, R.id.tv_trtc_people, "field 'tv_trtc_people'", TextView.class);
    target.mTv_trtc_top_join_new_user = Utils.findRequiredViewAsType(source, R.id.tv_trtc_top_join_new_user, "field 'mTv_trtc_top_join_new_user'", TextView.class);
    target.tv_trtc_top_time = Utils.findRequiredViewAsType(source, R.id.tv_trtc_top_time, "field 'tv_trtc_top_time'", TextView.class);
    // A reused local for each clickable view. It holds the untyped result of findRequiredView, and
    // the cast and the listener both use it. The activity field and the listener therefore always
    // refer to the same view object.
    View view;
    // The description names both the field and the method, so a missing id reports that both
    // bindings failed. castView then checks the class on its own terms: a view that exists but is
    // not a LinearLayout throws with the field-only description.
    view = Utils.findRequiredView(source, R.id.tv_trtc_top_time_ly, "field 'tv_trtc_top_time_ly' and method 'onClick'");
    target.tv_trtc_top_time_ly = Utils.castView(view, R.id.tv_trtc_top_time_ly, "field 'tv_trtc_top_time_ly'", LinearLayout.class);
    // Kept only so unbind can call setOnClickListener(null) on this exact view later. The activity
    // field holds the same object, but unbind nulls that field first and so does not use it.
    tvTrtcTopTimeLyView = view;
    // DebouncingOnClickListener ignores a click that arrives while any earlier click from a
    // listener of this type is still pending on the main thread. For example, a tap on
    // tv_trtc_top_time_ly and then a tap on iv_close_room, both delivered before the re-enable
    // task runs, reach onClick only once, for the first.
    view.setOnClickListener(new DebouncingOnClickListener() {
      // doClick is the hook the debouncing listener calls once its check passes. onClick is never
      // registered directly as the view's listener.
      @Override
      public void doClick(View p0) {
        // Every listener in this class calls the same onClick and passes the clicked view. The
        // activity must therefore tell the buttons apart by that view, for example by its id.
        target.onClick(p0);
      }
    });
    // The field is named whiteBoardClearBtn but the id is icon_clean_pen_doodle. The description
    // strings use the field name, so failure messages name the field, not the id.
    view = Utils.findRequiredView(source, R.id.icon_clean_pen_doodle, "field 'whiteBoardClearBtn' and method 'onClick'");
    target.whiteBoardClearBtn = Utils.castView(view, R.id.icon_clean_pen_doodle, "field 'whiteBoardClearBtn'", ImageView.class);
    iconCleanPenDoodleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The _right id feeds whiteBoardClearBtnLandscape. Many controls below come in pairs like
    // this, one id without a suffix and one with _right or _r, and both members of a pair call the
    // same onClick.
    view = Utils.findRequiredView(source, R.id.icon_clean_pen_doodle_right, "field 'whiteBoardClearBtnLandscape' and method 'onClick'");
    target.whiteBoardClearBtnLandscape = Utils.castView(view, R.id.icon_clean_pen_doodle_right, "field 'whiteBoardClearBtnLandscape'", ImageView.class);
    iconCleanPenDoodleRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // message_preview and trtc_ll_controller_panel are bound to fields only. Clicks on them do
    // nothing here unless the activity attaches its own listener.
    target.message_preview = Utils.findRequiredViewAsType(source, R.id.message_preview, "field 'message_preview'", LinearLayout.class);
    target.trtc_ll_controller_panel = Utils.findRequiredViewAsType(source, R.id.trtc_ll_controller_panel, "field 'trtc_ll_controller_panel'", LinearLayout.class);
    // A TextView that takes clicks. The description mentions both field and method because this
    // one view serves both roles.
    view = Utils.findRequiredView(source, R.id.speak_feedbook, "field 'speak_feedbook' and method 'onClick'");
    target.speak_feedbook = Utils.castView(view, R.id.speak_feedbook, "field 'speak_feedbook'", TextView.class);
    speakFeedbookView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.speak_apply_tv, "field 'speak_apply_tv' and method 'onClick'");
    target.speak_apply_tv = Utils.castView(view, R.id.speak_apply_tv, "field 'speak_apply_tv'", TextView.class);
    speakApplyTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.trtc_main_all_view_rl = Utils.findRequiredViewAsType(source, R.id.trtc_main_all_view_rl, "field 'trtc_main_all_view_rl'", RelativeLayout.class);
    // mMainLayout is filled from trtc_main_layout; trtc_main_all_view_rl on the line above is a
    // separate view under a separate id.
    target.mMainLayout = Utils.findRequiredViewAsType(source, R.id.trtc_main_layout, "field 'mMainLayout'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.img_mUserAvatars, "field 'img_mUserAvatars' and method 'onClick'");
    // The cast target is the app's own mine_ImageViewPlus class. A layout that places a plain
    // ImageView at img_mUserAvatars fails here even though clicks would otherwise work.
    target.img_mUserAvatars = Utils.castView(view, R.id.img_mUserAvatars, "field 'img_mUserAvatars'", mine_ImageViewPlus.class);
    imgMUserAvatarsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tv_user_big_name = Utils.findRequiredViewAsType(source, R.id.tv_user_big_name, "field 'tv_user_big_name'", TextView.class);
    target.trtc_title = Utils.findRequiredViewAsType(source, R.id.trtc_title, "field 'trtc_title'", TextView.class);
    target.trtc_start_time = Utils.findRequiredViewAsType(source, R.id.trtc_start_time, "field 'trtc_start_time'", TextView.class);
    target.trtc_user_name = Utils.findRequiredViewAsType(source, R.id.trtc_user_name, "field 'trtc_user_name'", TextView.class);
    target.ly_bottom = Utils.findRequiredViewAsType(source, R.id.ly_bottom, "field 'ly_bottom'", LinearLayout.class);
    target.id_chat_recyclerview = Utils.findRequiredViewAsType(source, R.id.id_chat_recyclerview, "field 'id_chat_recyclerview'", RecyclerView.class);
    // mRoomIdText is filled from room_id, not from an id matching its name.
    target.mRoomIdText = Utils.findRequiredViewAsType(source, R.id.room_id, "field 'mRoomIdText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.img_headBackground, "field 'img_headBackground' and method 'onClick'");
    target.img_headBackground = Utils.castView(view, R.id.img_headBackground, "field 'img_headBackground'", ImageView.class);
    imgHeadBackgroundView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // floatingManage is filled from fy_suspended and must be a FrameLayout.
    target.floatingManage = Utils.findRequiredViewAsType(source, R.id.fy_suspended, "field 'floatingManage'", FrameLayout.class);
    target.trtc_title_top_ly = Utils.findRequiredViewAsType(source, R.id.trtc_title_top_ly, "field 'trtc_title_top_ly'", LinearLayout.class);
    target.doodle_ry = Utils.findRequiredViewAsType(source, R.id.doodle_ry, "field 'doodle_ry'", RelativeLayout.class);
    target.tv_doodle_edit = Utils.findRequiredViewAsType(source, R.id.tv_doodle_edit, "field 'tv_doodle_edit'", TextView.class);
    target.tv_doodle_edit_right = Utils.findRequiredViewAsType(source, R.id.tv_doodle_edit_right, "field 'tv_doodle_edit_right'", TextView.class);
    // mViewPager is filled from vp_doodles and must be the NoScrollViewPager class, not a plain
    // ViewPager.
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.vp_doodles, "field 'mViewPager'", NoScrollViewPager.class);
    target.doodle_text_right = Utils.findRequiredViewAsType(source, R.id.doodle_text_right, "field 'doodle_text_right'", TextView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    target.progressBar_text = Utils.findRequiredViewAsType(source, R.id.progressBar_text, "field 'progressBar_text'", TextView.class);
    target.recording_img = Utils.findRequiredViewAsType(source, R.id.recording_img, "field 'recording_img'", ImageView.class);
    target.recording_img_r = Utils.findRequiredViewAsType(source, R.id.recording_img_r, "field 'recording_img_r'", ImageView.class);
    target.recording_tv = Utils.findRequiredViewAsType(source, R.id.recording_tv, "field 'recording_tv'", TextView.class);
    target.recording_tv_r = Utils.findRequiredViewAsType(source, R.id.recording_tv_r, "field 'recording_tv_r'", TextView.class);
    // Fetched with findRequiredView and no cast, so any View subclass at recording_tv_view or
    // recording_tv_view_r passes. Only a missing id can fail.
    target.recording_tv_view = Utils.findRequiredView(source, R.id.recording_tv_view, "field 'recording_tv_view'");
    target.recording_tv_view_r = Utils.findRequiredView(source, R.id.recording_tv_view_r, "field 'recording_tv_view_r'");
    target.iv_title_ice_lock = Utils.findRequiredViewAsType(source, R.id.iv_title_ice_lock, "field 'iv_title_ice_lock'", ImageView.class);
    // ly_meeting_share_right is bound before ly_meeting_share, so if both ids are missing the
    // error names the _right one. The same first-failure rule holds for every pair in this
    // constructor.
    view = Utils.findRequiredView(source, R.id.ly_meeting_share_right, "field 'ly_meeting_share_right' and method 'onClick'");
    target.ly_meeting_share_right = Utils.castView(view, R.id.ly_meeting_share_right, "field 'ly_meeting_share_right'", ImageView.class);
    lyMeetingShareRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ly_meeting_share, "field 'ly_meeting_share' and method 'onClick'");
    target.ly_meeting_share = Utils.castView(view, R.id.ly_meeting_share, "field 'ly_meeting_share'", ImageView.class);
    lyMeetingShareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // menuTools must be a HorizontalScrollView. mHorizontalScrollView on the next line must be a
    // RecyclerView despite its name, or castView throws.
    target.menuTools = Utils.findRequiredViewAsType(source, R.id.menu_tools, "field 'menuTools'", HorizontalScrollView.class);
    target.mHorizontalScrollView = Utils.findRequiredViewAsType(source, R.id.id_horizontalScrollView, "field 'mHorizontalScrollView'", RecyclerView.class);
    target.rl_edit = Utils.findRequiredViewAsType(source, R.id.rl_edit, "field 'rl_edit'", LinearLayout.class);
    target.rl_fy = Utils.findRequiredViewAsType(source, R.id.rl_fy, "field 'rl_fy'", RelativeLayout.class);
    // trtc_add_iv_h and trtc_more_iv_h both send their clicks to onClick, as every listener here
    // does. Nothing in this class tells them apart.
    view = Utils.findRequiredView(source, R.id.trtc_add_iv_h, "field 'trtc_add_iv_h' and method 'onClick'");
    target.trtc_add_iv_h = Utils.castView(view, R.id.trtc_add_iv_h, "field 'trtc_add_iv_h'", ImageView.class);
    trtcAddIvHView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.trtc_more_iv_h, "field 'trtc_more_iv_h' and method 'onClick'");
    target.trtc_more_iv_h = Utils.castView(view, R.id.trtc_more_iv_h, "field 'trtc_more_iv_h'", ImageView.class);
    trtcMoreIvHView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // ShadowLayout containers can be clickable too: sl_doodle_edit gets a listener, while
    // sl_doodle_page below is bound as a field only.
    view = Utils.findRequiredView(source, R.id.sl_doodle_edit, "field 'sl_doodle_edit' and method 'onClick'");
    target.sl_doodle_edit = Utils.castView(view, R.id.sl_doodle_edit, "field 'sl_doodle_edit'", ShadowLayout.class);
    slDoodleEditView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.sl_doodle_page = Utils.findRequiredViewAsType(source, R.id.sl_doodle_page, "field 'sl_doodle_page'", ShadowLayout.class);
    target.rl_edit_right = Utils.findRequiredViewAsType(source, R.id.rl_edit_right, "field 'rl_edit_right'", LinearLayout.class);
    // The _r suffix here plays the role that _right plays elsewhere. The description uses the
    // field name sl_doodle_edit_r exactly.
    view = Utils.findRequiredView(source, R.id.sl_doodle_edit_r, "field 'sl_doodle_edit_r' and method 'onClick'");
    target.sl_doodle_edit_r = Utils.castView(view, R.id.sl_doodle_edit_r, "field 'sl_doodle_edit_r'", ShadowLayout.class);
    slDoodleEditRView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.sl_doodle_page_right = Utils.findRequiredViewAsType(source, R.id.sl_doodle_page_right, "field 'sl_doodle_page_right'", ShadowLayout.class);
    // The right-hand close button is bound before the one without a suffix. The two are separate
    // listeners and separate private fields, each cleared on its own in unbind.
    view = Utils.findRequiredView(source, R.id.iv_close_room_right, "field 'iv_close_room_right' and method 'onClick'");
    target.iv_close_room_right = Utils.castView(view, R.id.iv_close_room_right, "field 'iv_close_room_right'", ImageView.class);
    ivCloseRoomRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.trtc_ll_controller_panel_right = Utils.findRequiredViewAsType(source, R.id.trtc_ll_controller_panel_right, "field 'trtc_ll_controller_panel_right'", LinearLayout.class);
    // mMenuToolsRight must be a vertical ScrollView, unlike menuTools, which must be a
    // HorizontalScrollView.
    target.mMenuToolsRight = Utils.findRequiredViewAsType(source, R.id.menu_tools_right, "field 'mMenuToolsRight'", ScrollView.class);
    target.text_show = Utils.findRequiredViewAsType(source, R.id.text_show, "field 'text_show'", ImageView.class);
    target.trtc_mp3_ly_h = Utils.findRequiredViewAsType(source, R.id.trtc_mp3_ly_h, "field 'trtc_mp3_ly_h'", RelativeLayout.class);
    // trtc_mp3_ly_small_h must be a RelativeLayout while trtc_mp3_ly below must be a LinearLayout.
    // Changing either container's type in the layout requires changing its cast class here.
    view = Utils.findRequiredView(source, R.id.trtc_mp3_ly_small_h, "field 'trtc_mp3_ly_small_h' and method 'onClick'");
    target.trtc_mp3_ly_small_h = Utils.castView(view, R.id.trtc_mp3_ly_small_h, "field 'trtc_mp3_ly_small_h'", RelativeLayout.class);
    trtcMp3LySmallHView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.trtc_mp3_ly, "field 'trtc_mp3_ly' and method 'onClick'");
    target.trtc_mp3_ly = Utils.castView(view, R.id.trtc_mp3_ly, "field 'trtc_mp3_ly'", LinearLayout.class);
    trtcMp3LyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.trtc_change_ly = Utils.findRequiredViewAsType(source, R.id.trtc_change_ly, "field 'trtc_change_ly'", LinearLayout.class);
    // trtc_change_ly holds only a field, while trtc_change_iv inside this block gets a listener.
    view = Utils.findRequiredView(source, R.id.trtc_change_iv, "field 'trtc_change_iv' and method 'onClick'");
    target.trtc_change_iv = Utils.castView(view, R.id.trtc_change_iv, "field 'trtc_change_iv'", ImageView.class);
    trtcChangeIvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // asy_all_rl is an untyped View, so any container type works. The asy_* views after it are
    // cast to specific classes and would fail if their types change.
    target.asy_all_rl = Utils.findRequiredView(source, R.id.asy_all_rl, "field 'asy_all_rl'");
    target.asy_ly_up = Utils.findRequiredViewAsType(source, R.id.asy_ly_up, "field 'asy_ly_up'", RelativeLayout.class);
    target.asy_ly_load = Utils.findRequiredViewAsType(source, R.id.asy_ly_load, "field 'asy_ly_load'", RelativeLayout.class);
    target.asy_trans_iv = Utils.findRequiredViewAsType(source, R.id.asy_trans_iv, "field 'asy_trans_iv'", ImageView.class);
    target.asy_trans_title_tv = Utils.findRequiredViewAsType(source, R.id.asy_trans_title_tv, "field 'asy_trans_title_tv'", TextView.class);
    target.asy_iv = Utils.findRequiredViewAsType(source, R.id.asy_iv, "field 'asy_iv'", ImageView.class);
    target.asy_title_tv = Utils.findRequiredViewAsType(source, R.id.asy_title_tv, "field 'asy_title_tv'", TextView.class);
    target.asy_file_size_tv = Utils.findRequiredViewAsType(source, R.id.asy_file_size_tv, "field 'asy_file_size_tv'", TextView.class);
    target.tv_chat_num = Utils.findRequiredViewAsType(source, R.id.tv_chat_num, "field 'tv_chat_num'", TextView.class);
    // tv_doodle_page and tv_doodle_page_right are clickable TextViews, whereas the sl_doodle_page*
    // ShadowLayouts were bound without listeners.
    view = Utils.findRequiredView(source, R.id.tv_doodle_page, "field 'tv_doodle_page' and method 'onClick'");
    target.tv_doodle_page = Utils.castView(view, R.id.tv_doodle_page, "field 'tv_doodle_page'", TextView.class);
    tvDoodlePageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_doodle_page_right, "field 'tv_doodle_page_right' and method 'onClick'");
    target.tv_doodle_page_right = Utils.castView(view, R.id.tv_doodle_page_right, "field 'tv_doodle_page_right'", TextView.class);
    tvDoodlePageRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.trtc_rl_bottom_1 = Utils.findRequiredViewAsType(source, R.id.trtc_rl_bottom_1, "field 'trtc_rl_bottom_1'", RelativeLayout.class);
    target.trtc_rl_bottom_2 = Utils.findRequiredViewAsType(source, R.id.trtc_rl_bottom_2, "field 'trtc_rl_bottom_2'", LinearLayout.class);
    // The field is mStartLocalPreview and the id is start_local_preview. The _right counterpart
    // that follows keeps the id-style name start_local_preview_right.
    view = Utils.findRequiredView(source, R.id.start_local_preview, "field 'mStartLocalPreview' and method 'onClick'");
    target.mStartLocalPreview = Utils.castView(view, R.id.start_local_preview, "field 'mStartLocalPreview'", ImageView.class);
    startLocalPreviewView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.start_local_preview_right, "field 'start_local_preview_right' and method 'onClick'");
    target.start_local_preview_right = Utils.castView(view, R.id.start_local_preview_right, "field 'start_local_preview_right'", ImageView.class);
    startLocalPreviewRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // trtc_participants_number is filled from join_meeting_numbers. Its _right counterpart uses
    // the id trtc_participants_number_right.
    target.trtc_participants_number = Utils.findRequiredViewAsType(source, R.id.join_meeting_numbers, "field 'trtc_participants_number'", TextView.class);
    target.trtc_participants_number_right = Utils.findRequiredViewAsType(source, R.id.trtc_participants_number_right, "field 'trtc_participants_number_right'", TextView.class);
    // title_ly_detail is a LinearLayout with a listener, so taps anywhere in it that no child
    // consumes arrive at onClick as this view.
    view = Utils.findRequiredView(source, R.id.title_ly_detail, "field 'title_ly_detail' and method 'onClick'");
    target.title_ly_detail = Utils.castView(view, R.id.title_ly_detail, "field 'title_ly_detail'", LinearLayout.class);
    titleLyDetailView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.trtc_rl_all = Utils.findRequiredViewAsType(source, R.id.trtc_rl_all, "field 'trtc_rl_all'", RelativeLayout.class);
    target.iv_join_user_num = Utils.findRequiredViewAsType(source, R.id.iv_join_user_num, "field 'iv_join_user_num'", ImageView.class);
    target.iv_join_user_num_right = Utils.findRequiredViewAsType(source, R.id.iv_join_user_num_right, "field 'iv_join_user_num_right'", ImageView.class);
    // The pen tools (large, small, draw, text, laser, eraser) each bind a base id and a _right id.
    // Each of these 12 views gets its own listener and its own private field.
    view = Utils.findRequiredView(source, R.id.icon_large_pen_doodle, "field 'iconLargePenDoodle' and method 'onClick'");
    target.iconLargePenDoodle = Utils.castView(view, R.id.icon_large_pen_doodle, "field 'iconLargePenDoodle'", ImageView.class);
    iconLargePenDoodleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.icon_large_pen_doodle_right, "field 'iconLargePenDoodle_right' and method 'onClick'");
    target.iconLargePenDoodle_right = Utils.castView(view, R.id.icon_large_pen_doodle_right, "field 'iconLargePenDoodle_right'", ImageView.class);
    iconLargePenDoodleRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.icon_small_pen_doodle, "field 'iconSmallPenDoodle' and method 'onClick'");
    target.iconSmallPenDoodle = Utils.castView(view, R.id.icon_small_pen_doodle, "field 'iconSmallPenDoodle'", ImageView.class);
    iconSmallPenDoodleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.icon_small_pen_doodle_right, "field 'iconSmallPenDoodle_right' and method 'onClick'");
    target.iconSmallPenDoodle_right = Utils.castView(view, R.id.icon_small_pen_doodle_right, "field 'iconSmallPenDoodle_right'", ImageView.class);
    iconSmallPenDoodleRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.icon_draw_pen_doodle, "field 'icon_draw_pen_doodle' and method 'onClick'");
    target.icon_draw_pen_doodle = Utils.castView(view, R.id.icon_draw_pen_doodle, "field 'icon_draw_pen_doodle'", ImageView.class);
    iconDrawPenDoodleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.icon_draw_pen_doodle_right, "field 'icon_draw_pen_doodle_right' and method 'onClick'");
    target.icon_draw_pen_doodle_right = Utils.castView(view, R.id.icon_draw_pen_doodle_right, "field 'icon_draw_pen_doodle_right'", ImageView.class);
    iconDrawPenDoodleRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // iv_close_room is bound here, well after iv_close_room_right. The order only affects which id
    // a failure message names first.
    view = Utils.findRequiredView(source, R.id.iv_close_room, "field 'iv_close_room' and method 'onClick'");
    target.iv_close_room = Utils.castView(view, R.id.iv_close_room, "field 'iv_close_room'", ImageView.class);
    ivCloseRoomView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // penColorView is filled from pen_color_view with no listener, but penColorView_right on the
    // next line does get one. Both ids only set a field on the activity side; the clickable
    // pen_color and pen_color_right ids are bound further down as method-only.
    target.penColorView = Utils.findRequiredViewAsType(source, R.id.pen_color_view, "field 'penColorView'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.pen_color_view_right, "field 'penColorView_right' and method 'onClick'");
    target.penColorView_right = Utils.castView(view, R.id.pen_color_view_right, "field 'penColorView_right'", ImageView.class);
    penColorViewRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.trtc_rl_bottom_speek = Utils.findRequiredViewAsType(source, R.id.trtc_rl_bottom_speek, "field 'trtc_rl_bottom_speek'", LinearLayout.class);
    // refresh_trtc_all is a TextView and must stay one, or the cast fails.
    view = Utils.findRequiredView(source, R.id.refresh_trtc_all, "field 'refresh_trtc_all' and method 'onClick'");
    target.refresh_trtc_all = Utils.castView(view, R.id.refresh_trtc_all, "field 'refresh_trtc_all'", TextView.class);
    refreshTrtcAllView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // trtc_rl_bottom is filled from trtc_rl_bottom_trtc. It is a LinearLayout, while
    // trtc_rl_bottom_1 above is a RelativeLayout.
    target.trtc_rl_bottom = Utils.findRequiredViewAsType(source, R.id.trtc_rl_bottom_trtc, "field 'trtc_rl_bottom'", LinearLayout.class);
    target.rl_bottom_layout_right = Utils.findRequiredViewAsType(source, R.id.rl_bottom_layout_right, "field 'rl_bottom_layout_right'", RelativeLayout.class);
    // Both doodle title bars are fetched untyped, so only the presence of the id is checked.
    target.m_doodle_title_bar = Utils.findRequiredView(source, R.id.m_doodle_title_bar, "field 'm_doodle_title_bar'");
    target.m_doodle_title_bar_right = Utils.findRequiredView(source, R.id.m_doodle_title_bar_right, "field 'm_doodle_title_bar_right'");
    // feedbook_open_tv must be an ImageView, while close_feedbook below is a TextView. Both lead
    // to the same onClick.
    view = Utils.findRequiredView(source, R.id.feedbook_open_tv, "field 'feedbook_open_tv' and method 'onClick'");
    target.feedbook_open_tv = Utils.castView(view, R.id.feedbook_open_tv, "field 'feedbook_open_tv'", ImageView.class);
    feedbookOpenTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.close_feedbook, "field 'close_feedbook' and method 'onClick'");
    target.close_feedbook = Utils.castView(view, R.id.close_feedbook, "field 'close_feedbook'", TextView.class);
    closeFeedbookView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // asy_cancel is the only clickable view among the asy_* group. The other asy_* views are
    // field-only.
    view = Utils.findRequiredView(source, R.id.asy_cancel, "field 'asy_cancel' and method 'onClick'");
    target.asy_cancel = Utils.castView(view, R.id.asy_cancel, "field 'asy_cancel'", TextView.class);
    asyCancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_headBackground, "field 'rl_headBackground' and method 'onClick'");
    target.rl_headBackground = Utils.castView(view, R.id.rl_headBackground, "field 'rl_headBackground'", RelativeLayout.class);
    rlHeadBackgroundView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.doodle_btn_back_right, "field 'doodle_btn_back_right' and method 'onClick'");
    target.doodle_btn_back_right = Utils.castView(view, R.id.doodle_btn_back_right, "field 'doodle_btn_back_right'", ImageView.class);
    doodleBtnBackRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.icon_text_pen_doodle, "field 'iconTextPenDoodle' and method 'onClick'");
    target.iconTextPenDoodle = Utils.castView(view, R.id.icon_text_pen_doodle, "field 'iconTextPenDoodle'", ImageView.class);
    iconTextPenDoodleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.icon_text_pen_doodle_right, "field 'iconTextPenDoodle_right' and method 'onClick'");
    target.iconTextPenDoodle_right = Utils.castView(view, R.id.icon_text_pen_doodle_right, "field 'iconTextPenDoodle_right'", ImageView.class);
    iconTextPenDoodleRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.icon_laser_pen_doodle, "field 'iconLaserPenDoodle' and method 'onClick'");
    target.iconLaserPenDoodle = Utils.castView(view, R.id.icon_laser_pen_doodle, "field 'iconLaserPenDoodle'", ImageView.class);
    iconLaserPenDoodleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.icon_laser_pen_doodle_right, "field 'iconLaserPenDoodle_right' and method 'onClick'");
    target.iconLaserPenDoodle_right = Utils.castView(view, R.id.icon_laser_pen_doodle_right, "field 'iconLaserPenDoodle_right'", ImageView.class);
    iconLaserPenDoodleRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.icon_eraser_pen_doodle, "field 'iconEraserPenDoodle' and method 'onClick'");
    target.iconEraserPenDoodle = Utils.castView(view, R.id.icon_eraser_pen_doodle, "field 'iconEraserPenDoodle'", ImageView.class);
    iconEraserPenDoodleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.icon_eraser_pen_doodle_right, "field 'iconEraserPenDoodle_right' and method 'onClick'");
    target.iconEraserPenDoodle_right = Utils.castView(view, R.id.icon_eraser_pen_doodle_right, "field 'iconEraserPenDoodle_right'", ImageView.class);
    iconEraserPenDoodleRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // audio_hand and audio_hand_right are the last pair that binds both a field and a listener.
    view = Utils.findRequiredView(source, R.id.audio_hand, "field 'audio_hand' and method 'onClick'");
    target.audio_hand = Utils.castView(view, R.id.audio_hand, "field 'audio_hand'", ImageView.class);
    audioHandView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.audio_hand_right, "field 'audio_hand_right' and method 'onClick'");
    target.audio_hand_right = Utils.castView(view, R.id.audio_hand_right, "field 'audio_hand_right'", ImageView.class);
    audioHandRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.add_invitation, "field 'add_invitation' and method 'onClick'");
    target.add_invitation = Utils.castView(view, R.id.add_invitation, "field 'add_invitation'", ImageView.class);
    addInvitationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // mXiaoChengyuLayout is filled from xiaochengxu_clude_view, untyped and without a listener.
    target.mXiaoChengyuLayout = Utils.findRequiredView(source, R.id.xiaochengxu_clude_view, "field 'mXiaoChengyuLayout'");
    // From here on, views are bound only for the click method. There is no activity field and no
    // castView step, so any View type is accepted. A missing id still throws, and its description
    // names only method 'onClick'.
    view = Utils.findRequiredView(source, R.id.m_doodle_title_right, "method 'onClick'");
    mDoodleTitleRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_more_setting, "method 'onClick'");
    ivMoreSettingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The view with id pen_color goes into this class's private penColorView. It is not the
    // activity's penColorView, which was filled from pen_color_view.
    view = Utils.findRequiredView(source, R.id.pen_color, "method 'onClick'");
    penColorView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.pen_color_right, "method 'onClick'");
    penColorRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // trtc_title_start and trtc_title_start_right are bound apart from each other: the _right one
    // comes after the image-insert pair. Their clicks still arrive at the same onClick.
    view = Utils.findRequiredView(source, R.id.trtc_title_start, "method 'onClick'");
    trtcTitleStartView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.trtc_mp3_show_up, "method 'onClick'");
    trtcMp3ShowUpView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.icon_insert_img, "method 'onClick'");
    iconInsertImgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.icon_insert_img_right, "method 'onClick'");
    iconInsertImgRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.trtc_title_start_right, "method 'onClick'");
    trtcTitleStartRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.icon_back_doodle, "method 'onClick'");
    iconBackDoodleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Looked up by a bare integer instead of an R.id constant. The lookup and the failure message
    // work the same way, but if the resource ids are ever assigned so that this number no longer
    // matches, the lookup fails or finds a different view.
    view = Utils.findRequiredView(source, 2131296524, "method 'onClick'");
    view7f09010c = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The second numeric lookup, handled exactly like the one before. It is the last view bound,
    // so every other required view must already have been found for this one to be reached.
    view = Utils.findRequiredView(source, 2131297333, "method 'onClick'");
    view7f090435 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Must be called at most once, after a constructor that completed. It first clears the
   * activity's fields, then detaches each listener and drops this object's own references.
   */
  @Override
  public void unbind() {
    // The local copy lets the member be nulled right away. A second call then sees null and throws
    // IllegalStateException instead of running again.
    NewTRTCMainActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every activity field the constructor filled is set back to null, in the same order. Activity
    // code that reads these fields after unbind gets null, not a stale view.
    target.tv_no_net = null;
    target.net_layout = null;
    target.mp3_title = null;
    target.mp3_title_h = null;
    target.mp3_imge = null;
    target.mp3_imge_h = null;
    target.mp3_imge_small_h = null;
    target.room_time = null;
    target.room_time_h = null;
    target.videoPlayer = null;
    target.tv_trtc_people = null;
    target.mTv_trtc_top_join_new_user = null;
    target.tv_trtc_top_time = null;
    // tv_trtc_top_time_ly is nulled on the activity here, but its listener is still attached. The
    // listener is removed further down, through the private tvTrtcTopTimeLyView that points to the
    // same view.
    target.tv_trtc_top_time_ly = null;
    target.whiteBoardClearBtn = null;
    target.whiteBoardClearBtnLandscape = null;
    target.message_preview = null;
    target.trtc_ll_controller_panel = null;
    target.speak_feedbook = null;
    target.speak_apply_tv = null;
    target.trtc_main_all_view_rl = null;
    target.mMainLayout = null;
    target.img_mUserAvatars = null;
    target.tv_user_big_name = null;
    target.trtc_title = null;
    target.trtc_start_time = null;
    target.trtc_user_name = null;
    target.ly_bottom = null;
    target.id_chat_recyclerview = null;
    target.mRoomIdText = null;
    target.img_headBackground = null;
    target.floatingManage = null;
    target.trtc_title_top_ly = null;
    target.doodle_ry = null;
    target.tv_doodle_edit = null;
    target.tv_doodle_edit_right = null;
    target.mViewPager = null;
    target.doodle_text_right = null;
    target.progressBar = null;
    target.progressBar_text = null;
    target.recording_img = null;
    target.recording_img_r = null;
    target.recording_tv = null;
    target.recording_tv_r = null;
    target.recording_tv_view = null;
    target.recording_tv_view_r = null;
    target.iv_title_ice_lock = null;
    target.ly_meeting_share_right = null;
    target.ly_meeting_share = null;
    target.menuTools = null;
    target.mHorizontalScrollView = null;
    target.rl_edit = null;
    target.rl_fy = null;
    target.trtc_add_iv_h = null;
    target.trtc_more_iv_h = null;
    target.sl_doodle_edit = null;
    target.sl_doodle_page = null;
    target.rl_edit_right = null;
    target.sl_doodle_edit_r = null;
    target.sl_doodle_page_right = null;
    target.iv_close_room_right = null;
    target.trtc_ll_controller_panel_right = null;
    target.mMenuToolsRight = null;
    target.text_show = null;
    target.trtc_mp3_ly_h = null;
    target.trtc_mp3_ly_small_h = null;
    target.trtc_mp3_ly = null;
    target.trtc_change_ly = null;
    target.trtc_change_iv = null;
    target.asy_all_rl = null;
    target.asy_ly_up = null;
    target.asy_ly_load = null;
    target.asy_trans_iv = null;
    target.asy_trans_title_tv = null;
    target.asy_iv = null;
    target.asy_title_tv = null;
    target.asy_file_size_tv = null;
    target.tv_chat_num = null;
    target.tv_doodle_page = null;
    target.tv_doodle_page_right = null;
    target.trtc_rl_bottom_1 = null;
    target.trtc_rl_bottom_2 = null;
    target.mStartLocalPreview = null;
    target.start_local_preview_right = null;
    target.trtc_participants_number = null;
    target.trtc_participants_number_right = null;
    target.title_ly_detail = null;
    target.trtc_rl_all = null;
    target.iv_join_user_num = null;
    target.iv_join_user_num_right = null;
    target.iconLargePenDoodle = null;
    target.iconLargePenDoodle_right = null;
    target.iconSmallPenDoodle = null;
    target.iconSmallPenDoodle_right = null;
    target.icon_draw_pen_doodle = null;
    target.icon_draw_pen_doodle_right = null;
    target.iv_close_room = null;
    // This nulls the activity's penColorView (pen_color_view). The private penColorView
    // (pen_color) is handled separately in the listener section below.
    target.penColorView = null;
    target.penColorView_right = null;
    target.trtc_rl_bottom_speek = null;
    target.refresh_trtc_all = null;
    target.trtc_rl_bottom = null;
    target.rl_bottom_layout_right = null;
    target.m_doodle_title_bar = null;
    target.m_doodle_title_bar_right = null;
    target.feedbook_open_tv = null;
    target.close_feedbook = null;
    target.asy_cancel = null;
    target.rl_headBackground = null;
    target.doodle_btn_back_right = null;
    target.iconTextPenDoodle = null;
    target.iconTextPenDoodle_right = null;
    target.iconLaserPenDoodle = null;
    target.iconLaserPenDoodle_right = null;
    target.iconEraserPenDoodle = null;
    target.iconEraserPenDoodle_right = null;
    target.audio_hand = null;
    target.audio_hand_right = null;
    target.add_invitation = null;
    // That ends the activity-side fields. Views bound only for onClick never had one, so they
    // appear only in the section below.
    target.mXiaoChengyuLayout = null;

    // Removes each listener before dropping the private reference. Each listener captures the
    // activity, so a view that keeps its listener also keeps the activity reachable; setting the
    // listener to null cuts that link.
    tvTrtcTopTimeLyView.setOnClickListener(null);
    tvTrtcTopTimeLyView = null;
    iconCleanPenDoodleView.setOnClickListener(null);
    iconCleanPenDoodleView = null;
    iconCleanPenDoodleRightView.setOnClickListener(null);
    iconCleanPenDoodleRightView = null;
    speakFeedbookView.setOnClickListener(null);
    speakFeedbookView = null;
    speakApplyTvView.setOnClickListener(null);
    speakApplyTvView = null;
    imgMUserAvatarsView.setOnClickListener(null);
    imgMUserAvatarsView = null;
    imgHeadBackgroundView.setOnClickListener(null);
    imgHeadBackgroundView = null;
    lyMeetingShareRightView.setOnClickListener(null);
    lyMeetingShareRightView = null;
    lyMeetingShareView.setOnClickListener(null);
    lyMeetingShareView = null;
    trtcAddIvHView.setOnClickListener(null);
    trtcAddIvHView = null;
    trtcMoreIvHView.setOnClickListener(null);
    trtcMoreIvHView = null;
    slDoodleEditView.setOnClickListener(null);
    slDoodleEditView = null;
    slDoodleEditRView.setOnClickListener(null);
    slDoodleEditRView = null;
    ivCloseRoomRightView.setOnClickListener(null);
    ivCloseRoomRightView = null;
    trtcMp3LySmallHView.setOnClickListener(null);
    trtcMp3LySmallHView = null;
    trtcMp3LyView.setOnClickListener(null);
    trtcMp3LyView = null;
    trtcChangeIvView.setOnClickListener(null);
    trtcChangeIvView = null;
    tvDoodlePageView.setOnClickListener(null);
    tvDoodlePageView = null;
    tvDoodlePageRightView.setOnClickListener(null);
    tvDoodlePageRightView = null;
    startLocalPreviewView.setOnClickListener(null);
    startLocalPreviewView = null;
    startLocalPreviewRightView.setOnClickListener(null);
    startLocalPreviewRightView = null;
    titleLyDetailView.setOnClickListener(null);
    titleLyDetailView = null;
    // The six pen-tool pairs are cleared in the same order they were bound, base id first and then
    // _right. Each pair needs two setOnClickListener(null) calls.
    iconLargePenDoodleView.setOnClickListener(null);
    iconLargePenDoodleView = null;
    iconLargePenDoodleRightView.setOnClickListener(null);
    iconLargePenDoodleRightView = null;
    iconSmallPenDoodleView.setOnClickListener(null);
    iconSmallPenDoodleView = null;
    iconSmallPenDoodleRightView.setOnClickListener(null);
    iconSmallPenDoodleRightView = null;
    iconDrawPenDoodleView.setOnClickListener(null);
    iconDrawPenDoodleView = null;
    iconDrawPenDoodleRightView.setOnClickListener(null);
    iconDrawPenDoodleRightView = null;
    ivCloseRoomView.setOnClickListener(null);
    ivCloseRoomView = null;
    penColorViewRightView.setOnClickListener(null);
    penColorViewRightView = null;
    refreshTrtcAllView.setOnClickListener(null);
    refreshTrtcAllView = null;
    feedbookOpenTvView.setOnClickListener(null);
    feedbookOpenTvView = null;
    closeFeedbookView.setOnClickListener(null);
    closeFeedbookView = null;
    asyCancelView.setOnClickListener(null);
    asyCancelView = null;
    rlHeadBackgroundView.setOnClickListener(null);
    rlHeadBackgroundView = null;
    doodleBtnBackRightView.setOnClickListener(null);
    doodleBtnBackRightView = null;
    iconTextPenDoodleView.setOnClickListener(null);
    iconTextPenDoodleView = null;
    iconTextPenDoodleRightView.setOnClickListener(null);
    iconTextPenDoodleRightView = null;
    iconLaserPenDoodleView.setOnClickListener(null);
    iconLaserPenDoodleView = null;
    iconLaserPenDoodleRightView.setOnClickListener(null);
    iconLaserPenDoodleRightView = null;
    iconEraserPenDoodleView.setOnClickListener(null);
    iconEraserPenDoodleView = null;
    iconEraserPenDoodleRightView.setOnClickListener(null);
    iconEraserPenDoodleRightView = null;
    audioHandView.setOnClickListener(null);
    audioHandView = null;
    audioHandRightView.setOnClickListener(null);
    audioHandRightView = null;
    addInvitationView.setOnClickListener(null);
    addInvitationView = null;
    // From here the method-only views are released. For them this is the only cleanup, since no
    // activity field ever pointed at them.
    mDoodleTitleRightView.setOnClickListener(null);
    mDoodleTitleRightView = null;
    ivMoreSettingView.setOnClickListener(null);
    ivMoreSettingView = null;
    // This is the private penColorView, the pen_color view. The activity field with the same name
    // was already nulled above.
    penColorView.setOnClickListener(null);
    penColorView = null;
    penColorRightView.setOnClickListener(null);
    penColorRightView = null;
    trtcTitleStartView.setOnClickListener(null);
    trtcTitleStartView = null;
    trtcMp3ShowUpView.setOnClickListener(null);
    trtcMp3ShowUpView = null;
    iconInsertImgView.setOnClickListener(null);
    iconInsertImgView = null;
    iconInsertImgRightView.setOnClickListener(null);
    iconInsertImgRightView = null;
    trtcTitleStartRightView.setOnClickListener(null);
    trtcTitleStartRightView = null;
    iconBackDoodleView.setOnClickListener(null);
    iconBackDoodleView = null;
    // The two numerically looked-up views are released last, matching the order in which they were
    // bound.
    view7f09010c.setOnClickListener(null);
    view7f09010c = null;
    view7f090435.setOnClickListener(null);
    view7f090435 = null;
  }
}
