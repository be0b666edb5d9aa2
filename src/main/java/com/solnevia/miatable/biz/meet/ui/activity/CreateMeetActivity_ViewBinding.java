/*
 * Wires a CreateMeetActivity to its layout. Each required view is found by id under a root view,
 * cast to the field's widget type and stored on the activity. Eight clickable views also get a
 * debounced listener that passes the clicked view to the activity's single onClick(View). Those
 * eight views are kept in private fields, so unbind can null the activity's fields and then detach
 * each listener. The constructor must run after the activity's content exists, and unbind may run
 * only once.
 */
package com.solnevia.miatable.biz.meet.ui.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solnevia.miatable.R;

/**
 * Acts as the Unbinder for one activity object, from construction until unbind.
 */
public class CreateMeetActivity_ViewBinding implements Unbinder {
  private CreateMeetActivity target;

  /**
   * Each of these eight fields keeps one view that got a click listener, in the order the
   * constructor finds them. unbind needs them because meeting_assistant_rl has no activity field
   * to reach it through.
   */
  private View view7f090255;

  private View view7f090257;

  private View view7f0903cb;

  private View view7f0902ed;

  private View view7f09015b;

  private View view7f09032f;

  private View view7f09020b;

  private View view7f09025c;

  public CreateMeetActivity_ViewBinding(CreateMeetActivity target) {
    // Searches from the window's decor view, so the ids below must be inside the activity's
    // content view. If the content is not set yet, the first required lookup throws.
    this(target, target.getWindow().getDecorView());
  }

