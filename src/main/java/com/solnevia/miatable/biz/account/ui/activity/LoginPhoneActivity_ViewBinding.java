/*
 * Binds LoginPhoneActivity's views into its @BindView fields and wires six views to its onClick
 * method. All lookups are required and throw when an id is missing or of the wrong type.
 * ButterKnife.bind in the activity's onCreate reaches this class, so the fields can be used only
 * after that call. unbind clears the activity fields, removes every listener and drops the held
 * views, and it throws if called again.
 */
package com.solnevia.miatable.biz.account.ui.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solnevia.miatable.R;

public class LoginPhoneActivity_ViewBinding implements Unbinder {
  /**
   * Non-null while bound; unbind nulls it and uses that to reject a second call.
   */
  private LoginPhoneActivity target;

  /**
   * Held only so unbind can remove listeners; tvForgetStartView has no matching activity field and
   * is reachable only here.
   */
  private View phoneSendCodeView;
  private View usePassLoginView;
  private View loginWechatBtnView;
  private View tvUserAgreementView;
  private View ivUserAgreementView;
  private View tvForgetStartView;

  public LoginPhoneActivity_ViewBinding(LoginPhoneActivity target) {
    // Searches from the decor view, which covers the whole window including the content layout.
    this(target, target.getWindow().getDecorView());
  }

  public LoginPhoneActivity_ViewBinding(final LoginPhoneActivity target, View source) {
    this.target = target;

    View view;
    target.mTitleTop = Utils.findRequiredViewAsType(source, R.id.title_top, "field 'mTitleTop'", TextView.class);
    target.mPhoneLayout = Utils.findRequiredViewAsType(source, R.id.phone_layout, "field 'mPhoneLayout'", LinearLayout.class);
    // mLine is a plain View, so no cast is needed and the lookup result is stored directly.
    target.mLine = Utils.findRequiredView(source, R.id.line, "field 'mLine'");
    view = Utils.findRequiredView(source, R.id.phone_send_code, "field 'mPhoneSendCode' and method 'onClick'");
    target.mPhoneSendCode = Utils.castView(view, R.id.phone_send_code, "field 'mPhoneSendCode'", TextView.class);
    phoneSendCodeView = view;
    // All six listeners call the same onClick, which dispatches on the view id; the debouncing
    // base drops clicks that arrive before the previous one has been processed on the main thread.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.use_pass_login, "field 'mUsePassLogin' and method 'onClick'");
    target.mUsePassLogin = Utils.castView(view, R.id.use_pass_login, "field 'mUsePassLogin'", TextView.class);
    usePassLoginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.login_wechat_btn, "field 'mLoginWechatBtn' and method 'onClick'");
    target.mLoginWechatBtn = Utils.castView(view, R.id.login_wechat_btn, "field 'mLoginWechatBtn'", ImageView.class);
    loginWechatBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mLoginPhone = Utils.findRequiredViewAsType(source, R.id.login_phone, "field 'mLoginPhone'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_user_agreement, "field 'tv_user_agreement' and method 'onClick'");
    target.tv_user_agreement = Utils.castView(view, R.id.tv_user_agreement, "field 'tv_user_agreement'", TextView.class);
    tvUserAgreementView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_user_agreement, "field 'iv_user_agreement' and method 'onClick'");
    target.iv_user_agreement = Utils.castView(view, R.id.iv_user_agreement, "field 'iv_user_agreement'", ImageView.class);
    ivUserAgreementView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // tv_forget_start only gets a click listener; the activity finds that TextView by id itself
    // when a QuhaoEvent arrives.
    view = Utils.findRequiredView(source, R.id.tv_forget_start, "method 'onClick'");
    tvForgetStartView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    LoginPhoneActivity target = this.target;
    // Throws on a second call because target was set to null the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleTop = null;
    target.mPhoneLayout = null;
    target.mLine = null;
    target.mPhoneSendCode = null;
    target.mUsePassLogin = null;
    target.mLoginWechatBtn = null;
    target.mLoginPhone = null;
    target.tv_user_agreement = null;
    target.iv_user_agreement = null;

    // Clearing the listeners releases the anonymous listeners, each of which holds the activity.
    phoneSendCodeView.setOnClickListener(null);
    phoneSendCodeView = null;
    usePassLoginView.setOnClickListener(null);
    usePassLoginView = null;
    loginWechatBtnView.setOnClickListener(null);
    loginWechatBtnView = null;
    tvUserAgreementView.setOnClickListener(null);
    tvUserAgreementView = null;
    ivUserAgreementView.setOnClickListener(null);
    ivUserAgreementView = null;
    tvForgetStartView.setOnClickListener(null);
    tvForgetStartView = null;
  }
}
