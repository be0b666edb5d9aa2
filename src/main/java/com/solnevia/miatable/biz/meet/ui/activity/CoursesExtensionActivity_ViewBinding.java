/*
 * Looks up the close button and three display views in a CoursesExtensionActivity's view tree,
 * assigns them to its fields, and routes close-button clicks to its onViewClicked method. unbind
 * later undoes all of this.
 */
package com.solnevia.miatable.biz.meet.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solnevia.miatable.R;

public class CoursesExtensionActivity_ViewBinding implements Unbinder {
  private CoursesExtensionActivity target;

  /**
   * Holds the close button so unbind can detach its listener after the activity's fields are
   * already null.
   */
  private View view7f0900c0;

  /**
   * Searches from the window's decor view, so every id below must be inside the activity's current
   * content.
   */
  public CoursesExtensionActivity_ViewBinding(CoursesExtensionActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public CoursesExtensionActivity_ViewBinding(final CoursesExtensionActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.close_btn, "field 'closeBtn' and method 'onViewClicked'");
    target.closeBtn = Utils.castView(view, R.id.close_btn, "field 'closeBtn'", TextView.class);
    view7f0900c0 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.topText = Utils.findRequiredViewAsType(source, R.id.top_text, "field 'topText'", TextView.class);
    target.centerText = Utils.findRequiredViewAsType(source, R.id.center_text, "field 'centerText'", TextView.class);
    target.imgCenter = Utils.findRequiredViewAsType(source, R.id.img_center, "field 'imgCenter'", ImageView.class);
  }

  @Override
  public void unbind() {
    CoursesExtensionActivity target = this.target;
    // A second unbind fails here, because the first call cleared target before anything else.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.closeBtn = null;
    target.topText = null;
    target.centerText = null;
    target.imgCenter = null;

    view7f0900c0.setOnClickListener(null);
    view7f0900c0 = null;
  }
}
