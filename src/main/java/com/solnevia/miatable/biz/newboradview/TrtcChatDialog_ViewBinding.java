/*
 * Binds the views of a chat dialog's layout onto the fields of a TrtcChatDialog using ButterKnife
 * helpers, and sends taps on five of those views to the dialog's onClick. The constructor looks up
 * each view by id under one root view, casts it and stores it on the dialog. For the clickable
 * views it also attaches a debouncing listener and keeps its own reference to the view. unbind
 * reverses this: it clears every dialog field, then detaches the listeners through those saved
 * references. Call it once per binding; a second call throws.
 */
package com.solnevia.miatable.biz.newboradview;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solnevia.miatable.R;
import com.solnevia.miatable.imageselector.widget.CustomViewPager;
import com.szqhyxj.superrecyclerview.SuperRecyclerView;

public class TrtcChatDialog_ViewBinding implements Unbinder {
    /**
     * Holds the dialog from construction until unbind; null here means the bindings were already
     * cleared.
     */
    private TrtcChatDialog target;
    /**
     * These five fields hold the views that got click listeners, so unbind can detach the
     * listeners after the dialog's own fields are nulled.
     */
    private View tvChatView;
    private View tvNochatView;
    private View chatPopuTopTextView;
    private View enableSendSwitchView;
    private View reyeRlView;

    /**
     * Every lookup under source is required: a missing id or a view of the wrong type aborts
     * construction with an exception whose message names the field.
     */
    public TrtcChatDialog_ViewBinding(final TrtcChatDialog target, View source) {
        this.target = target;

        target.rv_list_horizontal = Utils.findRequiredViewAsType(source, R.id.rv_list_horizontal, "field 'rv_list_horizontal'", RecyclerView.class);
        target.tv_chat_name = Utils.findRequiredViewAsType(source, R.id.tv_chat_name, "field 'tv_chat_name'", TextView.class);
        target.sendToOtherLayout = Utils.findRequiredViewAsType(source, R.id.to_other_layout, "field 'sendToOtherLayout'", LinearLayout.class);
        target.tv_private_chat_visite = Utils.findRequiredViewAsType(source, R.id.tv_private_chat_visite, "field 'tv_private_chat_visite'", TextView.class);
        target.mBaseActivityRecyclerView = Utils.findRequiredViewAsType(source, R.id.base_activity_recycler_view, "field 'mBaseActivityRecyclerView'", SuperRecyclerView.class);
        target.mSendMessageBtn = Utils.findRequiredViewAsType(source, R.id.send_message_btn, "field 'mSendMessageBtn'", TextView.class);
        target.mMessageContent = Utils.findRequiredViewAsType(source, R.id.message_content, "field 'mMessageContent'", EditText.class);
        target.message_above_layout = Utils.findRequiredViewAsType(source, R.id.message_above_layout, "field 'message_above_layout'", LinearLayout.class);
        target.iv_sendPictures = Utils.findRequiredViewAsType(source, R.id.iv_sendPictures, "field 'iv_sendPictures'", ImageView.class);
        target.ly_trtc_chat_all = Utils.findRequiredViewAsType(source, R.id.ly_trtc_chat_all, "field 'ly_trtc_chat_all'", LinearLayout.class);
        target.br_viewPager = Utils.findRequiredViewAsType(source, R.id.br_viewPager, "field 'br_viewPager'", CustomViewPager.class);
        target.chat_type_title = Utils.findRequiredViewAsType(source, R.id.chat_type_title, "field 'chat_type_title'", TextView.class);
        // Bound as a plain View with no cast, like enable_send_layout below, so the layout may use
        // any view type for these ids.
        target.chat_popu_top_view = Utils.findRequiredView(source, R.id.chat_popu_top_view, "field 'chat_popu_top_view'");
        // Scratch variable reused for each clickable view. The same instance is cast into the
        // dialog field and cached in this binding's private field.
        View view;
        view = Utils.findRequiredView(source, R.id.tv_chat, "field 'tv_chat' and method 'onClick'");
        target.tv_chat = Utils.castView(view, R.id.tv_chat, "field 'tv_chat'", TextView.class);
        tvChatView = view;
        // The debouncing listener ignores a second tap that arrives before the first one's reset
        // runs, so a quick double tap reaches onClick once. All five listeners call the same
        // target.onClick, which must tell the views apart by the view it receives.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_nochat, "field 'tv_nochat' and method 'onClick'");
        target.tv_nochat = Utils.castView(view, R.id.tv_nochat, "field 'tv_nochat'", TextView.class);
        tvNochatView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.chat_popu_top_text, "field 'chatPopuTopText' and method 'onClick'");
        target.chatPopuTopText = Utils.castView(view, R.id.chat_popu_top_text, "field 'chatPopuTopText'", RelativeLayout.class);
        chatPopuTopTextView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.messageLayout = Utils.findRequiredViewAsType(source, R.id.message_layout, "field 'messageLayout'", RelativeLayout.class);
        target.popMainLayout = Utils.findRequiredViewAsType(source, R.id.pop_main_layout, "field 'popMainLayout'", RelativeLayout.class);
        target.estoppel_list = Utils.findRequiredViewAsType(source, R.id.estoppel_list, "field 'estoppel_list'", LinearLayout.class);
        target.enable_send_text = Utils.findRequiredViewAsType(source, R.id.enable_send_text, "field 'enable_send_text'", TextView.class);
        target.nospeek_recycler_view = Utils.findRequiredViewAsType(source, R.id.nospeek_recycler_view, "field 'nospeek_recycler_view'", SuperRecyclerView.class);
        // The switch gets a click listener, not a checked-change listener, so onClick runs on user
        // taps but not when code calls setChecked.
        view = Utils.findRequiredView(source, R.id.enable_send_switch, "field 'enable_send_switch' and method 'onClick'");
        target.enable_send_switch = Utils.castView(view, R.id.enable_send_switch, "field 'enable_send_switch'", Switch.class);
        enableSendSwitchView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // Bound without a listener, unlike its sibling switch. Only its visibility or layout can
        // be driven from the dialog.
        target.enable_send_layout = Utils.findRequiredView(source, R.id.enable_send_layout, "field 'enable_send_layout'");
        view = Utils.findRequiredView(source, R.id.reye_rl, "field 'reye_rl' and method 'onClick'");
        target.reye_rl = Utils.castView(view, R.id.reye_rl, "field 'reye_rl'", RelativeLayout.class);
        reyeRlView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        TrtcChatDialog target = this.target;
        // Guards against a repeated unbind, which would otherwise null fields a second time and
        // hit the already-cleared listener references.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The field is cleared before the dialog's fields, so a binding that fails partway still
        // counts as released.
        this.target = null;

