/*
 * Binds a CropEndActivity to its layout. Thirteen views are found by id, checked against their
 * field types and assigned. The participant-count text and the close text both get debounced
 * listeners that pass the view to onViewClicked(View), which dispatches on its id. unbind clears
 * those fields and listeners and may run only once.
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

public class CropEndActivity_ViewBinding implements Unbinder {
  private CropEndActivity target;

  /**
   * Keeps the two clickable views so unbind can remove their listeners after the activity's fields
   * are already null.
   */
  private View view7f09020c;

  private View view7f0900bf;

  public CropEndActivity_ViewBinding(CropEndActivity target) {
    // Uses the decor view as the root, so the activity's content must be set before this runs, or
    // the first required lookup throws.
    this(target, target.getWindow().getDecorView());
  }

  public CropEndActivity_ViewBinding(final CropEndActivity target, View source) {
    this.target = target;

    View view;
    // cropAvatars is cast to the app's own mine_ImageViewPlus class, so the layout must use that
    // class for this id.
    target.cropAvatars = Utils.findRequiredViewAsType(source, R.id.crop_avatars, "field 'cropAvatars'", mine_ImageViewPlus.class);
    target.className = Utils.findRequiredViewAsType(source, R.id.class_name, "field 'className'", TextView.class);
    target.teacherNameTv = Utils.findRequiredViewAsType(source, R.id.teacher_name_tv, "field 'teacherNameTv'", TextView.class);
    target.teacherNames = Utils.findRequiredViewAsType(source, R.id.teacher_names, "field 'teacherNames'", TextView.class);
    target.meetDuration = Utils.findRequiredViewAsType(source, R.id.meet_duration, "field 'meetDuration'", TextView.class);
    target.startTime = Utils.findRequiredViewAsType(source, R.id.start_time, "field 'startTime'", TextView.class);
    target.endTime = Utils.findRequiredViewAsType(source, R.id.end_time, "field 'endTime'", TextView.class);
    // joinNumbersTv serves as both a displayed count and a click target; the same view object goes
    // to the field and to the listener.
    view = Utils.findRequiredView(source, R.id.join_numbers_tv, "field 'joinNumbersTv' and method 'onViewClicked'");
    target.joinNumbersTv = Utils.castView(view, R.id.join_numbers_tv, "field 'joinNumbersTv'", TextView.class);
    view7f09020c = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.feeNumber = Utils.findRequiredViewAsType(source, R.id.fee_number, "field 'feeNumber'", TextView.class);
    target.fee_number_txt = Utils.findRequiredViewAsType(source, R.id.fee_number_txt, "field 'fee_number_txt'", TextView.class);
    target.corpName = Utils.findRequiredViewAsType(source, R.id.corp_name, "field 'corpName'", TextView.class);
    target.corpLr = Utils.findRequiredViewAsType(source, R.id.corp_lr, "field 'corpLr'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.close_activity, "field 'closeActivity' and method 'onViewClicked'");
    target.closeActivity = Utils.castView(view, R.id.close_activity, "field 'closeActivity'", TextView.class);
    view7f0900bf = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    CropEndActivity target = this.target;
    // A repeat unbind throws here because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cropAvatars = null;
    target.className = null;
    target.teacherNameTv = null;
    target.teacherNames = null;
    target.meetDuration = null;
    target.startTime = null;
    target.endTime = null;
    target.joinNumbersTv = null;
    target.feeNumber = null;
    target.fee_number_txt = null;
    target.corpName = null;
    target.corpLr = null;
    target.closeActivity = null;

    // Listeners are removed after the fields are nulled, through the kept views rather than
    // through the activity.
    view7f09020c.setOnClickListener(null);
    view7f09020c = null;
    view7f0900bf.setOnClickListener(null);
    view7f0900bf = null;
  }
}
