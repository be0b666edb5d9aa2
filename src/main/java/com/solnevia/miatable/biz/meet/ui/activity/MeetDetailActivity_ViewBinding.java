/*
 * Connects MeetDetailActivity to its layout: it looks up each view by resource id under a root
 * view, stores it in the matching activity field, and gives eleven of them a click listener that
 * forwards to the activity's onClick. All of this happens in the two-argument constructor.
 * unbind() reverses it by clearing the fields and detaching the listeners. After unbind() the
 * object cannot be reused, and a second unbind() call throws.
 */
package com.solnevia.miatable.biz.meet.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solnevia.miatable.R;
import com.solnevia.miatable.view.FlowLayout;

/**
 * Implements the Unbinder contract: constructing an instance binds immediately, and unbind()
 * undoes the binding once; nothing here re-binds.
 */
public class MeetDetailActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind(), and unbind() uses null here to detect that it has
   * already run.
   */
  private MeetDetailActivity target;

  /**
   * Each viewXXXX field keeps the clickable view whose listener unbind() must detach, because the
   * activity field bound to the same id is nulled first; there are eleven, one per click binding
   * in the constructor.
   */
  private View view1000;

  private View view103c;

  private View view103b;

  private View view103e;

  private View view1043;

  private View view1042;

  private View view1053;

  private View view1051;

  private View view104a;

  private View view1040;

  private View view103f;

  public MeetDetailActivity_ViewBinding(MeetDetailActivity target) {
    // Uses the window's decor view as the search root, so every id below must exist in the
    // activity's content already set on that window; calling this before the layout is inflated
    // fails on the first required lookup.
    this(target, target.getWindow().getDecorView());
  }

  public MeetDetailActivity_ViewBinding(final MeetDetailActivity target, View source) {
    // Kept so unbind() can reach the same activity later; it is the only state besides the
    // click-view references.
    this.target = target;

    // findRequiredViewAsType throws an IllegalStateException naming the quoted field when the id
    // is absent under source or the view is not of the given class, so a layout change that drops
    // or retypes a view fails here at construction instead of later with a null field.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvMeetID = Utils.findRequiredViewAsType(source, R.id.tv_meet_id, "field 'tvMeetID'", TextView.class);
    target.tvMeetUrl = Utils.findRequiredViewAsType(source, R.id.tv_meet_url, "field 'tvMeetUrl'", TextView.class);
    target.tvCreator = Utils.findRequiredViewAsType(source, R.id.tv_meet_creator, "field 'tvCreator'", TextView.class);
    target.img_create_head = Utils.findRequiredViewAsType(source, R.id.img_create_head, "field 'img_create_head'", ImageView.class);
    target.tv_meet_creat = Utils.findRequiredViewAsType(source, R.id.tv_meet_creat, "field 'tv_meet_creat'", TextView.class);
    target.enroll_time = Utils.findRequiredViewAsType(source, R.id.enroll_time, "field 'enroll_time'", TextView.class);
    target.imgHead = Utils.findRequiredViewAsType(source, R.id.img_head, "field 'imgHead'", ImageView.class);
    target.create_rl = Utils.findRequiredViewAsType(source, R.id.create_rl, "field 'create_rl'", RelativeLayout.class);
    target.meetCreator = Utils.findRequiredViewAsType(source, R.id.meet_creator, "field 'meetCreator'", TextView.class);
    target.studio = Utils.findRequiredViewAsType(source, R.id.meet_studio, "field 'studio'", TextView.class);
    // Click targets are found as plain View first so the same reference can be cast for the field
    // and kept for listener removal; the description mentions both the field and the 'onClick'
    // method for the error message.
    view1000 = Utils.findRequiredView(source, R.id.record_class_rl, "field 'record_class_rl' and method 'onClick'");
    // castView performs the type check separately, so a view that exists but is not a
    // RelativeLayout throws here even though the lookup on the previous line succeeded.
    target.record_class_rl = Utils.castView(view1000, R.id.record_class_rl, "field 'record_class_rl'", RelativeLayout.class);
    // DebouncingOnClickListener ignores further clicks that arrive before the re-enable it posts
    // to the main thread runs, so a quick double tap reaches onClick once.
    view1000.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Every bound click view calls this same method with the clicked view, so onClick must
        // tell them apart by id; a tap on R.id.record_class_rl arrives here with p0 being that
        // RelativeLayout.
        target.onClick(p0);
      }
    });
    target.record_class_number = Utils.findRequiredViewAsType(source, R.id.record_class_number, "field 'record_class_number'", TextView.class);
    target.record_class_text = Utils.findRequiredViewAsType(source, R.id.record_class_text, "field 'record_class_text'", TextView.class);
    target.mMeetTitle = Utils.findRequiredViewAsType(source, R.id.meet_title, "field 'mMeetTitle'", TextView.class);
    target.mMeetId = Utils.findRequiredViewAsType(source, R.id.meet_id, "field 'mMeetId'", TextView.class);
    target.mMeetStartTime = Utils.findRequiredViewAsType(source, R.id.meet_start_time, "field 'mMeetStartTime'", TextView.class);
    target.mMeetEnd = Utils.findRequiredViewAsType(source, R.id.meet_duration, "field 'mMeetEnd'", TextView.class);
    target.mMeetUrl = Utils.findRequiredViewAsType(source, R.id.meet_url, "field 'mMeetUrl'", TextView.class);
    target.mStartMeet = Utils.findRequiredViewAsType(source, R.id.start_meet, "field 'mStartMeet'", TextView.class);
    // Same pattern as record_class_rl: the field mInvitationMeet and view103c refer to one view,
    // and its clicks also go to target.onClick.
    view103c = Utils.findRequiredView(source, R.id.invitation_meet, "field 'mInvitationMeet' and method 'onClick'");
    target.mInvitationMeet = Utils.castView(view103c, R.id.invitation_meet, "field 'mInvitationMeet'", TextView.class);
    view103c.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // A tap on R.id.del_meet passes through view103b's listener to target.onClick(p0), where
    // p0.getId() equals R.id.del_meet.
    view103b = Utils.findRequiredView(source, R.id.del_meet, "field 'mDelMeet' and method 'onClick'");
    target.mDelMeet = Utils.castView(view103b, R.id.del_meet, "field 'mDelMeet'", TextView.class);
    view103b.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mMainLayout = Utils.findRequiredViewAsType(source, R.id.meet_main_layout, "field 'mMainLayout'", RelativeLayout.class);
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
    // Both join_meeting_numbers and join_meeting_numbers2 share one handler, so onClick sees two
    // distinct ids for them.
    view103e = Utils.findRequiredView(source, R.id.join_meeting_numbers, "field 'join_meeting_numbers' and method 'onClick'");
    target.join_meeting_numbers = Utils.castView(view103e, R.id.join_meeting_numbers, "field 'join_meeting_numbers'", RelativeLayout.class);
    view103e.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view1043 = Utils.findRequiredView(source, R.id.join_meeting_numbers2, "field 'join_meeting_numbers2' and method 'onClick'");
    target.join_meeting_numbers2 = Utils.castView(view1043, R.id.join_meeting_numbers2, "field 'join_meeting_numbers2'", RelativeLayout.class);
    view1043.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Bound for display only; no listener is attached, so taps on this layout never reach onClick.
    target.meeting_teaching_method = Utils.findRequiredViewAsType(source, R.id.meeting_teaching_method, "field 'meeting_teaching_method'", RelativeLayout.class);
    target.mUserName = Utils.findRequiredViewAsType(source, R.id.trtc_user_name, "field 'mUserName'", TextView.class);
    target.mStartTime = Utils.findRequiredViewAsType(source, R.id.trtc_start_time, "field 'mStartTime'", TextView.class);
    target.mXiaoChengyuLayout = Utils.findRequiredViewAsType(source, R.id.xiao_chengyu_layout, "field 'mXiaoChengyuLayout'", LinearLayout.class);
    target.meet_assistant = Utils.findRequiredViewAsType(source, R.id.meet_assistant, "field 'meet_assistant'", TextView.class);
    target.img_assistant_head = Utils.findRequiredViewAsType(source, R.id.img_assistant_head, "field 'img_assistant_head'", ImageView.class);
    target.class_type_text = Utils.findRequiredViewAsType(source, R.id.class_type_text, "field 'class_type_text'", TextView.class);
    target.detail_assistant_text = Utils.findRequiredViewAsType(source, R.id.detail_assistant_text, "field 'detail_assistant_text'", TextView.class);
    target.detail_students = Utils.findRequiredViewAsType(source, R.id.detail_students, "field 'detail_students'", TextView.class);
    target.detail_join_txt = Utils.findRequiredViewAsType(source, R.id.detail_join_txt, "field 'detail_join_txt'", TextView.class);
    target.detail_personnel = Utils.findRequiredViewAsType(source, R.id.detail_personnel, "field 'detail_personnel'", TextView.class);
    target.people_detail = Utils.findRequiredViewAsType(source, R.id.people_detail, "field 'people_detail'", ImageView.class);
    target.people_detail_more = Utils.findRequiredViewAsType(source, R.id.people_detail_more, "field 'people_detail_more'", ImageView.class);
    target.offline_text = Utils.findRequiredViewAsType(source, R.id.offline_text, "field 'offline_text'", TextView.class);
    target.clock_in_rl = Utils.findRequiredViewAsType(source, R.id.clock_in_rl, "field 'clock_in_rl'", RelativeLayout.class);
    target.tv_clock = Utils.findRequiredViewAsType(source, R.id.tv_clock, "field 'tv_clock'", TextView.class);
    // The click-view field names do not follow the order of the ids in the layout; view1051 is the
    // start_clock view even though it is declared after view1053.
    view1051 = Utils.findRequiredView(source, R.id.start_clock, "field 'start_clock' and method 'onClick'");
    target.start_clock = Utils.castView(view1051, R.id.start_clock, "field 'start_clock'", TextView.class);
    view1051.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.img_clock = Utils.findRequiredViewAsType(source, R.id.img_clock, "field 'img_clock'", ImageView.class);
    target.meet_teaching = Utils.findRequiredViewAsType(source, R.id.meet_teaching, "field 'meet_teaching'", TextView.class);
    view104a = Utils.findRequiredView(source, R.id.rl_seriescourses, "field 'rl_seriescourses' and method 'onClick'");
    target.rl_seriescourses = Utils.castView(view104a, R.id.rl_seriescourses, "field 'rl_seriescourses'", RelativeLayout.class);
    view104a.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.registration_deadline_rl = Utils.findRequiredViewAsType(source, R.id.registration_deadline_rl, "field 'registration_deadline_rl'", RelativeLayout.class);
    target.detail_join_tv = Utils.findRequiredViewAsType(source, R.id.detail_join_tv, "field 'detail_join_tv'", TextView.class);
    target.class_time_text = Utils.findRequiredViewAsType(source, R.id.class_time_text, "field 'class_time_text'", TextView.class);
    target.series_text = Utils.findRequiredViewAsType(source, R.id.series_text, "field 'series_text'", TextView.class);
    // Both FlowLayout fields use the project's own FlowLayout class, so the cast fails if the
    // layout declares a different view type for these ids.
    target.flow_layout_join = Utils.findRequiredViewAsType(source, R.id.flow_layout_join, "field 'flow_layout_join'", FlowLayout.class);
    target.flow_layout = Utils.findRequiredViewAsType(source, R.id.flow_layout, "field 'flow_layout'", FlowLayout.class);
    // video_playback, more_item_rl, chat_record and black_rl follow the same find, cast and listen
    // sequence as the earlier click targets.
    view1040 = Utils.findRequiredView(source, R.id.video_playback, "field 'video_playback' and method 'onClick'");
    target.video_playback = Utils.castView(view1040, R.id.video_playback, "field 'video_playback'", TextView.class);
    view1040.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.more_item_tv = Utils.findRequiredViewAsType(source, R.id.more_item_tv, "field 'more_item_tv'", TextView.class);
    view103f = Utils.findRequiredView(source, R.id.more_item_rl, "field 'more_item_rl' and method 'onClick'");
    target.more_item_rl = Utils.castView(view103f, R.id.more_item_rl, "field 'more_item_rl'", RelativeLayout.class);
    view103f.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.meeting_enterprises_rl = Utils.findRequiredViewAsType(source, R.id.meeting_enterprises_rl, "field 'meeting_enterprises_rl'", RelativeLayout.class);
    // The listener is an anonymous class that captures target, so each attached listener holds a
    // reference to the activity until unbind() detaches it.
    view1042 = Utils.findRequiredView(source, R.id.chat_record, "field 'chat_record' and method 'onClick'");
    target.chat_record = Utils.castView(view1042, R.id.chat_record, "field 'chat_record'", TextView.class);
    view1042.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The eleventh and last click binding; unbind() detaches exactly these eleven listeners, and
    // it must be edited along with the constructor whenever a click binding is added or removed.
    view1053 = Utils.findRequiredView(source, R.id.black_rl, "field 'black_rl' and method 'onClick'");
    target.black_rl = Utils.castView(view1053, R.id.black_rl, "field 'black_rl'", RelativeLayout.class);
    view1053.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // Read into a local before the field is cleared, so the rest of the method can still reach the
    // activity.
    MeetDetailActivity target = this.target;
    // A second unbind() call finds null here and throws instead of touching views that may already
    // be gone.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before any other work, so the guard above also rejects a later call even if this
    // method stops partway.
    this.target = null;

    // Nulling every bound field lets the activity release its views; any activity code that runs
    // after unbind() must expect these fields to be null.
    target.tvTitle = null;
    target.tvMeetID = null;
    target.tvMeetUrl = null;
    target.tvCreator = null;
    target.img_create_head = null;
    target.tv_meet_creat = null;
    target.enroll_time = null;
    target.imgHead = null;
    target.create_rl = null;
    target.meetCreator = null;
    target.studio = null;
    target.record_class_rl = null;
    target.record_class_number = null;
    target.record_class_text = null;
    target.mMeetTitle = null;
    target.mMeetId = null;
    target.mMeetStartTime = null;
    target.mMeetEnd = null;
    target.mMeetUrl = null;
    target.mStartMeet = null;
    target.mInvitationMeet = null;
    target.mDelMeet = null;
    target.mMainLayout = null;
    target.mTitle = null;
    target.join_meeting_numbers = null;
    target.join_meeting_numbers2 = null;
    target.meeting_teaching_method = null;
    target.mUserName = null;
    target.mStartTime = null;
    target.mXiaoChengyuLayout = null;
    target.meet_assistant = null;
    target.img_assistant_head = null;
    target.class_type_text = null;
    target.detail_assistant_text = null;
    target.detail_students = null;
    target.detail_join_txt = null;
    target.detail_personnel = null;
    target.people_detail = null;
    target.people_detail_more = null;
    target.offline_text = null;
    target.clock_in_rl = null;
    target.tv_clock = null;
    target.start_clock = null;
    target.img_clock = null;
    target.meet_teaching = null;
    target.rl_seriescourses = null;
    target.registration_deadline_rl = null;
    target.detail_join_tv = null;
    target.class_time_text = null;
    target.series_text = null;
    target.flow_layout_join = null;
    target.flow_layout = null;
    target.video_playback = null;
    target.more_item_tv = null;
    target.more_item_rl = null;
    target.meeting_enterprises_rl = null;
    target.chat_record = null;
    target.black_rl = null;

    // Removing each listener drops the view's reference to the anonymous listener and, through it,
    // to the activity; the click-view fields are still non-null here because only the activity's
    // fields were cleared above.
    view1000.setOnClickListener(null);
    view1000 = null;
    view103c.setOnClickListener(null);
    view103c = null;
    view103b.setOnClickListener(null);
    view103b = null;
    view103e.setOnClickListener(null);
    view103e = null;
    view1043.setOnClickListener(null);
    view1043 = null;
    view1051.setOnClickListener(null);
    view1051 = null;
    view104a.setOnClickListener(null);
    view104a = null;
    view1040.setOnClickListener(null);
    view1040 = null;
    view103f.setOnClickListener(null);
    view103f = null;
    view1042.setOnClickListener(null);
    view1042 = null;
    view1053.setOnClickListener(null);
    // After this line the instance holds no references, and unbind() cannot be called on it again.
    view1053 = null;
  }
}
