/*
 * Connects ChoiceWorkNewActivity's annotated fields to views in its window and sends clicks on the
 * join and create rows to onViewClicked. unbind drops those references and listeners. The footer
 * views are not covered here; the activity looks them up itself.
 */
package com.solnevia.miatable.biz.account.ui.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solnevia.miatable.R;
import com.szqhyxj.superrecyclerview.SuperRecyclerView;

public class ChoiceWorkNewActivity_ViewBinding implements Unbinder {
    private ChoiceWorkNewActivity target;

    private View joinEnterpriseView;
    private View createEnterpriseView;

    @UiThread
    public ChoiceWorkNewActivity_ViewBinding(ChoiceWorkNewActivity target) {
        // Uses the window's decor view as the search root. The activity's content must therefore
        // be set before this runs.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ChoiceWorkNewActivity_ViewBinding(final ChoiceWorkNewActivity target, View source) {
        this.target = target;

        // Required lookups fail when the id is absent or the view has another type, so the layout
        // must contain every bound id.
        target.mSuperRecyclerView = Utils.findRequiredViewAsType(source, R.id.ry_choice_works, "field 'mSuperRecyclerView'", SuperRecyclerView.class);
        target.noEnterpriseText = Utils.findRequiredViewAsType(source, R.id.no_enterprise_text, "field 'noEnterpriseText'", TextView.class);
        View view;
        view = Utils.findRequiredView(source, R.id.join_enterprise, "field 'joinEnterprise' and method 'onViewClicked'");
        target.joinEnterprise = Utils.castView(view, R.id.join_enterprise, "field 'joinEnterprise'", RelativeLayout.class);
        // The view is kept so unbind can remove the click listener.
        joinEnterpriseView = view;
        // Clicks arrive through a debouncing listener before reaching onViewClicked, which tells
        // the two rows apart by id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });

        view = Utils.findRequiredView(source, R.id.create_enterprise, "field 'createEnterprise' and method 'onViewClicked'");
        target.createEnterprise = Utils.castView(view, R.id.create_enterprise, "field 'createEnterprise'", RelativeLayout.class);
        createEnterpriseView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.noEnterpriseLy = Utils.findRequiredViewAsType(source, R.id.no_enterprise_ly, "field 'noEnterpriseLy'", LinearLayout.class);
        target.tip_give_away = Utils.findRequiredViewAsType(source, R.id.give_away, "field 'tip_give_away'", TextView.class);
    }

    @Override
    public void unbind() {
        ChoiceWorkNewActivity target = this.target;
        // A second unbind throws, because target is already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mSuperRecyclerView = null;
        target.noEnterpriseText = null;
        target.joinEnterprise = null;
        target.createEnterprise = null;
        target.noEnterpriseLy = null;
        target.tip_give_away = null;

        // Removing the listeners stops the views from holding the activity through their click
        // handlers.
        joinEnterpriseView.setOnClickListener(null);
        joinEnterpriseView = null;
        createEnterpriseView.setOnClickListener(null);
        createEnterpriseView = null;
    }

}
