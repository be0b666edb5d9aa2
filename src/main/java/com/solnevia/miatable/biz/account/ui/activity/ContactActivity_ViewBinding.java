/*
 * Connects ContactActivity's three text fields to its views and sends clicks on the button and
 * cancel views to onViewClicked. unbind releases the fields and listeners in the reverse role.
 */
package com.solnevia.miatable.biz.account.ui.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solnevia.miatable.R;

public class ContactActivity_ViewBinding implements Unbinder {
    private ContactActivity target;

    private View phoneCodeBtnView;
    private View phoneCodeCancelView;

    @UiThread
    public ContactActivity_ViewBinding(ContactActivity target) {
        // Uses the window's decor view as the lookup root, so the activity's layout must be in
        // place.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ContactActivity_ViewBinding(final ContactActivity target, View source) {
        this.target = target;

        // Required lookups fail when an id is missing or the view is not a TextView.
        target.phoneCode = Utils.findRequiredViewAsType(source, R.id.phone_code, "field 'phoneCode'", TextView.class);
        View view;
        view = Utils.findRequiredView(source, R.id.phone_code_btn, "field 'phoneCodeBtn' and method 'onViewClicked'");
        target.phoneCodeBtn = Utils.castView(view, R.id.phone_code_btn, "field 'phoneCodeBtn'", TextView.class);
        // The clickable views are stored separately so unbind can detach their listeners after the
        // target fields are cleared.
        phoneCodeBtnView = view;
        // Both listeners forward through a debouncing wrapper to the same onViewClicked method,
        // which switches on the view id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });

        view = Utils.findRequiredView(source, R.id.phone_code_cancel, "field 'phoneCodeCancel' and method 'onViewClicked'");
        target.phoneCodeCancel = Utils.castView(view, R.id.phone_code_cancel, "field 'phoneCodeCancel'", TextView.class);
        phoneCodeCancelView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    public void unbind() {
        ContactActivity target = this.target;
        // Throws if unbind is called twice, since the target is cleared on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.phoneCode = null;
        target.phoneCodeBtn = null;
        target.phoneCodeCancel = null;

        // Detaching listeners stops the views from keeping a reference to the activity through
        // these handlers.
        phoneCodeBtnView.setOnClickListener(null);
        phoneCodeBtnView = null;
        phoneCodeCancelView.setOnClickListener(null);
        phoneCodeCancelView = null;
    }

}
