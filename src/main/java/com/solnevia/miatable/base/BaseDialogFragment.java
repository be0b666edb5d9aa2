/*
 * Dialog fragment base that inflates getLayoutResId() into rootView and then calls initView(), so
 * subclasses find their views through rootView.
 */
package com.solnevia.miatable.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.DialogFragment;

/**
 * 对话框 Fragment 的基类：加载 getLayoutResId() 到 rootView，随后调用 initView()（与 common.BaseFragment 相同）。
 */
public abstract class BaseDialogFragment extends DialogFragment {

    protected View rootView;

    protected abstract int getLayoutResId();

    protected abstract void initView();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment adds the returned view itself; rootView is
        // set before initView so that initView can use it.
        rootView = inflater.inflate(getLayoutResId(), container, false);
        initView();
        return rootView;
    }
}
