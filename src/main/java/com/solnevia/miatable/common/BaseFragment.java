/*
 * Base for fragments that keep one inflated root view across view recreation, pair a presenter
 * with each view, and show a delayed loading dialog. onCreateView attaches the presenter, inflates
 * and initializes the layout only the first time, and reuses the cached rootView after that;
 * onDestroyView detaches the presenter. While resumed, the fragment is registered with
 * NetStateChangeReceiver, and its callbacks write a network status message into Contents.Net_Work.
 * showLoading builds a dialog and posts a delayed message to handler, and hideLoading removes that
 * message before dismissing, so a load that ends within the delay never shows a dialog.
 */
package com.solnevia.miatable.common;

import android.app.Dialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.solnevia.libs.util.SettingUtils;
import com.solnevia.miatable.R;
import com.solnevia.miatable.base.BaseView;
import com.solnevia.miatable.biz.doodle.utils.TimUtils;
import com.solnevia.miatable.receiver.NetStateChangeObserver;
import com.solnevia.miatable.receiver.NetStateChangeReceiver;
import com.solnevia.miatable.utils.Contents;

public abstract class BaseFragment extends Fragment implements BaseView, NetStateChangeObserver {

    /**
     * Only this exact text gets the delayed display; any other message, including null, is shown
     * after 0 ms.
     */
    private static final String LOADING_MSG = "loading...";
    protected LayoutInflater mLayoutInflater;
    private NetStateChangeReceiver mNetReceiver;
    private Dialog dialog;
    /**
     * Milliseconds passed to sendEmptyMessageDelayed, so the "loading..." dialog appears only if
     * hideLoading has not run within half a second.
     */
    private final int HowLongShowDialog = 500; //过多长时间出现dialog
    /**
     * Receives message 0 posted by showLoading and shows the current dialog, skipping it when the
     * host activity is gone or finishing.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (dialog != null && getActivity() != null && !getActivity().isFinishing()) {
                dialog.show();
            }
        }
    };

    @Override
    public void onNetDisconnected() {
        // Connection states set a shared status string, which is cleared to empty when
        // connectivity returns.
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
        // After the service connection comes back, login info is reloaded only for a logged-in
        // user.
        if (SettingUtils.getInstance().getKeyIsLogin()) {
            TimUtils.getInstance().loadLoginInfo(0);
        }

    }

    protected View rootView;

    /**
     * Called once, right after the layout is first inflated into rootView; later onCreateView
     * calls reuse the views it built.
     */
    protected abstract void initView();

    protected abstract int getLayoutResource();

    /**
     * Runs on every onCreateView and is paired with detachPresenter in onDestroyView.
     */
    protected abstract void attachPresenter();

    protected abstract void detachPresenter();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mLayoutInflater = inflater;
        // Attached with each view and detached in onDestroyView, so a view rebuilt from the back
        // stack gets its presenter again.
        attachPresenter();
        if (rootView == null) {
            // 加载fragment的布局
            rootView = inflater.inflate(getLayoutResource(), container, false);
            initView();
        }
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            // parent不为null则说明rootView已经有父View（Fragment被复用的情况）
            // 把rootView从父View中移除
            parent.removeView(rootView);
        }
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        detachPresenter();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mNetReceiver = NetStateChangeReceiver.getInstance();
        Intent mIntent = new Intent();
        mIntent.setAction(ConnectivityManager.CONNECTIVITY_ACTION);

    }

    @Override
    public void onResume() {
        super.onResume();
        // Registered only between onResume and onPause, so a paused fragment gets no network
        // callbacks.
        NetStateChangeReceiver.registerObserver(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        NetStateChangeReceiver.unRegisterObserver(this);
    }

    @Override
    public void showLoading(String s) {
        int showDelay = 0;
        if (s != null && s.equals(LOADING_MSG)) {
            showDelay = HowLongShowDialog;
        }
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        // A dialog already on screen is kept; one still waiting for its delay is not showing, so
        // it is replaced and another message is queued.
        if (dialog != null && dialog.isShowing()) {
            return;
        }

        dialog = new Dialog(getActivity(), R.style.Dialog);
        View view = getLayoutInflater().inflate(R.layout.pro_dialog_toash, null);
        TextView title = (TextView) view.findViewById(R.id.txt_content);
        title.setText(s);
        dialog.addContentView(view, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        dialog.setCanceledOnTouchOutside(false);
        handler.sendEmptyMessageDelayed(0, showDelay);
    }

    @Override
    public void hideLoading() {
        if (handler != null) {
            // Cancels a pending show, so a dialog whose delay has not elapsed never appears.
            handler.removeMessages(0);
        }
        if (dialog != null && getActivity() != null && !getActivity().isFinishing()) {
            dialog.dismiss();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

}
