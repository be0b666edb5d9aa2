/*
 * Binds twelve of SeriesCoursesActivity's views by ID to its fields and attaches click listeners
 * to three of them: come_back, add_invitation and sign_up_join_btn. Each of those listeners is
 * debounced and passes the clicked view to the activity's single onViewClicked handler. The three
 * clickable views are also kept in fields of this binding so that unbind can detach their
 * listeners. unbind then nulls every bound field of the activity and clears the target, so calling
 * it twice throws an IllegalStateException.
 */
package com.solnevia.miatable.biz.meet.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solnevia.miatable.R;
import com.szqhyxj.superrecyclerview.SuperRecyclerView;

public class SeriesCoursesActivity_ViewBinding implements Unbinder {
  private SeriesCoursesActivity target;

  /**
   * These three references exist only so unbind can remove the click listeners it set on these
   * views.
   */
  private View comeBackView;

  private View addInvitationView;

  private View signUpJoinBtnView;

  /**
   * Uses the window's decor view as the root so every lookup searches the whole activity content.
   */
  public SeriesCoursesActivity_ViewBinding(SeriesCoursesActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public SeriesCoursesActivity_ViewBinding(final SeriesCoursesActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView followed by castView is used here because the same view both fills a typed
    // field and receives a listener; the message names both the field and the method for the error
    // raised when the ID is missing.
    view = Utils.findRequiredView(source, R.id.come_back, "field 'comeBack' and method 'onViewClicked'");
    target.comeBack = Utils.castView(view, R.id.come_back, "field 'comeBack'", ImageView.class);
    comeBackView = view;
    // DebouncingOnClickListener ignores a second click that arrives straight after the first, so a
    // quick double tap does not call onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All three clickable views call the same handler, so onViewClicked must tell them apart
        // from the view it is given.
        target.onViewClicked(p0);
      }
    });
    // Views without a click handler are found and cast in a single step.
    target.mMainLayout = Utils.findRequiredViewAsType(source, R.id.main_layout, "field 'mMainLayout'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.add_invitation, "field 'addInvitation' and method 'onViewClicked'");
    target.addInvitation = Utils.castView(view, R.id.add_invitation, "field 'addInvitation'", ImageView.class);
    addInvitationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.topLayout = Utils.findRequiredViewAsType(source, R.id.top_layout, "field 'topLayout'", RelativeLayout.class);
    target.baseActivityRecyclerView = Utils.findRequiredViewAsType(source, R.id.base_activity_recycler_view, "field 'baseActivityRecyclerView'", SuperRecyclerView.class);
    target.sign_up_join_rl = Utils.findRequiredViewAsType(source, R.id.sign_up_join_rl, "field 'sign_up_join_rl'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.sign_up_join_btn, "field 'sign_up_join_btn' and method 'onViewClicked'");
    target.sign_up_join_btn = Utils.castView(view, R.id.sign_up_join_btn, "field 'sign_up_join_btn'", TextView.class);
    signUpJoinBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
    target.mStartTime = Utils.findRequiredViewAsType(source, R.id.trtc_start_time, "field 'mStartTime'", TextView.class);
    target.mUserName = Utils.findRequiredViewAsType(source, R.id.trtc_user_name, "field 'mUserName'", TextView.class);
    target.xiaoChengyuLayout = Utils.findRequiredViewAsType(source, R.id.xiao_chengyu_layout, "field 'xiaoChengyuLayout'", LinearLayout.class);
    target.top_layout_bg = Utils.findRequiredViewAsType(source, R.id.top_layout_bg, "field 'top_layout_bg'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    SeriesCoursesActivity target = this.target;
    // Clearing target first makes any later unbind call fail here instead of nulling fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.comeBack = null;
    target.mMainLayout = null;
    target.addInvitation = null;
    target.topLayout = null;
    target.baseActivityRecyclerView = null;
    target.sign_up_join_rl = null;
    target.sign_up_join_btn = null;
    target.mTitle = null;
    target.mStartTime = null;
    target.mUserName = null;
    target.xiaoChengyuLayout = null;
    target.top_layout_bg = null;

    // Detaching the listeners stops these views from calling into the activity after unbinding.
    comeBackView.setOnClickListener(null);
    comeBackView = null;
    addInvitationView.setOnClickListener(null);
    addInvitationView = null;
    signUpJoinBtnView.setOnClickListener(null);
    signUpJoinBtnView = null;
  }
}
