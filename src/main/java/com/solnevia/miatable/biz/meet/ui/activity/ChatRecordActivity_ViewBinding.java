/*
 * Connects ChatRecordActivity's seven view fields to views in its layout and releases them again.
 * The constructor looks up each required view by id in the source view and assigns it to the
 * matching field. The one-argument form uses the window's decor view as that source. unbind clears
 * every field, and a second call throws.
 */
package com.solnevia.miatable.biz.meet.ui.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solnevia.miatable.R;
import com.solnevia.miatable.imageselector.widget.CustomViewPager;
import com.szqhyxj.superrecyclerview.SuperRecyclerView;

public class ChatRecordActivity_ViewBinding implements Unbinder {
  private ChatRecordActivity target;

  public ChatRecordActivity_ViewBinding(ChatRecordActivity target) {
    // Searches the whole window, so the layout must already be set when binding runs.
    this(target, target.getWindow().getDecorView());
  }

  public ChatRecordActivity_ViewBinding(ChatRecordActivity target, View source) {
    this.target = target;

    target.mSubject = Utils.findRequiredViewAsType(source, R.id.subject, "field 'mSubject'", TextView.class);
    target.mDate = Utils.findRequiredViewAsType(source, R.id.date, "field 'mDate'", TextView.class);
    target.mHost = Utils.findRequiredViewAsType(source, R.id.host, "field 'mHost'", TextView.class);
    target.mBaseActivityRecyclerView = Utils.findRequiredViewAsType(source, R.id.base_activity_recycler_view, "field 'mBaseActivityRecyclerView'", SuperRecyclerView.class);
    target.netLayout = Utils.findRequiredView(source, R.id.net_layout, "field 'netLayout'");
    target.no_net_tv = Utils.findRequiredViewAsType(source, R.id.tv_no_net, "field 'no_net_tv'", TextView.class);
    target.br_viewPager = Utils.findRequiredViewAsType(source, R.id.br_viewPager, "field 'br_viewPager'", CustomViewPager.class);
  }

  @Override
  public void unbind() {
    ChatRecordActivity target = this.target;
    // Nulling target first makes a repeated unbind throw rather than clear the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSubject = null;
    target.mDate = null;
    target.mHost = null;
    target.mBaseActivityRecyclerView = null;
    target.netLayout = null;
    target.no_net_tv = null;
    target.br_viewPager = null;
  }
}
