/*
 * Binds BlackListActivity's views. It assigns the required search box and empty-state views to the
 * activity's fields and routes cancel clicks to onClick through a debouncing listener. unbind
 * clears those fields and the listener, and it throws if called a second time.
 */
package com.solnevia.miatable.biz.meet.ui.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solnevia.miatable.R;

public class BlackListActivity_ViewBinding implements Unbinder {
  private BlackListActivity target;

  /**
   * Keeps the tv_cancel view so unbind can remove its click listener.
   */
  private View view7f090456;

  public BlackListActivity_ViewBinding(BlackListActivity target) {
    // Views are looked up from the window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  public BlackListActivity_ViewBinding(final BlackListActivity target, View source) {
    this.target = target;

    target.code_ed = Utils.findRequiredViewAsType(source, R.id.code_ed, "field 'code_ed'", EditText.class);
    target.no_data_rl = Utils.findRequiredViewAsType(source, R.id.no_data_rl, "field 'no_data_rl'", RelativeLayout.class);
    view7f090456 = Utils.findRequiredView(source, R.id.tv_cancel, "method 'onClick'");
    view7f090456.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    BlackListActivity target = this.target;
    // Clearing target first makes any repeated unbind call fail at the check above.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.code_ed = null;
    target.no_data_rl = null;

    view7f090456.setOnClickListener(null);
    view7f090456 = null;
  }
}
