/*
 * Finds the three switches under a root view and assigns them to MeetSettingActivity's fields,
 * with no click handling. unbind nulls them and throws if it is called a second time.
 */
package com.solnevia.miatable.biz.mine.ui.activity;

import android.view.View;
import android.widget.Switch;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solnevia.miatable.R;

public class MeetSettingActivity_ViewBinding implements Unbinder {
  private MeetSettingActivity target;

  public MeetSettingActivity_ViewBinding(MeetSettingActivity target) {
    // Uses the activity window's decor view as the lookup root.
    this(target, target.getWindow().getDecorView());
  }

  public MeetSettingActivity_ViewBinding(MeetSettingActivity target, View source) {
    this.target = target;

    // Fails with this description if the id is missing or is not a Switch.
    target.sw_open_meet_medio = Utils.findRequiredViewAsType(source, R.id.sw_open_meet_medio, "field 'sw_open_meet_medio'", Switch.class);
    target.swOpenMeetBeauty = Utils.findRequiredViewAsType(source, R.id.sw_open_meet_beauty, "field 'swOpenMeetBeauty'", Switch.class);
    target.swOpenMeetImage = Utils.findRequiredViewAsType(source, R.id.sw_open_meet_image, "field 'swOpenMeetImage'", Switch.class);
  }

  @Override
  public void unbind() {
    MeetSettingActivity target = this.target;
    // Guards against a second unbind after target has been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.sw_open_meet_medio = null;
    target.swOpenMeetBeauty = null;
    target.swOpenMeetImage = null;
  }
}
