/*
 * Feedback-issue list adapter that reuses the base adapter but reads each row's checked state from
 * the popup rather than from its own data.
 */
package com.solnevia.miatable.biz.feedback;

import android.content.Context;

/**
 * 反馈问题列表，即 adapter.FeedReiseAdapter，勾选状态取自 FeedBackPopup。
 */
public class FeedReiseAdapter extends com.solnevia.miatable.adapter.FeedReiseAdapter {
    private final FeedBackPopup mPopup;

    public FeedReiseAdapter(Context context, FeedBackPopup popup) {
        super(context, null);
        mPopup = popup;
    }

    @Override
    protected boolean isChecked(FeedBookBean.FeedbackListBean bean) {
        // Without a popup no row is shown as checked.
        return mPopup != null && mPopup.isChecked(bean);
    }
}
