/*
 * Connects StudentsListActivity's annotated fields to their views, sends clicks on four views to
 * its onClick, and undoes all of it in unbind. The constructor looks up each id in the source view
 * and throws if a required one is absent. unbind may run only once, and it clears the fields and
 * listeners that were set.
 */
package com.solnevia.miatable.biz.meet.ui.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solnevia.miatable.R;

public class StudentsListActivity_ViewBinding implements Unbinder {
  private StudentsListActivity target;

  /**
   * The four click views are kept so that unbind can detach their listeners after the target's
   * fields are nulled.
   */
  private View view7f09004a;
  private View view7f0903bd;
  private View view7f090456;
  private View view7f090490;

  public StudentsListActivity_ViewBinding(StudentsListActivity target) {
    // Searches the activity's window decor view, so the content view must already be set before
    // binding.
    this(target, target.getWindow().getDecorView());
  }

  public StudentsListActivity_ViewBinding(final StudentsListActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws with this description when the id is missing, naming the field and
    // method that need it.
    view = Utils.findRequiredView(source, R.id.all_students_tv, "field 'all_students_tv' and method 'onClick'");
    target.all_students_tv = Utils.castView(view, R.id.all_students_tv, "field 'all_students_tv'", TextView.class);
    view7f09004a = view;
    // The debouncing listener drops rapid repeat clicks before forwarding one to onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.some_students_tv, "field 'some_students_tv' and method 'onClick'");
    target.some_students_tv = Utils.castView(view, R.id.some_students_tv, "field 'some_students_tv'", TextView.class);
    view7f0903bd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.some_students_number = Utils.findRequiredViewAsType(source, R.id.some_students_number, "field 'some_students_number'", TextView.class);
    target.no_data_rl = Utils.findRequiredViewAsType(source, R.id.no_data_rl, "field 'no_data_rl'", RelativeLayout.class);
    target.code_ed = Utils.findRequiredViewAsType(source, R.id.code_ed, "field 'code_ed'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_cancel, "method 'onClick'");
    view7f090456 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_okey, "method 'onClick'");
    view7f090490 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    StudentsListActivity target = this.target;
    // A second unbind throws, because target was set to null the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.all_students_tv = null;
    target.some_students_tv = null;
    target.some_students_number = null;
    target.no_data_rl = null;
    target.code_ed = null;

    view7f09004a.setOnClickListener(null);
    view7f09004a = null;
    view7f0903bd.setOnClickListener(null);
    view7f0903bd = null;
    view7f090456.setOnClickListener(null);
    view7f090456 = null;
    view7f090490.setOnClickListener(null);
    view7f090490 = null;
  }
}
