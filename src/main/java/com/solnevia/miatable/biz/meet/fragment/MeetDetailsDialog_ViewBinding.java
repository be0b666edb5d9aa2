/*
 * Connects the views of a MeetDetailsDialog layout to that dialog's fields and sends clicks on
 * five of them to its onViewClicked handler. The constructor finds each required view in the
 * source hierarchy, casts it to its field type and stores it on the target. The five clickable
 * views are also kept in this class so their listeners can be removed later. unbind reverses both
 * steps and may run only once: a second call throws IllegalStateException.
 */
package com.solnevia.miatable.biz.meet.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solnevia.miatable.R;

public class MeetDetailsDialog_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind, which uses null here as its "already cleared"
     * marker.
     */
    private MeetDetailsDialog target;

    /**
     * The clickable views are held here, not read back from the target, because unbind nulls the
     * target's fields before it clears these listeners.
     */
    private View ryOtherView;
    private View tvDetailTitleView;
    private View tvDetailIdView;
    private View waitBtnLyView;
    private View ratingBtnLyView;

    public MeetDetailsDialog_ViewBinding(final MeetDetailsDialog target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws if the id is not in source, and puts this description string in
        // the message; castView does the same when the view has the wrong type.
        view = Utils.findRequiredView(source, R.id.ry_other, "field 'ryOther' and method 'onViewClicked'");
        target.ryOther = Utils.castView(view, R.id.ry_other, "field 'ryOther'", RelativeLayout.class);
        ryOtherView = view;
        // ButterKnife's debouncing listener drops clicks that arrive before the previous one has
        // been handled, so a quick double tap reaches onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // All five clickable views share this one handler, so onViewClicked has to tell
                // them apart by the id of p0.
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_detail_title, "field 'tvDetailTitle' and method 'onViewClicked'");
        target.tvDetailTitle = Utils.castView(view, R.id.tv_detail_title, "field 'tvDetailTitle'", TextView.class);
        tvDetailTitleView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_detail_id, "field 'tvDetailId' and method 'onViewClicked'");
        target.tvDetailId = Utils.castView(view, R.id.tv_detail_id, "field 'tvDetailId'", TextView.class);
        tvDetailIdView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // Views with no click handling are found and cast in one call and are not kept here, since
        // unbind only has to null their fields.
        target.tvDetailTime = Utils.findRequiredViewAsType(source, R.id.tv_detail_time, "field 'tvDetailTime'", TextView.class);
        target.hostAvatar = Utils.findRequiredViewAsType(source, R.id.host_avatar, "field 'hostAvatar'", ImageView.class);
        target.hostName = Utils.findRequiredViewAsType(source, R.id.host_name, "field 'hostName'", TextView.class);
        target.ry_host = Utils.findRequiredViewAsType(source, R.id.ry_host, "field 'ry_host'", RelativeLayout.class);
        target.assistantAvatar = Utils.findRequiredViewAsType(source, R.id.assistant_avatar, "field 'assistantAvatar'", ImageView.class);
        target.userName = Utils.findRequiredViewAsType(source, R.id.user_name, "field 'userName'", TextView.class);
        target.ryAssistant = Utils.findRequiredViewAsType(source, R.id.ry_assistant, "field 'ryAssistant'", RelativeLayout.class);
        target.bottomLy = Utils.findRequiredViewAsType(source, R.id.bottom_ly, "field 'bottomLy'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.wait_btn_ly, "field 'wait_btn_ly' and method 'onViewClicked'");
        target.wait_btn_ly = Utils.castView(view, R.id.wait_btn_ly, "field 'wait_btn_ly'", LinearLayout.class);
        waitBtnLyView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.wait_btn = Utils.findRequiredViewAsType(source, R.id.wait_btn, "field 'wait_btn'", TextView.class);
        view = Utils.findRequiredView(source, R.id.rating_btn_ly, "field 'rating_btn_ly' and method 'onViewClicked'");
        target.rating_btn_ly = Utils.castView(view, R.id.rating_btn_ly, "field 'rating_btn_ly'", LinearLayout.class);
        ratingBtnLyView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.rating_btn = Utils.findRequiredViewAsType(source, R.id.rating_btn, "field 'rating_btn'", TextView.class);
    }

    @Override
    public void unbind() {
        // The target is copied to a local before the field is cleared, so the rest of the method
        // can still use it while a repeated call sees null and throws.
        MeetDetailsDialog target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling every bound field stops the dialog from holding views of a layout it no longer
        // shows.
        target.ryOther = null;
        target.tvDetailTitle = null;
        target.tvDetailId = null;
        target.tvDetailTime = null;
        target.hostAvatar = null;
        target.hostName = null;
        target.ry_host = null;
        target.assistantAvatar = null;
        target.userName = null;
        target.ryAssistant = null;
        target.bottomLy = null;
        target.wait_btn_ly = null;
        target.wait_btn = null;
        target.rating_btn_ly = null;
        target.rating_btn = null;

        // Removing each listener breaks the link from the view back to the target through the
        // anonymous listener class.
        ryOtherView.setOnClickListener(null);
        ryOtherView = null;
        tvDetailTitleView.setOnClickListener(null);
        tvDetailTitleView = null;
        tvDetailIdView.setOnClickListener(null);
        tvDetailIdView = null;
        waitBtnLyView.setOnClickListener(null);
        waitBtnLyView = null;
        ratingBtnLyView.setOnClickListener(null);
        ratingBtnLyView = null;
    }
}
