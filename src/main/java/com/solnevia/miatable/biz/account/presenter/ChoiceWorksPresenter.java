/*
 * Requests a work-selection screen may make: the company list and notices, answered through
 * ChoiceWorksActivityView.
 */
package com.solnevia.miatable.biz.account.presenter;

import android.content.Context;

import com.solnevia.miatable.base.Presenter;

public interface ChoiceWorksPresenter extends Presenter<ChoiceWorksActivityView> {

    void corpList(Context mContext);

    void getNotice(Context mContext);
}