        target.rv_list_horizontal = null;
        target.tv_chat_name = null;
        target.sendToOtherLayout = null;
        target.tv_private_chat_visite = null;
        target.mBaseActivityRecyclerView = null;
        target.mSendMessageBtn = null;
        target.mMessageContent = null;
        target.message_above_layout = null;
        target.iv_sendPictures = null;
        target.ly_trtc_chat_all = null;
        target.br_viewPager = null;
        target.chat_type_title = null;
        target.chat_popu_top_view = null;
        target.tv_chat = null;
        target.tv_nochat = null;
        target.chatPopuTopText = null;
        target.messageLayout = null;
        target.popMainLayout = null;
        target.estoppel_list = null;
        target.enable_send_text = null;
        target.nospeek_recycler_view = null;
        target.enable_send_switch = null;
        target.enable_send_layout = null;
        target.reye_rl = null;

        // Uses the cached views because the dialog's matching fields were just set to null.
        // Removing each anonymous listener drops its hold on the dialog, so the views no longer
        // keep the dialog reachable.
        tvChatView.setOnClickListener(null);
        tvChatView = null;
        tvNochatView.setOnClickListener(null);
        tvNochatView = null;
        chatPopuTopTextView.setOnClickListener(null);
        chatPopuTopTextView = null;
        enableSendSwitchView.setOnClickListener(null);
        enableSendSwitchView = null;
        reyeRlView.setOnClickListener(null);
        reyeRlView = null;
    }
}
