/*
 * Connects ChangePasswordActivty to its layout with ButterKnife: the constructor stores login_pass
 * and img_visible on the activity and attaches debounced listeners that forward img_visible and
 * password_ok_btn clicks to the activity's onClick. The clicked views are kept in fields so unbind
 * can detach their listeners; unbind clears the activity's view fields and may run only once.
 */
package com.solnevia.miatable.biz.account.ui.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solnevia.miatable.R;

/**
 * Binds ChangePasswordActivty's password field and eye icon, and sends clicks on the eye icon and
 * the confirm button to onClick.
 */
public class ChangePasswordActivty_ViewBinding implements Unbinder {
  private ChangePasswordActivty target;

  private View imgVisibleView;
  private View passwordOkBtnView;

  public ChangePasswordActivty_ViewBinding(ChangePasswordActivty target) {
    // Uses the window's decor view as the root, so the ids are searched across the whole activity
    // window.
    this(target, target.getWindow().getDecorView());
  }

  public ChangePasswordActivty_ViewBinding(final ChangePasswordActivty target, View source) {
    this.target = target;

    target.login_pass = Utils.findRequiredViewAsType(source, R.id.login_pass, "field 'login_pass'", EditText.class);
    View view;
    // The description text goes into the exception ButterKnife throws when this id is missing from
    // the layout.
    view = Utils.findRequiredView(source, R.id.img_visible, "field 'img_visible' and method 'onClick'");
    target.img_visible = Utils.castView(view, R.id.img_visible, "field 'img_visible'", ImageView.class);
    imgVisibleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.password_ok_btn, "method 'onClick'");
    passwordOkBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    ChangePasswordActivty target = this.target;
    // A second call throws because the first one already nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.login_pass = null;
    target.img_visible = null;

    imgVisibleView.setOnClickListener(null);
    imgVisibleView = null;
    passwordOkBtnView.setOnClickListener(null);
    passwordOkBtnView = null;
  }
}
