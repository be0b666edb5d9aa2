/*
 * Binds CorpPersonnelActivity's views for Butter Knife. Two rows go into fields and send clicks to
 * onClick through debouncing listeners, and five display views are only assigned to fields. unbind
 * nulls all seven fields and removes both listeners, and calling it a second time throws.
 */
package com.solnevia.miatable.biz.meet.ui.activity;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solnevia.miatable.R;
import com.solnevia.miatable.view.FlowLayout;

public class CorpPersonnelActivity_ViewBinding implements Unbinder {
  private CorpPersonnelActivity target;

  /**
   * Own references to the two clickable rows, so their listeners can be removed in unbind.
   */
  private View two_itemView;
  private View first_itemView;

  public CorpPersonnelActivity_ViewBinding(CorpPersonnelActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public CorpPersonnelActivity_ViewBinding(final CorpPersonnelActivity target, View source) {
    this.target = target;

    View view;
    // Both rows lead to the same onClick, which tells them apart by view id.
    view = Utils.findRequiredView(source, R.id.two_item, "field 'two_item' and method 'onClick'");
    target.two_item = Utils.castView(view, R.id.two_item, "field 'two_item'", RelativeLayout.class);
    two_itemView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.first_item, "field 'first_item' and method 'onClick'");
    target.first_item = Utils.castView(view, R.id.first_item, "field 'first_item'", RelativeLayout.class);
    first_itemView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The check marks, avatar layout and option labels are changed only from code, so they get no
    // listeners.
    target.change_item_view1 = Utils.findRequiredViewAsType(source, R.id.change_item_view1, "field 'change_item_view1'", TextView.class);
    target.change_item_view = Utils.findRequiredViewAsType(source, R.id.change_item_view, "field 'change_item_view'", TextView.class);
    target.flowLayout = Utils.findRequiredViewAsType(source, R.id.flow_layout, "field 'flowLayout'", FlowLayout.class);
    target.first_txt = Utils.findRequiredViewAsType(source, R.id.first_txt, "field 'first_txt'", TextView.class);
    target.second_txt = Utils.findRequiredViewAsType(source, R.id.second_txt, "field 'second_txt'", TextView.class);
  }

  @Override
  public void unbind() {
    CorpPersonnelActivity target = this.target;
    // Guard that makes a second unbind fail fast.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.two_item = null;
    target.first_item = null;
    target.change_item_view1 = null;
    target.change_item_view = null;
    target.flowLayout = null;
    target.first_txt = null;
    target.second_txt = null;

    // Detaching the listeners drops their hold on the activity.
    two_itemView.setOnClickListener(null);
    two_itemView = null;
    first_itemView.setOnClickListener(null);
    first_itemView = null;
  }
}
