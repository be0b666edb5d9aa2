/*
 * Connects ChangePhoneActivity's annotated fields to views found under a root view. It also routes
 * clicks on the send button, resend link and region label to target.onClick. unbind clears every
 * field and listener and may run only once.
 */
package com.solnevia.miatable.biz.mine.ui.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solnevia.miatable.R;
import com.solnevia.miatable.widget.PwdEditText;

public class ChangePhoneActivity_ViewBinding implements Unbinder {
  private ChangePhoneActivity target;

  /**
   * Raw views kept so unbind can remove their listeners after the typed fields are nulled.
   */
  private View phoneSendCodeBtnView;
  private View tvResendView;
  private View regionLabelView;

  public ChangePhoneActivity_ViewBinding(ChangePhoneActivity target) {
    // Uses the activity window's decor view as the root for every lookup.
    this(target, target.getWindow().getDecorView());
  }

  public ChangePhoneActivity_ViewBinding(final ChangePhoneActivity target, View source) {
    this.target = target;

    View view;
    target.et_phone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'et_phone'", EditText.class);
    // Fails when the id is absent, and this description, naming both the field and the click
    // method, is used in that error.
    view = Utils.findRequiredView(source, R.id.phone_send_code_btn, "field 'phone_send_code_btn' and method 'onClick'");
    target.phone_send_code_btn = Utils.castView(view, R.id.phone_send_code_btn, "field 'phone_send_code_btn'", TextView.class);
    phoneSendCodeBtnView = view;
    // The debouncing listener ignores a further click that arrives before the previous click's
    // posted re-enable has run.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.phone_layout = Utils.findRequiredViewAsType(source, R.id.phone_layout, "field 'phone_layout'", LinearLayout.class);
    target.phone_layout2 = Utils.findRequiredViewAsType(source, R.id.phone_layout2, "field 'phone_layout2'", LinearLayout.class);
    target.line = Utils.findRequiredView(source, R.id.line, "field 'line'");
    target.et_pwd = Utils.findRequiredViewAsType(source, R.id.et_pwd, "field 'et_pwd'", PwdEditText.class);
    target.tv_change_phone = Utils.findRequiredViewAsType(source, R.id.tv_change_phone, "field 'tv_change_phone'", TextView.class);
    target.view_line = Utils.findRequiredView(source, R.id.view_line, "field 'view_line'");
    view = Utils.findRequiredView(source, R.id.tv_resend, "field 'tv_resend' and method 'onClick'");
    target.tv_resend = Utils.castView(view, R.id.tv_resend, "field 'tv_resend'", TextView.class);
    tvResendView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tv_qiu2 = Utils.findRequiredViewAsType(source, R.id.tv_qiu2, "field 'tv_qiu2'", TextView.class);
    target.tv_loginphone_set_phone = Utils.findRequiredViewAsType(source, R.id.tv_loginphone_set_phone, "field 'tv_loginphone_set_phone'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_drop_phone_region, "field 'regionLabel' and method 'onClick'");
    target.regionLabel = Utils.castView(view, R.id.tv_drop_phone_region, "field 'regionLabel'", TextView.class);
    regionLabelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    ChangePhoneActivity target = this.target;
    // A second unbind throws, because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.et_phone = null;
    target.phone_send_code_btn = null;
    target.phone_layout = null;
    target.phone_layout2 = null;
    target.line = null;
    target.et_pwd = null;
    target.tv_change_phone = null;
    target.view_line = null;
    target.tv_resend = null;
    target.tv_qiu2 = null;
    target.tv_loginphone_set_phone = null;
    target.regionLabel = null;

    // Removing listeners stops the views from holding the activity through the click callbacks.
    phoneSendCodeBtnView.setOnClickListener(null);
    phoneSendCodeBtnView = null;
    tvResendView.setOnClickListener(null);
    tvResendView = null;
    regionLabelView.setOnClickListener(null);
    regionLabelView = null;
  }
}
