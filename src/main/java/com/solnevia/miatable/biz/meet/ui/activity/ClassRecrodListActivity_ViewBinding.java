/*
 * Attaches the four views of ClassRecrodListActivity to its fields by id and clears them on
 * unbind. The one-argument constructor searches the window's decor view, so the layout must
 * already be set. Every lookup is required, so an id missing from the layout fails when binding
 * runs. A second unbind throws IllegalStateException because target is already cleared.
 */
package com.solnevia.miatable.biz.meet.ui.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solnevia.miatable.R;
import com.szqhyxj.superrecyclerview.SuperRecyclerView;

public class ClassRecrodListActivity_ViewBinding implements Unbinder {
  private ClassRecrodListActivity target;

  public ClassRecrodListActivity_ViewBinding(ClassRecrodListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ClassRecrodListActivity_ViewBinding(ClassRecrodListActivity target, View source) {
    this.target = target;

    target.superRecyclerView = Utils.findRequiredViewAsType(source, R.id.super_recycler_view, "field 'superRecyclerView'", SuperRecyclerView.class);
    target.chargeTxt = Utils.findRequiredViewAsType(source, R.id.charge_txt, "field 'chargeTxt'", TextView.class);
    target.chargeMoney = Utils.findRequiredViewAsType(source, R.id.charge_money, "field 'chargeMoney'", TextView.class);
    target.adminShowTop = Utils.findRequiredViewAsType(source, R.id.admin_show_top, "field 'adminShowTop'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    ClassRecrodListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.superRecyclerView = null;
    target.chargeTxt = null;
    target.chargeMoney = null;
    target.adminShowTop = null;
  }
}
