/*
 * Connects ChoiceWorkstationActivity's list field to its RecyclerView, and clears it on unbind.
 */
package com.solnevia.miatable.biz.account.ui.activity;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solnevia.miatable.R;

public class ChoiceWorkstationActivity_ViewBinding implements Unbinder {
  private ChoiceWorkstationActivity target;

  @UiThread
  public ChoiceWorkstationActivity_ViewBinding(ChoiceWorkstationActivity target) {
    // Searches from the window's decor view, so the content layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChoiceWorkstationActivity_ViewBinding(ChoiceWorkstationActivity target, View source) {
    this.target = target;

    // Lookup fails if ry_choice_works is missing or is not a RecyclerView.
    target.ry_choice_works = Utils.findRequiredViewAsType(source, R.id.ry_choice_works, "field 'ry_choice_works'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    ChoiceWorkstationActivity target = this.target;
    // Guards against a second unbind by throwing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ry_choice_works = null;
  }
}
