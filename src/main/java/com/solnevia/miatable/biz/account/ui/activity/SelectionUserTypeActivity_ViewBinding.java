/*
 * Connects the role-picker activity to its layout. It looks up the title and the three row views,
 * stores them in the activity's fields and sends each row's click to the activity's onClick. It
 * keeps the three rows so that unbind can detach their listeners, and unbind may run only once.
 */
package com.solnevia.miatable.biz.account.ui.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solnevia.miatable.R;

public class SelectionUserTypeActivity_ViewBinding implements Unbinder {
  private SelectionUserTypeActivity target;

  private View view7f0904d4;

  private View view7f0904d6;

  private View view7f0904d5;

  public SelectionUserTypeActivity_ViewBinding(SelectionUserTypeActivity target) {
    // Uses the window's decor view as the root, so lookups search the whole activity content.
    this(target, target.getWindow().getDecorView());
  }

  public SelectionUserTypeActivity_ViewBinding(final SelectionUserTypeActivity target,
      View source) {
    this.target = target;

    View view;
    // The required lookups throw if the id is missing from the layout or the view has another
    // type, and the quoted field name goes into the message.
    target.mTitleTop = Utils.findRequiredViewAsType(source, R.id.title_top, "field 'mTitleTop'", TextView.class);
    view = Utils.findRequiredView(source, R.id.user_type_one, "field 'user_type_one' and method 'onClick'");
    target.user_type_one = Utils.castView(view, R.id.user_type_one, "field 'user_type_one'", LinearLayout.class);
    view7f0904d4 = view;
    // The debouncing listener ignores further clicks until the current one has been handled, so a
    // fast double tap does not start two activities.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.user_type_teacher, "field 'user_type_teacher' and method 'onClick'");
    target.user_type_teacher = Utils.castView(view, R.id.user_type_teacher, "field 'user_type_teacher'", LinearLayout.class);
    view7f0904d6 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.user_type_student, "field 'user_type_student' and method 'onClick'");
    target.user_type_student = Utils.castView(view, R.id.user_type_student, "field 'user_type_student'", LinearLayout.class);
    view7f0904d5 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    SelectionUserTypeActivity target = this.target;
    // A second call throws, because the first call nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleTop = null;
    target.user_type_one = null;
    target.user_type_teacher = null;
    target.user_type_student = null;

    // Removing the listeners drops the anonymous classes, which hold a reference to the activity.
    view7f0904d4.setOnClickListener(null);
    view7f0904d4 = null;
    view7f0904d6.setOnClickListener(null);
    view7f0904d6 = null;
    view7f0904d5.setOnClickListener(null);
    view7f0904d5 = null;
  }
}
