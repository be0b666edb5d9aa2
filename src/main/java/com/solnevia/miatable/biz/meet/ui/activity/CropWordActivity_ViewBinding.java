/*
 * Connects CropWordActivity to its layout. The constructor looks up six views by id under a root
 * view, assigns them to the activity's fields, and sends clicks on refresh and wait_remind to
 * onViewClicked. unbind nulls those fields, detaches the two listeners and throws if called again.
 */
package com.solnevia.miatable.biz.meet.ui.activity;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solnevia.miatable.R;

public class CropWordActivity_ViewBinding implements Unbinder {
  private CropWordActivity target;

  private View qrCodeRefreshView;

  private View waitRemindView;

  public CropWordActivity_ViewBinding(CropWordActivity target) {
    // Uses the window's decor view as the lookup root, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public CropWordActivity_ViewBinding(final CropWordActivity target, View source) {
    this.target = target;

    // Required lookups fail when the id is absent or the view has another type, so the layout must
    // keep these ids and types.
    target.cropName = Utils.findRequiredViewAsType(source, R.id.crop_name, "field 'cropName'", TextView.class);
    target.corpTopShow = Utils.findRequiredViewAsType(source, R.id.corp_top_show, "field 'corpTopShow'", TextView.class);
    target.qrCode = Utils.findRequiredViewAsType(source, R.id.qr_code, "field 'qrCode'", TextView.class);
    target.qrCodeTime = Utils.findRequiredViewAsType(source, R.id.qr_code_time, "field 'qrCodeTime'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.qr_code_refresh, "field 'qrCodeRefresh' and method 'onViewClicked'");
    target.qrCodeRefresh = Utils.castView(view, R.id.qr_code_refresh, "field 'qrCodeRefresh'", TextView.class);
    // Kept so unbind can clear this view's listener.
    qrCodeRefreshView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.qrRl = Utils.findRequiredViewAsType(source, R.id.qr_rl, "field 'qrRl'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.wait_remind, "field 'waitRemind' and method 'onViewClicked'");
    target.waitRemind = Utils.castView(view, R.id.wait_remind, "field 'waitRemind'", TextView.class);
    waitRemindView = view;
    // The debouncing listener drops a click that arrives immediately after another, so a quick
    // double tap copies only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    CropWordActivity target = this.target;
    // target is nulled before clearing, so a repeated unbind is detected here and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cropName = null;
    target.corpTopShow = null;
    target.qrCode = null;
    target.qrCodeTime = null;
    target.qrCodeRefresh = null;
    target.qrRl = null;
    target.waitRemind = null;

    // Removing the listeners stops the surviving views from calling into a released activity.
    qrCodeRefreshView.setOnClickListener(null);
    qrCodeRefreshView = null;
    waitRemindView.setOnClickListener(null);
    waitRemindView = null;
  }
}
