/*
 * Binds RegisterNameActivity's title, name field, divider line and submit button to its fields,
 * and sends submit clicks through a DebouncingOnClickListener to the activity's onClick. The
 * constructor does all the binding, and unbind() clears the four fields and the listener, working
 * only once per instance.
 */
package com.solnevia.miatable.biz.account.ui.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solnevia.miatable.R;

public class RegisterNameActivity_ViewBinding implements Unbinder {
  private RegisterNameActivity target;

  private View view2131297239;

  public RegisterNameActivity_ViewBinding(RegisterNameActivity target) {
    // Lookups start from the decor view, so every required id must be in the layout that is set
    // before this runs.
    this(target, target.getWindow().getDecorView());
  }

  public RegisterNameActivity_ViewBinding(final RegisterNameActivity target, View source) {
    this.target = target;

    View view;
    target.mTitleTop = Utils.findRequiredViewAsType(source, R.id.title_top, "field 'mTitleTop'", TextView.class);
    target.mCorpName = Utils.findRequiredViewAsType(source, R.id.corp_name, "field 'mCorpName'", EditText.class);
    // mLine is declared as a plain View, so it is stored without the type check that castView
    // applies elsewhere.
    target.mLine = Utils.findRequiredView(source, R.id.line, "field 'mLine'");
    view = Utils.findRequiredView(source, R.id.submit, "field 'mSubmit' and method 'onClick'");
    target.mSubmit = Utils.castView(view, R.id.submit, "field 'mSubmit'", TextView.class);
    // The submit view is kept so that unbind() can remove its listener even after target.mSubmit
    // is cleared.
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
    RegisterNameActivity target = this.target;
    // A second call fails here, because the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleTop = null;
    target.mCorpName = null;
    target.mLine = null;
    target.mSubmit = null;

    view2131297239.setOnClickListener(null);
    view2131297239 = null;
  }
}
