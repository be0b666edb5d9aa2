/*
 * Binds PassWordJoinCorpActivity's password field and submit button to its fields, and routes
 * submit clicks to the activity's onClick through a DebouncingOnClickListener. The constructor
 * sets up the bindings, and unbind() releases them once.
 */
package com.solnevia.miatable.biz.account.ui.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solnevia.miatable.R;
import com.solnevia.miatable.widget.PwdEditText;

public class PassWordJoinCorpActivity_ViewBinding implements Unbinder {
  private PassWordJoinCorpActivity target;

  private View view2131297239;

  public PassWordJoinCorpActivity_ViewBinding(PassWordJoinCorpActivity target) {
    // Searching from the window's decor view covers the activity's whole content, so both required
    // views must exist in the layout set before binding.
    this(target, target.getWindow().getDecorView());
  }

  public PassWordJoinCorpActivity_ViewBinding(final PassWordJoinCorpActivity target, View source) {
    this.target = target;

    View view;
    target.mEtPwd = Utils.findRequiredViewAsType(source, R.id.et_pwd, "field 'mEtPwd'", PwdEditText.class);
    view = Utils.findRequiredView(source, R.id.submit, "field 'mSubmit' and method 'onClick'");
    target.mSubmit = Utils.castView(view, R.id.submit, "field 'mSubmit'", TextView.class);
    // The submit view is kept here so that unbind() can remove the click listener after the
    // target's fields are nulled.
    view2131297239 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    PassWordJoinCorpActivity target = this.target;
    // target is nulled just below, so a second call to unbind() fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEtPwd = null;
    target.mSubmit = null;

    view2131297239.setOnClickListener(null);
    view2131297239 = null;
  }
}
