/*
 * Binds the views of HomeUnLoginActivity's layout into the activity's fields and routes clicks on
 * nine views to its single onClick method, using ButterKnife's lookup helpers. Every lookup is
 * required, so a missing or wrongly typed view throws when the binding is built, and the layout
 * must already be in place. The view references held here exist only so unbind can later detach
 * the listeners. unbind clears both the activity's fields and these references, and it may be
 * called only once.
 */
package com.solnevia.miatable.biz.account.ui.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solnevia.miatable.R;
import com.solnevia.miatable.biz.adapter.TempRecyclerView;

public class HomeUnLoginActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a null value marks the binding as already cleared.
   */
  private HomeUnLoginActivity target;

  /**
   * Kept only so unbind can remove each click listener; the visiter, logo and title views have no
   * activity field and are reachable through nothing else.
   */
  private View joinBtnView;
  private View loginBtnView;
  private View radioButton1View;
  private View radioButton2View;
  private View radioButton3View;
  private View radioButton4View;
  private View visiterBtnView;
  private View homeLogoView;
  private View homeTitleTopView;

  public HomeUnLoginActivity_ViewBinding(HomeUnLoginActivity target) {
    // Uses the window's decor view as the search root, so the activity's content view must already
    // be set.
    this(target, target.getWindow().getDecorView());
  }

  public HomeUnLoginActivity_ViewBinding(final HomeUnLoginActivity target, View source) {
    this.target = target;

    View view;
    // The description string is what ButterKnife puts in the exception message when the id is
    // missing, so it names both the field and the method.
    view = Utils.findRequiredView(source, R.id.join_btn, "field 'mJoinBtn' and method 'onClick'");
    target.mJoinBtn = Utils.castView(view, R.id.join_btn, "field 'mJoinBtn'", TextView.class);
    joinBtnView = view;
    // Each listener captures target, so every clickable view forwards to the same onClick, which
    // must tell views apart by id; the debouncing base class drops further clicks until the main
    // thread has processed the previous one.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Bound as a plain field with no listener, like environment_change, temp_recyclerview and
    // code_id below.
    target.main_layout = Utils.findRequiredViewAsType(source, R.id.main_layout, "field 'main_layout'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.login_btn, "field 'mLoginBtn' and method 'onClick'");
    target.mLoginBtn = Utils.castView(view, R.id.login_btn, "field 'mLoginBtn'", TextView.class);
    loginBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.radioButton1, "field 'radioButton1' and method 'onClick'");
    target.radioButton1 = Utils.castView(view, R.id.radioButton1, "field 'radioButton1'", RadioButton.class);
    radioButton1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.radioButton2, "field 'radioButton2' and method 'onClick'");
    target.radioButton2 = Utils.castView(view, R.id.radioButton2, "field 'radioButton2'", RadioButton.class);
    radioButton2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.radioButton3, "field 'radioButton3' and method 'onClick'");
    target.radioButton3 = Utils.castView(view, R.id.radioButton3, "field 'radioButton3'", RadioButton.class);
    radioButton3View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.radioButton4, "field 'radioButton4' and method 'onClick'");
    target.radioButton4 = Utils.castView(view, R.id.radioButton4, "field 'radioButton4'", RadioButton.class);
    radioButton4View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.environment_change = Utils.findRequiredViewAsType(source, R.id.environment_change, "field 'environment_change'", LinearLayout.class);
    target.temp_recyclerview = Utils.findRequiredViewAsType(source, R.id.temp_recyclerview, "field 'temp_recyclerview'", TempRecyclerView.class);
    target.code_id = Utils.findRequiredViewAsType(source, R.id.code_id, "field 'code_id'", TextView.class);
    // These three ids only get a listener; the activity has no field for them, so the stored view
    // reference is the only handle unbind has.
    view = Utils.findRequiredView(source, R.id.visiter_btn, "method 'onClick'");
    visiterBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.home_logo, "method 'onClick'");
    homeLogoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.home_title_top, "method 'onClick'");
    homeTitleTopView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    HomeUnLoginActivity target = this.target;
    // A second unbind finds target already null and throws rather than silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clears the activity's fields so the activity no longer points at views after unbinding.
    target.mJoinBtn = null;
    target.main_layout = null;
    target.mLoginBtn = null;
    target.radioButton1 = null;
    target.radioButton2 = null;
    target.radioButton3 = null;
    target.radioButton4 = null;
    target.environment_change = null;
    target.temp_recyclerview = null;
    target.code_id = null;

    // Removing the listeners drops the anonymous listener objects, each of which holds a reference
    // to the activity.
    joinBtnView.setOnClickListener(null);
    joinBtnView = null;
    loginBtnView.setOnClickListener(null);
    loginBtnView = null;
    radioButton1View.setOnClickListener(null);
    radioButton1View = null;
    radioButton2View.setOnClickListener(null);
    radioButton2View = null;
    radioButton3View.setOnClickListener(null);
    radioButton3View = null;
    radioButton4View.setOnClickListener(null);
    radioButton4View = null;
    visiterBtnView.setOnClickListener(null);
    visiterBtnView = null;
    homeLogoView.setOnClickListener(null);
    homeLogoView = null;
    homeTitleTopView.setOnClickListener(null);
    homeTitleTopView = null;
  }
}
