/*
 * Binds CorpAccountActivity's views for Butter Knife. The constructor finds each required view
 * under the source view, casts it into the activity's field, and routes clicks on eight of them to
 * onViewClicked through debouncing listeners. unbind reverses this by nulling the activity's
 * fields and removing those listeners, and a second call throws.
 */
package com.solnevia.miatable.biz.meet.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solnevia.miatable.R;

public class CorpAccountActivity_ViewBinding implements Unbinder {
  private CorpAccountActivity target;

  /**
   * Own references to the clickable views, kept so unbind can still remove their listeners after
   * it has nulled the activity's fields.
   */
  private View money1View;
  private View money2View;
  private View money3View;
  private View money4View;
  private View money5View;
  private View money6View;
  private View paymentBtnView;
  private View userAgreementView;

  public CorpAccountActivity_ViewBinding(CorpAccountActivity target) {
    // Searches the whole window's decor view, so the layout must already be set when binding runs,
    // or findRequiredView fails.
    this(target, target.getWindow().getDecorView());
  }

  public CorpAccountActivity_ViewBinding(final CorpAccountActivity target, View source) {
    this.target = target;

    // The balance text only displays data, so it gets a field and no listener.
    target.tvBalance = Utils.findRequiredViewAsType(source, R.id.tv_balance, "field 'tvBalance'", TextView.class);
    View view;
    // The description string only labels the error raised when the id is missing or has the wrong
    // type.
    view = Utils.findRequiredView(source, R.id.money_1, "field 'money1' and method 'onViewClicked'");
    target.money1 = Utils.castView(view, R.id.money_1, "field 'money1'", TextView.class);
    money1View = view;
    // The debouncing listener ignores rapid repeat clicks and passes the clicked view on, so
    // onViewClicked can switch on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.money_2, "field 'money2' and method 'onViewClicked'");
    target.money2 = Utils.castView(view, R.id.money_2, "field 'money2'", TextView.class);
    money2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.money_3, "field 'money3' and method 'onViewClicked'");
    target.money3 = Utils.castView(view, R.id.money_3, "field 'money3'", TextView.class);
    money3View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.money_4, "field 'money4' and method 'onViewClicked'");
    target.money4 = Utils.castView(view, R.id.money_4, "field 'money4'", TextView.class);
    money4View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.money_5, "field 'money5' and method 'onViewClicked'");
    target.money5 = Utils.castView(view, R.id.money_5, "field 'money5'", TextView.class);
    money5View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.money_6, "field 'money6' and method 'onViewClicked'");
    target.money6 = Utils.castView(view, R.id.money_6, "field 'money6'", TextView.class);
    money6View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The payment button uses the same handler, which then builds the order.
    view = Utils.findRequiredView(source, R.id.payment_btn, "field 'paymentBtn' and method 'onViewClicked'");
    target.paymentBtn = Utils.castView(view, R.id.payment_btn, "field 'paymentBtn'", Button.class);
    paymentBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.user_agreement, "field 'user_agreement' and method 'onViewClicked'");
    target.user_agreement = Utils.castView(view, R.id.user_agreement, "field 'user_agreement'", TextView.class);
    userAgreementView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    CorpAccountActivity target = this.target;
    // Guard that makes a second unbind fail fast instead of clearing fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvBalance = null;
    target.money1 = null;
    target.money2 = null;
    target.money3 = null;
    target.money4 = null;
    target.money5 = null;
    target.money6 = null;
    target.paymentBtn = null;
    target.user_agreement = null;

    // Removing the listeners drops the anonymous classes' hold on the activity.
    money1View.setOnClickListener(null);
    money1View = null;
    money2View.setOnClickListener(null);
    money2View = null;
    money3View.setOnClickListener(null);
    money3View = null;
    money4View.setOnClickListener(null);
    money4View = null;
    money5View.setOnClickListener(null);
    money5View = null;
    money6View.setOnClickListener(null);
    money6View = null;
    paymentBtnView.setOnClickListener(null);
    paymentBtnView = null;
    userAgreementView.setOnClickListener(null);
    userAgreementView = null;
  }
}
