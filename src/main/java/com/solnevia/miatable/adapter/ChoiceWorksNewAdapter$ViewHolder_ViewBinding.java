/*
 * Connects a ChoiceWorksNewAdapter.ViewHolder to the views of its inflated row, and later detaches
 * them. The constructor looks up each view by id in the source view and stores it, cast to the
 * right class, in the holder's matching field. unbind nulls those same fields. The target
 * reference is the only shared state: it is set once on construction and cleared by the first
 * unbind.
 */
package com.solnevia.miatable.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solnevia.miatable.R;
import com.solnevia.miatable.view.mine_ImageViewPlus;

public class ChoiceWorksNewAdapter$ViewHolder_ViewBinding implements Unbinder {
  private ChoiceWorksNewAdapter.ViewHolder target;

  public ChoiceWorksNewAdapter$ViewHolder_ViewBinding(ChoiceWorksNewAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Each lookup is required: findRequiredViewAsType fails if the id is missing from source or
    // the view is not of the given class, and the quoted field name is used in that failure
    // message.
    target.enterpriseIce = Utils.findRequiredViewAsType(source, R.id.enterprise_ice, "field 'enterpriseIce'", mine_ImageViewPlus.class);
    target.tvCropName = Utils.findRequiredViewAsType(source, R.id.tv_crop_name, "field 'tvCropName'", TextView.class);
    target.tvCropCount = Utils.findRequiredViewAsType(source, R.id.tv_crop_count, "field 'tvCropCount'", TextView.class);
    target.tv_crop_txt = Utils.findRequiredViewAsType(source, R.id.tv_crop_txt, "field 'tv_crop_txt'", TextView.class);
    target.new_tips = Utils.findRequiredViewAsType(source, R.id.new_tips, "field 'new_tips'", TextView.class);
    target.iconRight4 = Utils.findRequiredViewAsType(source, R.id.icon_right4, "field 'iconRight4'", ImageView.class);
    target.rlWorks = Utils.findRequiredViewAsType(source, R.id.rl_works, "field 'rlWorks'", RelativeLayout.class);
    target.item = Utils.findRequiredViewAsType(source, R.id.item, "field 'item'", LinearLayout.class);
    target.tv_crop_ly = Utils.findRequiredViewAsType(source, R.id.tv_crop_ly, "field 'tv_crop_ly'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    ChoiceWorksNewAdapter.ViewHolder target = this.target;
    // target is cleared just below, so a second unbind finds null here and throws rather than
    // nulling the holder's fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.enterpriseIce = null;
    target.tvCropName = null;
    target.tvCropCount = null;
    target.tv_crop_txt = null;
    target.new_tips = null;
    target.iconRight4 = null;
    target.rlWorks = null;
    target.item = null;
    target.tv_crop_ly = null;
  }
}
