/*
 * Connects the log-upload activity to its layout by finding the progress bar and three text views
 * and storing them in the activity's fields. unbind clears them and may run only once. No click
 * listeners are set here, so the activity attaches Cancel's handler itself.
 */
package com.solnevia.miatable.biz.account.ui.activity;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solnevia.miatable.R;

public class UpLogActivity_ViewBinding implements Unbinder {
  private UpLogActivity target;

  public UpLogActivity_ViewBinding(UpLogActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public UpLogActivity_ViewBinding(UpLogActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is not in the layout or the view has another type, so onCreate
    // can use these fields without null checks.
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    target.progressBar_text = Utils.findRequiredViewAsType(source, R.id.progressBar_text, "field 'progressBar_text'", TextView.class);
    target.asy_file_size_tv = Utils.findRequiredViewAsType(source, R.id.asy_file_size_tv, "field 'asy_file_size_tv'", TextView.class);
    target.asy_cancel = Utils.findRequiredViewAsType(source, R.id.asy_cancel, "field 'asy_cancel'", TextView.class);
  }

  @Override
  public void unbind() {
    UpLogActivity target = this.target;
    // A repeated unbind throws, because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.progressBar = null;
    target.progressBar_text = null;
    target.asy_file_size_tv = null;
    target.asy_cancel = null;
  }
}
