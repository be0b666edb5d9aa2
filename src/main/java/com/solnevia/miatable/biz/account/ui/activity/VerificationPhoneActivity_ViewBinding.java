/*
 * Wires the views of VerificationPhoneActivity to its fields and click handler, and undoes that
 * wiring on unbind. ButterKnife.bind(activity) builds it with the window's decor view as the root,
 * looks up each view by id, fails if one is missing, and routes the six clickable views to
 * target.onClick. It keeps its own references to those views so unbind can detach the listeners,
 * and it can be unbound only once.
 */
package com.solnevia.miatable.biz.account.ui.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solnevia.miatable.R;

public class VerificationPhoneActivity_ViewBinding implements Unbinder {
  /**
   * Nulled in unbind, which also makes a second unbind fail.
   */
  private VerificationPhoneActivity target;

  /**
   * These six fields are kept only so unbind can detach their listeners; phone_code_btn and
   * phone_code_cancel have no field on the activity, so these are their only references here.
   */
  private View view7f0902d4;

  private View view7f09049e;

  private View view7f0904b5;

  private View view7f090498;

  private View view7f0902d2;

  private View view7f0902d3;

  public VerificationPhoneActivity_ViewBinding(VerificationPhoneActivity target) {
    // Uses the decor view, so every view in the activity's window can be found.
    this(target, target.getWindow().getDecorView());
  }

  public VerificationPhoneActivity_ViewBinding(final VerificationPhoneActivity target,
      View source) {
    this.target = target;

    View view;
    target.mTitleTop = Utils.findRequiredViewAsType(source, R.id.title_top, "field 'mTitleTop'", TextView.class);
    target.mLoginPhone = Utils.findRequiredViewAsType(source, R.id.login_phone, "field 'mLoginPhone'", EditText.class);
    // Needs both a field and a click listener, so the view is found first and then cast; the
    // quoted text is used in the error message when lookup or cast fails.
    view = Utils.findRequiredView(source, R.id.phone_code_verify, "field 'mPhoneCodeVerify' and method 'onClick'");
    target.mPhoneCodeVerify = Utils.castView(view, R.id.phone_code_verify, "field 'mPhoneCodeVerify'", TextView.class);
    view7f0902d4 = view;
    // DebouncingOnClickListener ignores a click arriving right after another, so a double tap does
    // not trigger two requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_send_code, "field 'mSendCode' and method 'onClick'");
    target.mSendCode = Utils.castView(view, R.id.tv_send_code, "field 'mSendCode'", TextView.class);
    view7f09049e = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.verification_layout = Utils.findRequiredViewAsType(source, R.id.verification_layout, "field 'verification_layout'", RelativeLayout.class);
    target.title_explain_layout = Utils.findRequiredViewAsType(source, R.id.title_explain_layout, "field 'title_explain_layout'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_user_have_account, "field 'tv_user_have_account' and method 'onClick'");
    target.tv_user_have_account = Utils.castView(view, R.id.tv_user_have_account, "field 'tv_user_have_account'", TextView.class);
    view7f0904b5 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.verification_phone = Utils.findRequiredViewAsType(source, R.id.verification_phone, "field 'verification_phone'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_region, "field 'tv_region' and method 'onClick'");
    target.tv_region = Utils.castView(view, R.id.tv_region, "field 'tv_region'", TextView.class);
    view7f090498 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.rl_verification = Utils.findRequiredViewAsType(source, R.id.rl_verification, "field 'rl_verification'", RelativeLayout.class);
    target.contact_ly = Utils.findRequiredViewAsType(source, R.id.contact_ly, "field 'contact_ly'", LinearLayout.class);
    target.contact_tv = Utils.findRequiredViewAsType(source, R.id.contact_tv, "field 'contact_tv'", TextView.class);
    target.phone_code = Utils.findRequiredViewAsType(source, R.id.phone_code, "field 'phone_code'", TextView.class);
    // phone_code_btn is bound only for clicks, so no field is set.
    view = Utils.findRequiredView(source, R.id.phone_code_btn, "method 'onClick'");
    view7f0902d2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Also bound only for clicks; onClick clears enrollment info and finishes on this id.
    view = Utils.findRequiredView(source, R.id.phone_code_cancel, "method 'onClick'");
    view7f0902d3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    VerificationPhoneActivity target = this.target;
    // A repeated unbind throws instead of failing on the already nulled views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleTop = null;
    target.mLoginPhone = null;
    target.mPhoneCodeVerify = null;
    target.mSendCode = null;
    target.verification_layout = null;
    target.title_explain_layout = null;
    target.tv_user_have_account = null;
    target.verification_phone = null;
    target.tv_region = null;
    target.rl_verification = null;
    target.contact_ly = null;
    target.contact_tv = null;
    target.phone_code = null;

    // Removing the listeners drops the anonymous listeners that still hold the activity.
    view7f0902d4.setOnClickListener(null);
    view7f0902d4 = null;
    view7f09049e.setOnClickListener(null);
    view7f09049e = null;
    view7f0904b5.setOnClickListener(null);
    view7f0904b5 = null;
    view7f090498.setOnClickListener(null);
    view7f090498 = null;
    view7f0902d2.setOnClickListener(null);
    view7f0902d2 = null;
    view7f0902d3.setOnClickListener(null);
    view7f0902d3 = null;
  }
}
