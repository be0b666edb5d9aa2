/*
 * Binds ForgetPassWordActivity's four view fields and its three click handlers to a root view, and
 * removes them again. The constructor looks up each id, casts it into the activity's field and,
 * for the three clickable views, keeps the View and installs a DebouncingOnClickListener that
 * forwards to target.onClick. unbind nulls the fields, detaches the listeners and may succeed only
 * once, because a second call finds target null and throws.
 */
package com.solnevia.miatable.biz.account.ui.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solnevia.miatable.R;

public class ForgetPassWordActivity_ViewBinding implements Unbinder {
  private ForgetPassWordActivity target;

  /**
   * These references exist only so unbind can remove the listeners it installed.
   */
  private View viewForgetStart;

  private View viewPhoneSendCode;

  private View viewForgetPassChange;

  /**
   * Uses the window's decor view as the root, so the activity's content view must be set before
   * binding.
   */
  public ForgetPassWordActivity_ViewBinding(ForgetPassWordActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ForgetPassWordActivity_ViewBinding(final ForgetPassWordActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is absent, and the description string goes into that
    // exception's message.
    view = Utils.findRequiredView(source, R.id.tv_forget_start, "field 'tv_forget_start' and method 'onClick'");
    target.tv_forget_start = Utils.castView(view, R.id.tv_forget_start, "field 'tv_forget_start'", TextView.class);
    viewForgetStart = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // login_phone has no click handler, so no View reference is kept for unbind.
    target.login_phone = Utils.findRequiredViewAsType(source, R.id.login_phone, "field 'login_phone'", EditText.class);
    view = Utils.findRequiredView(source, R.id.phone_send_code, "field 'phone_send_code' and method 'onClick'");
    target.phone_send_code = Utils.castView(view, R.id.phone_send_code, "field 'phone_send_code'", TextView.class);
    viewPhoneSendCode = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.forget_pass_change, "field 'forget_pass_change' and method 'onClick'");
    target.forget_pass_change = Utils.castView(view, R.id.forget_pass_change, "field 'forget_pass_change'", TextView.class);
    viewForgetPassChange = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    ForgetPassWordActivity target = this.target;
    // A cleared binding is marked by a null target, which makes a repeated unbind fail here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_forget_start = null;
    target.login_phone = null;
    target.phone_send_code = null;
    target.forget_pass_change = null;

    viewForgetStart.setOnClickListener(null);
    viewForgetStart = null;
    viewPhoneSendCode.setOnClickListener(null);
    viewPhoneSendCode = null;
    viewForgetPassChange.setOnClickListener(null);
    viewForgetPassChange = null;
  }
}
