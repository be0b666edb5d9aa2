/*
 * Binds JoinMeetActivity's view fields to views in its layout and routes clicks on the send-code
 * view to the activity's onClick. The constructor looks up each view and stores it in the
 * activity. unbind reverses that by clearing those fields and the click listener, and it can
 * succeed only once per binding.
 */
package com.solnevia.miatable.biz.meet.ui.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solnevia.miatable.R;

public class JoinMeetActivity_ViewBinding implements Unbinder {
  private JoinMeetActivity target;

  private View view7f0902d8;

  public JoinMeetActivity_ViewBinding(JoinMeetActivity target) {
    // Uses the window's decor view as the search root, so the activity's content view must already
    // be set.
    this(target, target.getWindow().getDecorView());
  }

  public JoinMeetActivity_ViewBinding(final JoinMeetActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws, naming the field, if the id is missing or the view has
    // another type.
    target.mTitleTop = Utils.findRequiredViewAsType(source, R.id.title_top, "field 'mTitleTop'", TextView.class);
    target.mRoomCodeTitle = Utils.findRequiredViewAsType(source, R.id.room_code_title, "field 'mRoomCodeTitle'", TextView.class);
    target.mRoomCode = Utils.findRequiredViewAsType(source, R.id.room_code, "field 'mRoomCode'", EditText.class);
    target.mNickTitleLabel = Utils.findRequiredViewAsType(source, R.id.nick_title_label, "field 'mNickTitleLabel'", TextView.class);
    target.mMeetNick = Utils.findRequiredViewAsType(source, R.id.meet_nick, "field 'mMeetNick'", EditText.class);
    target.mLine = Utils.findRequiredView(source, R.id.line, "field 'mLine'");
    // This view is both a field and a click target, so it is also kept in view7f0902d8 for unbind.
    view = Utils.findRequiredView(source, R.id.phone_send_code, "field 'mPhoneSendCode' and method 'onClick'");
    target.mPhoneSendCode = Utils.castView(view, R.id.phone_send_code, "field 'mPhoneSendCode'", TextView.class);
    view7f0902d8 = view;
    // DebouncingOnClickListener ignores rapid repeat taps before forwarding to the activity.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mIsMuteJoin = Utils.findRequiredViewAsType(source, R.id.is_mute_join, "field 'mIsMuteJoin'", SwitchCompat.class);
  }

  @Override
  public void unbind() {
    JoinMeetActivity target = this.target;
    // A second call throws because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleTop = null;
    target.mRoomCodeTitle = null;
    target.mRoomCode = null;
    target.mNickTitleLabel = null;
    target.mMeetNick = null;
    target.mLine = null;
    target.mPhoneSendCode = null;
    target.mIsMuteJoin = null;

    // Clearing the listener drops its hold on the activity.
    view7f0902d8.setOnClickListener(null);
    view7f0902d8 = null;
  }
}
