/*
 * Links SignUpActivity's annotated fields and its close handler to the views of its layout, and
 * undoes that link in unbind. The constructor finds each view by id, stores it in the activity's
 * field and attaches a debounced click listener to the close area. unbind may be called only once;
 * after it runs, those fields are null.
 */
package com.solnevia.miatable.biz.meet.ui.activity;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solnevia.miatable.R;
import com.solnevia.miatable.view.mine_ImageViewPlus;

public class SignUpActivity_ViewBinding implements Unbinder {
  private SignUpActivity target;

  private View dialogCloseView;

  public SignUpActivity_ViewBinding(SignUpActivity target) {
    // This single-argument form searches the activity's whole window decor view.
    this(target, target.getWindow().getDecorView());
  }

  public SignUpActivity_ViewBinding(final SignUpActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws an exception naming the field if the id is missing or the view
    // has a different type.
    target.sign_up_crop_name = Utils.findRequiredViewAsType(source, R.id.sign_up_crop_name, "field 'sign_up_crop_name'", TextView.class);
    target.sign_up_crop_time = Utils.findRequiredViewAsType(source, R.id.sign_up_crop_time, "field 'sign_up_crop_time'", TextView.class);
    target.img_user_avatars = Utils.findRequiredViewAsType(source, R.id.img_user_avatars, "field 'img_user_avatars'", mine_ImageViewPlus.class);
    target.sign_up_user_name = Utils.findRequiredViewAsType(source, R.id.sign_up_user_name, "field 'sign_up_user_name'", TextView.class);
    View view = Utils.findRequiredView(source, R.id.dialog_close, "field 'dialog_close' and method 'onViewClicked'");
    target.dialog_close = Utils.castView(view, R.id.dialog_close, "field 'dialog_close'", RelativeLayout.class);
    dialogCloseView = view;
    // DebouncingOnClickListener ignores clicks that arrive before its posted re-enable runs, so a
    // quick double tap calls onViewClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind() {
    SignUpActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.sign_up_crop_name = null;
    target.sign_up_crop_time = null;
    target.img_user_avatars = null;
    target.sign_up_user_name = null;
    target.dialog_close = null;

    // Clearing the listener removes the view's reference to the anonymous listener that holds the
    // activity.
    dialogCloseView.setOnClickListener(null);
    dialogCloseView = null;
  }
}
