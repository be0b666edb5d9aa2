/*
 * Connects BindPhoneActivity's annotated fields and its onClick method to views in a layout. The
 * constructor finds each required view, casts it, stores it on the activity, and attaches
 * debouncing listeners that forward clicks to target.onClick. unbind reverses this by clearing the
 * fields and listeners, and it may run only once.
 */
package com.solnevia.miatable.biz.account.ui.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solnevia.miatable.R;

public class BindPhoneActivity_ViewBinding implements Unbinder {
  private BindPhoneActivity target;

  private View phoneSendCodeView;

  private View dropPhoneTitleView;

  public BindPhoneActivity_ViewBinding(BindPhoneActivity target) {
    // Uses the window's decor view as the search root, so the activity's content must already be
    // set when this runs.
    this(target, target.getWindow().getDecorView());
  }

  public BindPhoneActivity_ViewBinding(final BindPhoneActivity target, View source) {
    this.target = target;

    target.mTitleTop = Utils.findRequiredViewAsType(source, R.id.title_top, "field 'mTitleTop'", TextView.class);
    target.mLoginPhone = Utils.findRequiredViewAsType(source, R.id.login_phone, "field 'mLoginPhone'", EditText.class);
    target.mPhoneLayout = Utils.findRequiredViewAsType(source, R.id.phone_layout, "field 'mPhoneLayout'", LinearLayout.class);
    target.mLine = Utils.findRequiredView(source, R.id.line, "field 'mLine'");
    View view;
    // The send-code view is both a field and a click source. It is fetched once, cast, and kept so
    // its listener can be removed in unbind.
    view = Utils.findRequiredView(source, R.id.phone_send_code, "field 'mPhoneSendCode' and method 'onClick'");
    target.mPhoneSendCode = Utils.castView(view, R.id.phone_send_code, "field 'mPhoneSendCode'", TextView.class);
    phoneSendCodeView = view;
    // The debouncing listener drops rapid repeat taps, so a quick double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The area-code label has no field; only its view is kept, so unbind can clear its listener.
    view = Utils.findRequiredView(source, R.id.tv_drop_phone_title, "method 'onClick'");
    dropPhoneTitleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    BindPhoneActivity target = this.target;
    // A second unbind fails fast instead of silently clearing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleTop = null;
    target.mLoginPhone = null;
    target.mPhoneLayout = null;
    target.mLine = null;
    target.mPhoneSendCode = null;

    phoneSendCodeView.setOnClickListener(null);
    phoneSendCodeView = null;
    dropPhoneTitleView.setOnClickListener(null);
    dropPhoneTitleView = null;
  }
}
