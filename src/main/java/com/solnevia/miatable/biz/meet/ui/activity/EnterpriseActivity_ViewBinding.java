/*
 * Finds the views of an EnterpriseActivity layout, writes them into the activity's fields, and
 * sends clicks on ten of them to the activity's single onViewClicked handler. The one-argument
 * constructor searches the window's decor view and passes it to the two-argument constructor,
 * which does every lookup in one pass. Each clickable view is also kept in a private field here,
 * so unbind can remove its listener later. Calling unbind clears the activity's fields and those
 * listeners; calling it a second time throws.
 */
package com.solnevia.miatable.biz.meet.ui.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solnevia.miatable.R;
import com.solnevia.miatable.view.mine_ImageViewPlus;

public class EnterpriseActivity_ViewBinding implements Unbinder {
    /**
     * Held until unbind runs; null means the bindings are already cleared, which is what the guard
     * in unbind checks.
     */
    private EnterpriseActivity target;

    /**
     * This field and the nine like it exist only so unbind can reach the clickable views again and
     * detach their listeners; display-only views get no such field.
     */
    private View view7f09012c;

    private View view7f09012b;

    private View view7f090340;

    private View view7f09032e;

    private View view7f09032b;

    private View view7f090337;

    private View view7f090328;

    private View view7f0900dc;

    private View view7f09032d;

    private View view7f09032c;

    public EnterpriseActivity_ViewBinding(EnterpriseActivity target) {
        // The decor view is the root of the whole window, so any id in the activity's content
        // layout can be found from it; the layout must already be set or the required lookups
        // throw.
        this(target, target.getWindow().getDecorView());
    }

