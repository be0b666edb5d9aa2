/*
 * Binds PlayActivity's seven layout views by ID to its fields, searching the given source view, or
 * the window's decor view by default. unbind nulls those fields and drops the target, so it can
 * run only once.
 */
package com.solnevia.miatable.biz.meet.ui.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solnevia.miatable.R;
import com.solnevia.miatable.utils.PlayingVideoView;

public class PlayActivity_ViewBinding implements Unbinder {
  private PlayActivity target;

  public PlayActivity_ViewBinding(PlayActivity target) {
    // Searching from the decor view covers the whole window content.
    this(target, target.getWindow().getDecorView());
  }

  public PlayActivity_ViewBinding(PlayActivity target, View source) {
    this.target = target;

    // A required lookup fails at once if the ID is missing or of another type, instead of leaving
    // the field null.
    target.sw_rl = Utils.findRequiredViewAsType(source, R.id.sw_rl, "field 'sw_rl'", SwipeRefreshLayout.class);
    target.videoPlayer = Utils.findRequiredViewAsType(source, R.id.video_player, "field 'videoPlayer'", PlayingVideoView.class);
    target.ly_video_list = Utils.findRequiredViewAsType(source, R.id.ly_video_list, "field 'ly_video_list'", LinearLayout.class);
    target.rv_list_horizontal = Utils.findRequiredViewAsType(source, R.id.rv_list_horizontal, "field 'rv_list_horizontal'", RecyclerView.class);
    target.activityPlay = Utils.findRequiredViewAsType(source, R.id.activity_play, "field 'activityPlay'", LinearLayout.class);
    target.playTitleTv = Utils.findRequiredViewAsType(source, R.id.play_title_tv, "field 'playTitleTv'", TextView.class);
    target.playTimeTv = Utils.findRequiredViewAsType(source, R.id.play_time_tv, "field 'playTimeTv'", TextView.class);
  }

  @Override
  public void unbind() {
    PlayActivity target = this.target;
    // A second unbind throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.sw_rl = null;
    target.videoPlayer = null;
    target.ly_video_list = null;
    target.rv_list_horizontal = null;
    target.activityPlay = null;
    target.playTitleTv = null;
    target.playTimeTv = null;
  }
}
