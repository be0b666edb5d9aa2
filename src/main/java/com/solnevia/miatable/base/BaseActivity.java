/*
 * Base activity for screens. onCreate sets the layout, attaches the presenter and registers with
 * EventBus, and onDestroy undoes these after hiding the loading dialog. Network callbacks arrive
 * only between onResume and onPause, and the same mResumed flag lets only the foreground page
 * react to a WebSocket error by clearing the login and restarting at the logged-out home page. A
 * single loading dialog is shown through a delayed handler message, so quick requests with the
 * default text never flash it.
 */
package com.solnevia.miatable.base;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.solnevia.libs.util.SettingUtils;
import com.solnevia.miatable.R;
import com.solnevia.miatable.biz.account.ui.activity.HomeUnLoginActivity;
import com.solnevia.miatable.biz.doodle.utils.TimUtils;
import com.solnevia.miatable.event.onWebSocketErrorEvent;
import com.solnevia.miatable.receiver.NetStateChangeObserver;
import com.solnevia.miatable.receiver.NetStateChangeReceiver;
import com.solnevia.miatable.utils.Contents;
import com.solnevia.miatable.utils.WebSocketUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 所有页面的基类：加载布局、绑定 presenter、加载框、标题栏、网络状态回调（与 common.BaseFragment 相同），
 * 并为子类的 @Subscribe 方法注册 EventBus。
 */
public abstract class BaseActivity extends AppCompatActivity implements BaseView, NetStateChangeObserver {

    /**
     * Only this exact text gets the show delay; any other text shows right away.
     */
    private static final String LOADING_MSG = "loading...";
    /**
     * 文字为 LOADING_MSG 时延迟多长时间出现 dialog
     */
    private final int HowLongShowDialog = 500;

    protected Activity mActivity;
    /**
     * Page counter that starts at 1; nothing in this class changes it.
     */
    protected int mPageNo = 1;
    private GoBackListener mGoBackListener;
    private Dialog dialog;
    /**
     * True only between onResume and onPause.
     */
    private boolean mResumed;

    /**
     * Created while the activity is built on the main thread, so message 0 shows the prepared
     * dialog there unless the activity is finishing.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (dialog != null && !isFinishing()) {
                dialog.show();
            }
        }
    };

    protected abstract int getLayoutResID();

    protected abstract void attachPresenter();

    protected abstract void detachPresenter();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is set first, so its views exist when attachPresenter runs.
        setContentView(getLayoutResID());
        mActivity = this;
        attachPresenter();
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        mResumed = true;
        // Registered only while resumed, so background pages get no network callbacks.
        NetStateChangeReceiver.registerObserver(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        mResumed = false;
        NetStateChangeReceiver.unRegisterObserver(this);
    }

    @Override
    protected void onDestroy() {
        // Drops any pending show and dismisses the dialog before the window goes away.
        hideLoading();
        detachPresenter();
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    protected void setActionBarTitle(String title) {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle(title);
        }
    }

    /**
     * 标题栏返回键交给 listener；没有 listener 时关闭页面。
     */
    public void setGoBackListener(GoBackListener listener) {
        mGoBackListener = listener;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            if (mGoBackListener != null) {
                mGoBackListener.goBack();
            } else {
                finish();
            }
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void showLoading(String s) {
        int showDelay = 0;
        // For example, showLoading("loading...") appears after 500 ms, while any other text
        // appears after 0 ms.
        if (s != null && s.equals(LOADING_MSG)) {
            showDelay = HowLongShowDialog;
        }
        if (isFinishing()) {
            return;
        }
        // A visible dialog is kept and its text is not changed. A dialog still waiting out its
        // delay is not showing, so a second call replaces it, and the queued message shows
        // whichever dialog the field then holds.
        if (dialog != null && dialog.isShowing()) {
            return;
        }
        dialog = new Dialog(this, R.style.Dialog);
        View view = getLayoutInflater().inflate(R.layout.pro_dialog_toash, null);
        TextView title = (TextView) view.findViewById(R.id.txt_content);
        title.setText(s);
        dialog.addContentView(view, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        dialog.setCanceledOnTouchOutside(false);
        // Message 0 is queued even with no delay, so the dialog always appears on a later pass of
        // the main loop.
        handler.sendEmptyMessageDelayed(0, showDelay);
    }

    @Override
    public void hideLoading() {
        // Removing the pending message first means a dialog that has not yet appeared never
        // appears.
        handler.removeMessages(0);
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    @Override
    public void onNetDisconnected() {
        // Contents.Net_Work is status text shared across pages; the connected callbacks clear it.
        Contents.Net_Work = "当前网络不可用...";
    }

    @Override
    public void onNetConnected() {
        Contents.Net_Work = "";
    }

    @Override
    public void onWebDisconnected(String errorMsg) {
        Contents.Net_Work = "当前网络繁忙...";
    }

    @Override
    public void onWebConnected(boolean isRe, String errorMsg) {
        Contents.Net_Work = "";
        if (SettingUtils.getInstance().getKeyIsLogin()) {
            // Reloads the TimUtils login info after the WebSocket connects, but only for a
            // logged-in user.
            TimUtils.getInstance().loadLoginInfo(0);
        }
    }

    /**
     * 被挤下线（840）或登录失效（1003/1004/3003）：由前台页面清除登录信息，回到未登录首页。
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWebSocketErrorEvent(onWebSocketErrorEvent event) {
        // Every registered activity receives this event; only the resumed one acts on it, so the
        // reset and navigation happen once.
        if (!mResumed) {
            return;
        }
        SettingUtils.getInstance().reset();
        Contents.IS_IN_ROOM_MEETING = false;
        WebSocketUtils.getInstance().closeConnect();
        TimUtils.getInstance().reset(null);
        Intent intent = new Intent(this, HomeUnLoginActivity.class);
        // The extra is 0 for code 840 and 1 for any other code, so the target page can tell the
        // two cases apart.
        intent.putExtra("onerror", event.getCode() == 840 ? 0 : 1);
        // These flags clear the whole task, so no logged-in page remains on the back stack.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }
}