    public EnterpriseActivity_ViewBinding(final EnterpriseActivity target, View source) {
        this.target = target;

        View view;
        // Finds and casts in one step; ButterKnife throws if the id is absent or the view is not a
        // mine_ImageViewPlus, and the quoted text names the field in that message.
        target.enterpriseIce = Utils.findRequiredViewAsType(source, R.id.enterprise_ice, "field 'enterpriseIce'", mine_ImageViewPlus.class);
        // For clickable views, lookup and cast are split so the raw View can also be stored and
        // given a listener; the description names both the field and the handler for error
        // messages.
        view = Utils.findRequiredView(source, R.id.enterprise_top_ly, "field 'enterpriseTopLy' and method 'onViewClicked'");
        target.enterpriseTopLy = Utils.castView(view, R.id.enterprise_top_ly, "field 'enterpriseTopLy'", FrameLayout.class);
        view7f09012c = view;
        // ButterKnife's debouncing listener ignores a click that arrives before the main thread
        // has re-enabled clicks after the previous one, so a fast double tap reaches onViewClicked
        // once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // All ten clickable views share this handler, so the activity has to tell them
                // apart by p0's id.
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.enterprise_nick, "field 'enterpriseNick' and method 'onViewClicked'");
        target.enterpriseNick = Utils.castView(view, R.id.enterprise_nick, "field 'enterpriseNick'", TextView.class);
        view7f09012b = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_pro_fele_title, "field 'rlProFeleTitle' and method 'onViewClicked'");
        target.rlProFeleTitle = Utils.castView(view, R.id.rl_pro_fele_title, "field 'rlProFeleTitle'", RelativeLayout.class);
        view7f090340 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // Display-only views are bound with no listener, so unbind only needs to null them on the
        // target.
        target.userNameTip = Utils.findRequiredViewAsType(source, R.id.user_name_tip, "field 'userNameTip'", TextView.class);
        target.cropName = Utils.findRequiredViewAsType(source, R.id.crop_name, "field 'cropName'", TextView.class);
        view = Utils.findRequiredView(source, R.id.rl_crop_name, "field 'rlCropName' and method 'onViewClicked'");
        target.rlCropName = Utils.castView(view, R.id.rl_crop_name, "field 'rlCropName'", RelativeLayout.class);
        view7f09032e = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.createCorpText = Utils.findRequiredViewAsType(source, R.id.create_corp_text, "field 'createCorpText'", TextView.class);
        target.createCorpName = Utils.findRequiredViewAsType(source, R.id.create_corp_name, "field 'createCorpName'", TextView.class);
        target.userNick = Utils.findRequiredViewAsType(source, R.id.user_nick, "field 'userNick'", TextView.class);
        view = Utils.findRequiredView(source, R.id.rl_code, "field 'rlCode' and method 'onViewClicked'");
        target.rlCode = Utils.castView(view, R.id.rl_code, "field 'rlCode'", RelativeLayout.class);
        view7f09032b = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_invitation, "field 'rlInvitation' and method 'onViewClicked'");
        target.rlInvitation = Utils.castView(view, R.id.rl_invitation, "field 'rlInvitation'", RelativeLayout.class);
        view7f090337 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.newText = Utils.findRequiredViewAsType(source, R.id.new_text, "field 'newText'", TextView.class);
        target.newTips = Utils.findRequiredViewAsType(source, R.id.new_tips, "field 'newTips'", TextView.class);
        target.crop_balance = Utils.findRequiredViewAsType(source, R.id.crop_balance, "field 'crop_balance'", TextView.class);
        target.approvalCount = Utils.findRequiredViewAsType(source, R.id.approval_count, "field 'approvalCount'", TextView.class);
        view = Utils.findRequiredView(source, R.id.rl_approval, "field 'rlApproval' and method 'onViewClicked'");
        target.rlApproval = Utils.castView(view, R.id.rl_approval, "field 'rlApproval'", RelativeLayout.class);
        view7f090328 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.create_corp, "field 'createCorp' and method 'onViewClicked'");
        target.createCorp = Utils.castView(view, R.id.create_corp, "field 'createCorp'", RelativeLayout.class);
        view7f0900dc = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_crop_account, "field 'rl_crop_account' and method 'onViewClicked'");
        target.rl_crop_account = Utils.castView(view, R.id.rl_crop_account, "field 'rl_crop_account'", RelativeLayout.class);
        view7f09032d = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.enterprise_ice_small = Utils.findRequiredViewAsType(source, R.id.enterprise_ice_small, "field 'enterprise_ice_small'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.rl_corp_admin, "field 'rl_corp_admin' and method 'onViewClicked'");
        target.rl_corp_admin = Utils.castView(view, R.id.rl_corp_admin, "field 'rl_corp_admin'", RelativeLayout.class);
        view7f09032c = view;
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
        EnterpriseActivity target = this.target;
        // A second unbind, or one after the target is gone, fails loudly here instead of touching
        // null fields.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the work below so that any later call hits the guard above.
        this.target = null;

        // Dropping the activity's view references lets the layout be freed once the activity ends.
        target.enterpriseIce = null;
        target.enterpriseTopLy = null;
        target.enterpriseNick = null;
        target.rlProFeleTitle = null;
        target.userNameTip = null;
        target.cropName = null;
        target.rlCropName = null;
        target.createCorpText = null;
        target.createCorpName = null;
        target.userNick = null;
        target.rlCode = null;
        target.rlInvitation = null;
        target.newText = null;
        target.newTips = null;
        target.crop_balance = null;
        target.approvalCount = null;
        target.rlApproval = null;
        target.createCorp = null;
        target.rl_crop_account = null;
        target.enterprise_ice_small = null;
        target.rl_corp_admin = null;
        target.tip_give_away = null;

        // Each anonymous listener captures target, so leaving it on the view would keep the
        // activity reachable from the view tree; the listener is removed and then the field is
        // cleared.
        view7f09012c.setOnClickListener(null);
        view7f09012c = null;
        view7f09012b.setOnClickListener(null);
        view7f09012b = null;
        view7f090340.setOnClickListener(null);
        view7f090340 = null;
        view7f09032e.setOnClickListener(null);
        view7f09032e = null;
        view7f09032b.setOnClickListener(null);
        view7f09032b = null;
        view7f090337.setOnClickListener(null);
        view7f090337 = null;
        view7f090328.setOnClickListener(null);
        view7f090328 = null;
        view7f0900dc.setOnClickListener(null);
        view7f0900dc = null;
        view7f09032d.setOnClickListener(null);
        view7f09032d = null;
        view7f09032c.setOnClickListener(null);
        view7f09032c = null;
    }
}
