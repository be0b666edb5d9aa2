/*
 * Connects CropQRActivity to its layout. The constructor looks up six views by id under a root
 * view, assigns them to the activity's fields, and routes clicks on the refresh, wait_remind and
 * share views to onViewClicked. unbind clears those fields and listeners and may be called only
 * once per binding.
 */
package com.solnevia.miatable.biz.meet.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solnevia.miatable.R;

public class CropQRActivity_ViewBinding implements Unbinder {
  private CropQRActivity target;

  private View qrCodeRefreshView;

  private View waitRemindView;

  private View qrShareView;

  public CropQRActivity_ViewBinding(CropQRActivity target) {
    // Searches from the window's decor view, so the activity's content must already be set or the
    // required lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  public CropQRActivity_ViewBinding(final CropQRActivity target, View source) {
    this.target = target;

    target.qrCode = Utils.findRequiredViewAsType(source, R.id.qr_code, "field 'qrCode'", ImageView.class);
    target.qrCodeTime = Utils.findRequiredViewAsType(source, R.id.qr_code_time, "field 'qrCodeTime'", TextView.class);
    View view;
    // The three clickable views are also kept in this object's fields, so unbind can remove their
    // listeners after the activity's fields are nulled.
    view = Utils.findRequiredView(source, R.id.qr_code_refresh, "field 'qrCodeRefresh' and method 'onViewClicked'");
    target.qrCodeRefresh = Utils.castView(view, R.id.qr_code_refresh, "field 'qrCodeRefresh'", TextView.class);
    qrCodeRefreshView = view;
    // Butter Knife's debouncing listener ignores a click that arrives right after another one,
    // which stops a double tap from firing two refreshes.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.qrRl = Utils.findRequiredViewAsType(source, R.id.qr_rl, "field 'qrRl'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.wait_remind, "field 'waitRemind' and method 'onViewClicked'");
    target.waitRemind = Utils.castView(view, R.id.wait_remind, "field 'waitRemind'", Button.class);
    waitRemindView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.qr_share, "field 'qrShare' and method 'onViewClicked'");
    target.qrShare = Utils.castView(view, R.id.qr_share, "field 'qrShare'", Button.class);
    qrShareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    CropQRActivity target = this.target;
    // A second call finds target already null and throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.qrCode = null;
    target.qrCodeTime = null;
    target.qrCodeRefresh = null;
    target.qrRl = null;
    target.waitRemind = null;
    target.qrShare = null;

    // Listeners are removed as well as fields nulled, so a view that outlives the binding cannot
    // call back into the activity.
    qrCodeRefreshView.setOnClickListener(null);
    qrCodeRefreshView = null;
    waitRemindView.setOnClickListener(null);
    waitRemindView = null;
    qrShareView.setOnClickListener(null);
    qrShareView = null;
  }
}
