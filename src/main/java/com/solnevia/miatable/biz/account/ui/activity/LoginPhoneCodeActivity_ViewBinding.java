/*
 * Binds the login code screen's views by id and routes taps on the resend link to its onClick,
 * then undoes all of this in unbind.
 */
package com.solnevia.miatable.biz.account.ui.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solnevia.miatable.R;
import com.solnevia.miatable.widget.PwdEditText;

public class LoginPhoneCodeActivity_ViewBinding implements Unbinder {
  private LoginPhoneCodeActivity target;

  private View resendView;

  public LoginPhoneCodeActivity_ViewBinding(LoginPhoneCodeActivity target) {
    // Uses the window's decor view as the root for the id lookups.
    this(target, target.getWindow().getDecorView());
  }

  public LoginPhoneCodeActivity_ViewBinding(final LoginPhoneCodeActivity target, View source) {
    this.target = target;

    target.mEtPwd = Utils.findRequiredViewAsType(source, R.id.et_pwd, "field 'mEtPwd'", PwdEditText.class);
    target.tv_loginphone_set_phone = Utils.findRequiredViewAsType(source, R.id.tv_loginphone_set_phone, "field 'tv_loginphone_set_phone'", TextView.class);
    // One lookup serves both the tv_resend field and its click handler; the view is kept so unbind
    // can remove the listener.
    View view = Utils.findRequiredView(source, R.id.tv_resend, "field 'tv_resend' and method 'onClick'");
    target.tv_resend = Utils.castView(view, R.id.tv_resend, "field 'tv_resend'", TextView.class);
    resendView = view;
    // DebouncingOnClickListener drops rapid repeat taps before they reach onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    LoginPhoneCodeActivity target = this.target;
    // A second unbind throws, since target was already cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEtPwd = null;
    target.tv_loginphone_set_phone = null;
    target.tv_resend = null;

    resendView.setOnClickListener(null);
    resendView = null;
  }
}
