/*
 * Connects MineFragment to its layout. The constructor looks up each required view by id, assigns
 * it to the fragment's field, and attaches a debounced click listener that forwards to
 * MineFragment.onClick on five rows. References to those five clickable views are kept so that
 * unbind can remove their listeners. unbind may run once, and after it the fragment's view fields
 * are null.
 */
package com.solnevia.miatable.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solnevia.miatable.R;

public class MineFragment_ViewBinding implements Unbinder {
  private MineFragment target;

  private View profileLayoutView;
  private View rlMeetSettingView;
  private View aboutMiaView;
  private View rlChoiceworksView;
  private View rlMeetSetView;

  /**
   * Utils.findRequiredView throws if an id is missing from source, so the layout must contain
   * every id looked up here; castView also checks the view's type.
   */
  public MineFragment_ViewBinding(final MineFragment target, View source) {
    this.target = target;

    target.mUserAvatar = Utils.findRequiredViewAsType(source, R.id.user_avatar, "field 'mUserAvatar'", ImageView.class);
    target.mUserName = Utils.findRequiredViewAsType(source, R.id.user_name, "field 'mUserName'", TextView.class);
    target.mIcon1 = Utils.findRequiredViewAsType(source, R.id.icon_1, "field 'mIcon1'", ImageView.class);
    target.mIcon2 = Utils.findRequiredViewAsType(source, R.id.icon_2, "field 'mIcon2'", ImageView.class);
    target.mIconRight = Utils.findRequiredViewAsType(source, R.id.icon_right, "field 'mIconRight'", ImageView.class);
    target.mIcon3 = Utils.findRequiredViewAsType(source, R.id.icon_3, "field 'mIcon3'", ImageView.class);
    target.mCorpName = Utils.findRequiredViewAsType(source, R.id.corp_name, "field 'mCorpName'", TextView.class);
    target.mPhone = Utils.findRequiredViewAsType(source, R.id.phone, "field 'mPhone'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.profile_layout, "field 'mProfileLayout' and method 'onClick'");
    target.mProfileLayout = Utils.castView(view, R.id.profile_layout, "field 'mProfileLayout'", RelativeLayout.class);
    profileLayoutView = view;
    // DebouncingOnClickListener suppresses repeated clicks in quick succession, so a double tap
    // opens a screen once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_meet_setting, "field 'rl_meet_setting' and method 'onClick'");
    target.rl_meet_setting = Utils.castView(view, R.id.rl_meet_setting, "field 'rl_meet_setting'", RelativeLayout.class);
    rlMeetSettingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.about_mia, "field 'about_mia' and method 'onClick'");
    target.about_mia = Utils.castView(view, R.id.about_mia, "field 'about_mia'", RelativeLayout.class);
    aboutMiaView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // rl_choiceworks and rl_meet_set are bound only for clicks; the fragment has no fields for
    // them.
    view = Utils.findRequiredView(source, R.id.rl_choiceworks, "method 'onClick'");
    rlChoiceworksView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_meet_set, "method 'onClick'");
    rlMeetSetView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    MineFragment target = this.target;
    // A second call finds target already null and throws, so unbind must be called exactly once,
    // as MineFragment.onDestroy does.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields lets MineFragment's null check in onRefreshUserEvent skip the name update
    // after destroy.
    target.mUserAvatar = null;
    target.mUserName = null;
    target.mIcon1 = null;
    target.mIcon2 = null;
    target.mIconRight = null;
    target.mIcon3 = null;
    target.mCorpName = null;
    target.mPhone = null;
    target.mProfileLayout = null;
    target.rl_meet_setting = null;
    target.about_mia = null;

    // Listeners are removed before the references are dropped, so the views no longer hold
    // listeners that point back to the fragment.
    profileLayoutView.setOnClickListener(null);
    profileLayoutView = null;
    rlMeetSettingView.setOnClickListener(null);
    rlMeetSettingView = null;
    aboutMiaView.setOnClickListener(null);
    aboutMiaView = null;
    rlChoiceworksView.setOnClickListener(null);
    rlChoiceworksView = null;
    rlMeetSetView.setOnClickListener(null);
    rlMeetSetView = null;
  }
}
