/*
 * Connects ProfileActivity to its layout. The constructor looks up each view by id in the source
 * tree, casts it into the matching activity field, and for the seven clickable views installs a
 * debouncing listener that forwards to ProfileActivity.onClick. The clickable views are also kept
 * in this object's own fields, so unbind can detach their listeners after it has nulled the
 * activity's fields. unbind may be called only once.
 */
package com.solnevia.miatable.biz.mine.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solnevia.miatable.R;

public class ProfileActivity_ViewBinding implements Unbinder {
  private ProfileActivity target;

  /**
   * Each of these fields holds one clickable view, kept only so unbind can remove its listener.
   */
  private View view2131296815;

  private View view2131297086;

  private View view2131297087;

  private View view2131297085;

  private View view2131297088;

  private View view2131297525;

  private View view2131297105;

  public ProfileActivity_ViewBinding(ProfileActivity target) {
    // Uses the window's decor view as the lookup root. The layout must therefore already be set,
    // or the required lookups throw.
    this(target, target.getWindow().getDecorView());
  }

  public ProfileActivity_ViewBinding(final ProfileActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws when the id is absent or the view is of another type, and the
    // quoted field name goes into the error message.
    target.mUserAvatars = Utils.findRequiredViewAsType(source, R.id.user_avatars, "field 'mUserAvatars'", ImageView.class);
    target.mUserName = Utils.findRequiredViewAsType(source, R.id.user_name, "field 'mUserName'", TextView.class);
    target.mUserPhone = Utils.findRequiredViewAsType(source, R.id.user_phone, "field 'mUserPhone'", TextView.class);
    target.mUserNick = Utils.findRequiredViewAsType(source, R.id.user_nick, "field 'mUserNick'", TextView.class);
    // One lookup serves both the field cast and the listener, so the stored view and the field
    // refer to the same object.
    view = Utils.findRequiredView(source, R.id.logout_btn, "field 'mLogoutBtn' and method 'onClick'");
    target.mLogoutBtn = Utils.castView(view, R.id.logout_btn, "field 'mLogoutBtn'", TextView.class);
    view2131296815 = view;
    // A DebouncingOnClickListener drops a click that arrives before an earlier click on any such
    // listener has been handled, which stops a double tap from opening a screen twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_pro_fele_password, "field 'rl_pro_fele_password' and method 'onClick'");
    target.rl_pro_fele_password = Utils.castView(view, R.id.rl_pro_fele_password, "field 'rl_pro_fele_password'", RelativeLayout.class);
    view2131297086 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_pro_fele_phone, "field 'rl_pro_fele_phone' and method 'onClick'");
    target.rl_pro_fele_phone = Utils.castView(view, R.id.rl_pro_fele_phone, "field 'rl_pro_fele_phone'", RelativeLayout.class);
    view2131297087 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_pro_fele_name, "field 'rl_pro_fele_name' and method 'onClick'");
    target.rl_pro_fele_name = Utils.castView(view, R.id.rl_pro_fele_name, "field 'rl_pro_fele_name'", RelativeLayout.class);
    view2131297085 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_pro_fele_title, "field 'rl_pro_fele_title' and method 'onClick'");
    target.rl_pro_fele_title = Utils.castView(view, R.id.rl_pro_fele_title, "field 'rl_pro_fele_title'", RelativeLayout.class);
    view2131297088 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.wechat_bind, "field 'wechat_bind' and method 'onClick'");
    target.wechat_bind = Utils.castView(view, R.id.wechat_bind, "field 'wechat_bind'", RelativeLayout.class);
    view2131297525 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.email_nick = Utils.findRequiredViewAsType(source, R.id.email_nick, "field 'email_nick'", TextView.class);
    // rl_user_more has no field in the activity. Only its click is bound.
    view = Utils.findRequiredView(source, R.id.rl_user_more, "method 'onClick'");
    view2131297105 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    ProfileActivity target = this.target;
    // A second call finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the activity's fields drops its references to the views, so touching them afterwards
    // gives null, not stale views.
    target.mUserAvatars = null;
    target.mUserName = null;
    target.mUserPhone = null;
    target.mUserNick = null;
    target.mLogoutBtn = null;
    target.rl_pro_fele_password = null;
    target.rl_pro_fele_phone = null;
    target.rl_pro_fele_name = null;
    target.rl_pro_fele_title = null;
    target.wechat_bind = null;
    target.email_nick = null;

    // Removing the listeners cuts the link from each view back to the activity before this
    // object's own references are cleared.
    view2131296815.setOnClickListener(null);
    view2131296815 = null;
    view2131297086.setOnClickListener(null);
    view2131297086 = null;
    view2131297087.setOnClickListener(null);
    view2131297087 = null;
    view2131297085.setOnClickListener(null);
    view2131297085 = null;
    view2131297088.setOnClickListener(null);
    view2131297088 = null;
    view2131297525.setOnClickListener(null);
    view2131297525 = null;
    view2131297105.setOnClickListener(null);
    view2131297105 = null;
  }
}
