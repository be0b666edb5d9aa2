/*
 * Binds AssistentListActivity's views. It looks up the four required views by id and assigns them
 * to the activity's bound fields, and it routes clicks on cancel and OK to the activity's onClick
 * through debouncing listeners. unbind reverses all of this and throws if the bindings were
 * already cleared.
 */
package com.solnevia.miatable.biz.meet.ui.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solnevia.miatable.R;

public class AssistentListActivity_ViewBinding implements Unbinder {
  private AssistentListActivity target;

  /**
   * Holds the tv_cancel view so unbind can detach its listener. view7f090490 does the same for
   * tv_okey.
   */
  private View view7f090456;

  private View view7f090490;

  public AssistentListActivity_ViewBinding(AssistentListActivity target) {
    // The one-argument constructor looks views up from the window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  public AssistentListActivity_ViewBinding(final AssistentListActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType fails if the id is missing from the layout or has a different view
    // type.
    target.rl_search = Utils.findRequiredViewAsType(source, R.id.rl_search, "field 'rl_search'", RelativeLayout.class);
    target.no_data_rl = Utils.findRequiredViewAsType(source, R.id.no_data_rl, "field 'no_data_rl'", RelativeLayout.class);
    target.show_text = Utils.findRequiredViewAsType(source, R.id.show_text, "field 'show_text'", TextView.class);
    target.code_ed = Utils.findRequiredViewAsType(source, R.id.code_ed, "field 'code_ed'", EditText.class);
    view7f090456 = Utils.findRequiredView(source, R.id.tv_cancel, "method 'onClick'");
    view7f090456.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view7f090490 = Utils.findRequiredView(source, R.id.tv_okey, "method 'onClick'");
    view7f090490.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    AssistentListActivity target = this.target;
    // A second unbind call is rejected because target is set to null on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rl_search = null;
    target.no_data_rl = null;
    target.show_text = null;
    target.code_ed = null;

    view7f090456.setOnClickListener(null);
    view7f090456 = null;
    view7f090490.setOnClickListener(null);
    view7f090490 = null;
  }
}
