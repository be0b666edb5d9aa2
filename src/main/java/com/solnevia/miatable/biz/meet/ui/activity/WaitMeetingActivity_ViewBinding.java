/*
 * Binds WaitMeetingActivity's annotated view fields and its click handler. The constructor looks
 * up each required view by id in the source view and stores it in the target. It also routes
 * clicks on the remind and close views through DebouncingOnClickListener to onViewClicked. unbind
 * undoes this, clearing the fields and detaching both listeners.
 */
package com.solnevia.miatable.biz.meet.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solnevia.miatable.R;

public class WaitMeetingActivity_ViewBinding implements Unbinder {
  private WaitMeetingActivity target;

  private View waitRemindView;

  private View waitCloseView;

  /**
   * Uses the window's decor view as the root under which every view is looked up.
   */
  public WaitMeetingActivity_ViewBinding(WaitMeetingActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public WaitMeetingActivity_ViewBinding(final WaitMeetingActivity target, View source) {
    this.target = target;

    target.waitName = Utils.findRequiredViewAsType(source, R.id.wait_name, "field 'waitName'", TextView.class);
    target.waitTxt = Utils.findRequiredViewAsType(source, R.id.wait_txt, "field 'waitTxt'", TextView.class);
    target.waitStartTime = Utils.findRequiredViewAsType(source, R.id.wait_start_time, "field 'waitStartTime'", TextView.class);
    target.waitCountDown = Utils.findRequiredViewAsType(source, R.id.wait_count_down, "field 'waitCountDown'", TextView.class);
    // The two clickable views are kept in fields so unbind can remove their listeners.
    View view;
    view = Utils.findRequiredView(source, R.id.wait_remind, "field 'waitRemind' and method 'onViewClicked'");
    target.waitRemind = Utils.castView(view, R.id.wait_remind, "field 'waitRemind'", Button.class);
    waitRemindView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.wait_close, "field 'waitClose' and method 'onViewClicked'");
    target.waitClose = Utils.castView(view, R.id.wait_close, "field 'waitClose'", TextView.class);
    waitCloseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.wait_img = Utils.findRequiredViewAsType(source, R.id.wait_img, "field 'wait_img'", ImageView.class);
  }

  @Override
  public void unbind() {
    WaitMeetingActivity target = this.target;
    // A second unbind throws, since target is cleared by the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.waitName = null;
    target.waitTxt = null;
    target.waitStartTime = null;
    target.waitCountDown = null;
    target.waitRemind = null;
    target.waitClose = null;
    target.wait_img = null;

    waitRemindView.setOnClickListener(null);
    waitRemindView = null;
    waitCloseView.setOnClickListener(null);
    waitCloseView = null;
  }
}
