/*
 * Connects MeetFragment's annotated fields and click handler to its layout. The constructor looks
 * up each required view by id, casts it and assigns it to the fragment. The four clickable views
 * get a debouncing listener that forwards to onViewClicked, and their references are kept here so
 * unbind can detach those listeners. unbind clears every field and listener and may be called only
 * once.
 */
package com.solnevia.miatable.fragment;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solnevia.miatable.R;
import com.szqhyxj.superrecyclerview.SuperRecyclerView;

public class MeetFragment_ViewBinding implements Unbinder {
  private MeetFragment target;

  private View meetingAllView;
  private View meetingClassView;
  private View meetingMeetView;
  private View screenAllView;

  /**
   * source must be the inflated root view. A missing view or a view of the wrong type makes the
   * Utils lookup throw, so the layout must contain every id listed here.
   */
  public MeetFragment_ViewBinding(final MeetFragment target, View source) {
    this.target = target;

    View view;
    target.mSuperRecyclerView = Utils.findRequiredViewAsType(source, R.id.base_activity_recycler_view, "field 'mSuperRecyclerView'", SuperRecyclerView.class);
    target.topLayout = Utils.findRequiredViewAsType(source, R.id.top_layout, "field 'topLayout'", RelativeLayout.class);
    target.progressBar2 = Utils.findRequiredViewAsType(source, R.id.progressBar2, "field 'progressBar2'", ProgressBar.class);
    target.meetContiner = Utils.findRequiredViewAsType(source, R.id.meet_continer, "field 'meetContiner'", FrameLayout.class);
    target.screen_ly = Utils.findRequiredViewAsType(source, R.id.screen_ly, "field 'screen_ly'", LinearLayout.class);
    target.netLayout = Utils.findRequiredView(source, R.id.net_layout, "field 'netLayout'");
    target.no_net_tv = Utils.findRequiredViewAsType(source, R.id.tv_no_net, "field 'no_net_tv'", TextView.class);
    target.titleLabel = Utils.findRequiredViewAsType(source, R.id.meeting_title_label, "field 'titleLabel'", TextView.class);
    // The same View is used as a field, as the click source, and as the stored reference that
    // unbind clears.
    view = Utils.findRequiredView(source, R.id.meeting_all_tv, "field 'meeting_all_tv' and method 'onViewClicked'");
    target.meeting_all_tv = Utils.castView(view, R.id.meeting_all_tv, "field 'meeting_all_tv'", TextView.class);
    meetingAllView = view;
    // DebouncingOnClickListener passes clicks to doClick, and doClick sends the tapped view on to
    // onViewClicked, which tells the tabs apart by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.meeting_class_tv, "field 'meeting_class_tv' and method 'onViewClicked'");
    target.meeting_class_tv = Utils.castView(view, R.id.meeting_class_tv, "field 'meeting_class_tv'", TextView.class);
    meetingClassView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.meeting_meet_tv, "field 'meeting_meet_tv' and method 'onViewClicked'");
    target.meeting_meet_tv = Utils.castView(view, R.id.meeting_meet_tv, "field 'meeting_meet_tv'", TextView.class);
    meetingMeetView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.no_meeting_show = Utils.findRequiredViewAsType(source, R.id.no_meeting_show, "field 'no_meeting_show'", TextView.class);
    view = Utils.findRequiredView(source, R.id.screen_all_text, "field 'screen_all_text' and method 'onViewClicked'");
    target.screen_all_text = Utils.castView(view, R.id.screen_all_text, "field 'screen_all_text'", TextView.class);
    screenAllView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    MeetFragment target = this.target;
    // Clearing target before the work means a second call fails here instead of touching fields
    // that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSuperRecyclerView = null;
    target.topLayout = null;
    target.progressBar2 = null;
    target.meetContiner = null;
    target.screen_ly = null;
    target.netLayout = null;
    target.no_net_tv = null;
    target.titleLabel = null;
    target.meeting_all_tv = null;
    target.meeting_class_tv = null;
    target.meeting_meet_tv = null;
    target.no_meeting_show = null;
    target.screen_all_text = null;

    // Click listeners are detached before the stored view references are dropped, so these views
    // no longer hold a callback into the fragment.
    meetingAllView.setOnClickListener(null);
    meetingAllView = null;
    meetingClassView.setOnClickListener(null);
    meetingClassView = null;
    meetingMeetView.setOnClickListener(null);
    meetingMeetView = null;
    screenAllView.setOnClickListener(null);
    screenAllView = null;
  }
}