  public CreateMeetActivity_ViewBinding(final CreateMeetActivity target, View source) {
    // The parameter is final because each anonymous listener below captures it; this field copy is
    // what unbind later clears.
    this.target = target;

    // Reused for each view that needs both a field and a listener: it is found once as a plain
    // View, then cast for the field and stored for unbind.
    View view;
    // A missing id makes the lookup throw with the quoted field name in its message. A view of
    // another class fails the cast check the same way, so a layout change shows up here rather
    // than as a later null.
    target.main_layout = Utils.findRequiredViewAsType(source, R.id.main_layout, "field 'main_layout'", LinearLayout.class);
    target.meet_assistant = Utils.findRequiredViewAsType(source, R.id.meet_assistant, "field 'meet_assistant'", TextView.class);
    target.mUserName = Utils.findRequiredViewAsType(source, R.id.user_name, "field 'mUserName'", TextView.class);
    target.deadline_time = Utils.findRequiredViewAsType(source, R.id.deadline_time, "field 'deadline_time'", TextView.class);
    view = Utils.findRequiredView(source, R.id.meet_start_time, "field 'mMeetStartTimes' and method 'onClick'");
    target.mMeetStartTimes = Utils.castView(view, R.id.meet_start_time, "field 'mMeetStartTimes'", TextView.class);
    view7f090255 = view;
    // Every listener passes on the view it received, so onClick must tell the eight sources apart
    // by id. The debouncing base class drops further clicks until a re-enable it posts to the main
    // thread has run.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.meet_sum_time, "field 'mMeetSumTime' and method 'onClick'");
    target.mMeetSumTime = Utils.castView(view, R.id.meet_sum_time, "field 'mMeetSumTime'", TextView.class);
    view7f090257 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.center_text = Utils.findRequiredViewAsType(source, R.id.center_text, "field 'center_text'", TextView.class);
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", EditText.class);
    target.meet_host = Utils.findRequiredViewAsType(source, R.id.meet_host, "field 'meet_host'", TextView.class);
    target.rl_group = Utils.findRequiredViewAsType(source, R.id.rl_group, "field 'rl_group'", RelativeLayout.class);
    target.sw_open_phone = Utils.findRequiredViewAsType(source, R.id.sw_open_phone, "field 'sw_open_phone'", Switch.class);
    target.sw_open_mute = Utils.findRequiredViewAsType(source, R.id.sw_open_mute, "field 'sw_open_mute'", Switch.class);
    // standard_ly and public_rl are layouts rather than buttons, yet they route to the same
    // onClick as the two time fields, so taps anywhere in those rows reach it.
    view = Utils.findRequiredView(source, R.id.standard_ly, "field 'standard_ly' and method 'onClick'");
    target.standard_ly = Utils.castView(view, R.id.standard_ly, "field 'standard_ly'", RelativeLayout.class);
    view7f0903cb = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.public_rl, "field 'public_rl' and method 'onClick'");
    target.public_rl = Utils.castView(view, R.id.public_rl, "field 'public_rl'", RelativeLayout.class);
    view7f0902ed = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.type_iv_1 = Utils.findRequiredViewAsType(source, R.id.type_iv_1, "field 'type_iv_1'", ImageView.class);
    target.type_iv_2 = Utils.findRequiredViewAsType(source, R.id.type_iv_2, "field 'type_iv_2'", ImageView.class);
    target.center_type_text = Utils.findRequiredViewAsType(source, R.id.center_type_text, "field 'center_type_text'", TextView.class);
    target.tvJoinPersonnel = Utils.findRequiredViewAsType(source, R.id.tv_join_personnel, "field 'tvJoinPersonnel'", TextView.class);
    target.rgroup = Utils.findRequiredViewAsType(source, R.id.rgroup, "field 'rgroup'", RadioGroup.class);
    // Only formch2 gets a listener. Its sibling formch1 is bound further down as a plain field, so
    // tapping formch1 does not call onClick through this class.
    view = Utils.findRequiredView(source, R.id.formch2, "field 'formch2' and method 'onClick'");
    target.formch2 = Utils.castView(view, R.id.formch2, "field 'formch2'", RadioButton.class);
    view7f09015b = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.zjlsTv = Utils.findRequiredViewAsType(source, R.id.zjls_tv, "field 'zjlsTv'", TextView.class);
    target.tvAssistant = Utils.findRequiredViewAsType(source, R.id.tv_assistant, "field 'tvAssistant'", TextView.class);
    // Clicks anywhere on this row call onClick, while deadline_time was bound earlier without a
    // listener.
    view = Utils.findRequiredView(source, R.id.rl_deadline_time, "field 'rl_deadline_time' and method 'onClick'");
    target.rl_deadline_time = Utils.castView(view, R.id.rl_deadline_time, "field 'rl_deadline_time'", RelativeLayout.class);
    view7f09032f = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.rl_qtjy = Utils.findRequiredViewAsType(source, R.id.rl_qtjy, "field 'rl_qtjy'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.join_meeting_numbers_rl, "field 'join_meeting_numbers_rl' and method 'onClick'");
    target.join_meeting_numbers_rl = Utils.castView(view, R.id.join_meeting_numbers_rl, "field 'join_meeting_numbers_rl'", RelativeLayout.class);
    view7f09020b = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mobile_number_rl = Utils.findRequiredViewAsType(source, R.id.mobile_number_rl, "field 'mobile_number_rl'", RelativeLayout.class);
    target.rl_form = Utils.findRequiredViewAsType(source, R.id.rl_form, "field 'rl_form'", RelativeLayout.class);
    target.join_text = Utils.findRequiredViewAsType(source, R.id.join_text, "field 'join_text'", TextView.class);
    target.form_title = Utils.findRequiredViewAsType(source, R.id.form_title, "field 'form_title'", TextView.class);
    target.formch1 = Utils.findRequiredViewAsType(source, R.id.formch1, "field 'formch1'", RadioButton.class);
    // Found only for its click: with no matching field on the activity, view7f09025c is the only
    // reference this class keeps to it.
    view = Utils.findRequiredView(source, R.id.meeting_assistant_rl, "method 'onClick'");
    view7f09025c = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    CreateMeetActivity target = this.target;
    // Fails on a repeat call, since the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls all thirty bound fields so the activity drops its view references; activity code that
    // reads them after unbind sees null.
    target.main_layout = null;
    target.meet_assistant = null;
    target.mUserName = null;
    target.deadline_time = null;
    target.mMeetStartTimes = null;
    target.mMeetSumTime = null;
    target.center_text = null;
    target.mTitle = null;
    target.meet_host = null;
    target.rl_group = null;
    target.sw_open_phone = null;
    target.sw_open_mute = null;
    target.standard_ly = null;
    target.public_rl = null;
    target.type_iv_1 = null;
    target.type_iv_2 = null;
    target.center_type_text = null;
    target.tvJoinPersonnel = null;
    target.rgroup = null;
    target.formch2 = null;
    target.zjlsTv = null;
    target.tvAssistant = null;
    target.rl_deadline_time = null;
    target.rl_qtjy = null;
    target.join_meeting_numbers_rl = null;
    target.mobile_number_rl = null;
    target.rl_form = null;
    target.join_text = null;
    target.form_title = null;
    target.formch1 = null;

    // Removing each listener breaks the link from the view back to the activity that the anonymous
    // classes captured. The held view is then dropped.
    view7f090255.setOnClickListener(null);
    view7f090255 = null;
    view7f090257.setOnClickListener(null);
    view7f090257 = null;
    view7f0903cb.setOnClickListener(null);
    view7f0903cb = null;
    view7f0902ed.setOnClickListener(null);
    view7f0902ed = null;
    view7f09015b.setOnClickListener(null);
    view7f09015b = null;
    view7f09032f.setOnClickListener(null);
    view7f09032f = null;
    view7f09020b.setOnClickListener(null);
    view7f09020b = null;
    view7f09025c.setOnClickListener(null);
    view7f09025c = null;
  }
}
