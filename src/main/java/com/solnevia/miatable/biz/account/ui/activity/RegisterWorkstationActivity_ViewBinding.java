/*
 * Connects the activity's annotated fields to views found under a root view and routes clicks on
 * the submit button, the logo image and the logo label to onViewClicked through debouncing
 * listeners. The one-argument constructor uses the window's decor view as that root. Each
 * clickable view is also kept in a field so unbind can remove its listener later; unbind then
 * nulls the activity's bound fields and can run only once.
 */
package com.solnevia.miatable.biz.account.ui.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solnevia.miatable.R;
import com.solnevia.miatable.view.mine_ImageViewPlus;

public class RegisterWorkstationActivity_ViewBinding implements Unbinder {
  private RegisterWorkstationActivity target;

  private View view7f0903d7;

  private View view7f0901b6;

  private View view7f0901b7;

  public RegisterWorkstationActivity_ViewBinding(RegisterWorkstationActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public RegisterWorkstationActivity_ViewBinding(final RegisterWorkstationActivity target,
      View source) {
    this.target = target;

    View view;
    // ButterKnife's findRequired calls throw with the quoted description when an id is missing, so
    // every bound id must exist in the layout.
    target.mCorpName = Utils.findRequiredViewAsType(source, R.id.corp_name, "field 'mCorpName'", EditText.class);
    target.mLine = Utils.findRequiredView(source, R.id.line, "field 'mLine'");
    // Submit is both a field and a click target, so the same view is found once, cast, stored and
    // given a listener.
    view = Utils.findRequiredView(source, R.id.submit, "field 'mSubmit' and method 'onViewClicked'");
    target.mSubmit = Utils.castView(view, R.id.submit, "field 'mSubmit'", TextView.class);
    view7f0903d7 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.corp_abbreviation_name = Utils.findRequiredViewAsType(source, R.id.corp_abbreviation_name, "field 'corp_abbreviation_name'", EditText.class);
    target.spinner_job = Utils.findRequiredViewAsType(source, R.id.spinner_job, "field 'spinner_job'", Spinner.class);
    view = Utils.findRequiredView(source, R.id.img_corp_logo, "field 'imgCorpLogo' and method 'onViewClicked'");
    target.imgCorpLogo = Utils.castView(view, R.id.img_corp_logo, "field 'imgCorpLogo'", mine_ImageViewPlus.class);
    view7f0901b6 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_corp_logo_text, "field 'imgCorpLogoText' and method 'onViewClicked'");
    target.imgCorpLogoText = Utils.castView(view, R.id.img_corp_logo_text, "field 'imgCorpLogoText'", TextView.class);
    view7f0901b7 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tip_give_away = Utils.findRequiredViewAsType(source, R.id.tip_give_away, "field 'tip_give_away'", TextView.class);
  }

  @Override
  public void unbind() {
    RegisterWorkstationActivity target = this.target;
    // A second call throws because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCorpName = null;
    target.mLine = null;
    target.mSubmit = null;
    target.corp_abbreviation_name = null;
    target.spinner_job = null;
    target.imgCorpLogo = null;
    target.imgCorpLogoText = null;
    target.tip_give_away = null;

    // Removing the listeners stops later clicks from reaching the unbound activity.
    view7f0903d7.setOnClickListener(null);
    view7f0903d7 = null;
    view7f0901b6.setOnClickListener(null);
    view7f0901b6 = null;
    view7f0901b7.setOnClickListener(null);
    view7f0901b7 = null;
  }
}
