/*
 * Connects LoginPhoneAndPassActivity's @BindView fields and @OnClick handler to its layout. The
 * constructor finds each view by id under a root view, assigns it to the matching activity field,
 * and gives the seven clickable views a debounced listener that forwards to target.onClick. unbind
 * reverses this by clearing the fields and removing the listeners.
 */
package com.solnevia.miatable.biz.account.ui.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solnevia.miatable.R;

public class LoginPhoneAndPassActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; a null value marks the binding as already
   * released.
   */
  private LoginPhoneAndPassActivity target;

  /**
   * These view fields keep a reference to each view that got a click listener, so unbind can
   * detach exactly those listeners later.
   */
  private View view7f090157;

  private View view7f09022b;

  private View view7f090156;

  private View view7f0904b3;

  private View view7f0901bf;

  private View view7f09047b;

  private View view7f0901fc;

  public LoginPhoneAndPassActivity_ViewBinding(LoginPhoneAndPassActivity target) {
    // With no root view given, views are searched from the window's decor view, which covers the
    // whole activity layout.
    this(target, target.getWindow().getDecorView());
  }

  public LoginPhoneAndPassActivity_ViewBinding(final LoginPhoneAndPassActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing from the layout or the view is not of the
    // given class, so a layout change that drops or retypes a view fails here at bind time.
    target.mTitleTop = Utils.findRequiredViewAsType(source, R.id.title_top, "field 'mTitleTop'", TextView.class);
    target.mPhoneLayout = Utils.findRequiredViewAsType(source, R.id.phone_layout, "field 'mPhoneLayout'", LinearLayout.class);
    target.mPassTitle = Utils.findRequiredViewAsType(source, R.id.pass_title, "field 'mPassTitle'", TextView.class);
    target.mLoginPass = Utils.findRequiredViewAsType(source, R.id.login_pass, "field 'mLoginPass'", EditText.class);
    target.mPhonePassLayout = Utils.findRequiredViewAsType(source, R.id.phone_pass_layout, "field 'mPhonePassLayout'", RelativeLayout.class);
    // Views that are both a field and a click target are found once, cast into the field, and then
    // kept for listener removal.
    view = Utils.findRequiredView(source, R.id.forget_pass_btn, "field 'mForgetPassBtn' and method 'onClick'");
    target.mForgetPassBtn = Utils.castView(view, R.id.forget_pass_btn, "field 'mForgetPassBtn'", TextView.class);
    view7f090157 = view;
    // DebouncingOnClickListener drops clicks that come too soon after an earlier one, so a rapid
    // double tap on a button triggers onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.login_btn, "field 'mLoginBtn' and method 'onClick'");
    target.mLoginBtn = Utils.castView(view, R.id.login_btn, "field 'mLoginBtn'", TextView.class);
    view7f09022b = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.forget_email_btn, "field 'forget_email_btn' and method 'onClick'");
    target.forget_email_btn = Utils.castView(view, R.id.forget_email_btn, "field 'forget_email_btn'", TextView.class);
    view7f090156 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_user_agreement, "field 'tv_user_agreement' and method 'onClick'");
    target.tv_user_agreement = Utils.castView(view, R.id.tv_user_agreement, "field 'tv_user_agreement'", TextView.class);
    view7f0904b3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // mPhone has no click handler, so it only gets the field assignment.
    target.mPhone = Utils.findRequiredViewAsType(source, R.id.phone, "field 'mPhone'", EditText.class);
    view = Utils.findRequiredView(source, R.id.img_visible, "field 'img_visible' and method 'onClick'");
    target.img_visible = Utils.castView(view, R.id.img_visible, "field 'img_visible'", ImageView.class);
    view7f0901bf = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_drop_phone_title, "field 'tv_drop_phone_title' and method 'onClick'");
    target.tv_drop_phone_title = Utils.castView(view, R.id.tv_drop_phone_title, "field 'tv_drop_phone_title'", TextView.class);
    view7f09047b = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_user_agreement, "field 'iv_user_agreement' and method 'onClick'");
    target.iv_user_agreement = Utils.castView(view, R.id.iv_user_agreement, "field 'iv_user_agreement'", ImageView.class);
    view7f0901fc = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    LoginPhoneAndPassActivity target = this.target;
    // A second unbind call fails fast instead of working on already-cleared state.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the activity's fields drops its references to the views.
    target.mTitleTop = null;
    target.mPhoneLayout = null;
    target.mPassTitle = null;
    target.mLoginPass = null;
    target.mPhonePassLayout = null;
    target.mForgetPassBtn = null;
    target.mLoginBtn = null;
    target.forget_email_btn = null;
    target.tv_user_agreement = null;
    target.mPhone = null;
    target.img_visible = null;
    target.tv_drop_phone_title = null;
    target.iv_user_agreement = null;

    // Each kept view's listener is removed before the reference is dropped, so the view no longer
    // holds a listener that reaches back to the activity.
    view7f090157.setOnClickListener(null);
    view7f090157 = null;
    view7f09022b.setOnClickListener(null);
    view7f09022b = null;
    view7f090156.setOnClickListener(null);
    view7f090156 = null;
    view7f0904b3.setOnClickListener(null);
    view7f0904b3 = null;
    view7f0901bf.setOnClickListener(null);
    view7f0901bf = null;
    view7f09047b.setOnClickListener(null);
    view7f09047b = null;
    view7f0901fc.setOnClickListener(null);
    view7f0901fc = null;
  }
}
