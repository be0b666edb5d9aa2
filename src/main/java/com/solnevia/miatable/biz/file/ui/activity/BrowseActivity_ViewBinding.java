/*
 * Binds the two views that BrowseActivity marks with BindView, finding them by id under the
 * window's decor view or a given root, and clears both fields on unbind.
 */
package com.solnevia.miatable.biz.file.ui.activity;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solnevia.miatable.R;
import com.solnevia.miatable.imageselector.widget.CustomViewPager;

public class BrowseActivity_ViewBinding implements Unbinder {
  private BrowseActivity target;

  public BrowseActivity_ViewBinding(BrowseActivity target) {
    // Uses the activity window's decor view as the root for the lookups.
    this(target, target.getWindow().getDecorView());
  }

  public BrowseActivity_ViewBinding(BrowseActivity target, View source) {
    this.target = target;

    // Fails if the id is missing or the view has another type; the field name is only used in that
    // error message.
    target.rvBrImageList = Utils.findRequiredViewAsType(source, R.id.rvBrImageList, "field 'rvBrImageList'", RecyclerView.class);
    target.br_viewPager = Utils.findRequiredViewAsType(source, R.id.br_viewPager, "field 'br_viewPager'", CustomViewPager.class);
  }

  @Override
  public void unbind() {
    BrowseActivity target = this.target;
    // Because target is cleared on the first call, a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvBrImageList = null;
    target.br_viewPager = null;
  }
}
