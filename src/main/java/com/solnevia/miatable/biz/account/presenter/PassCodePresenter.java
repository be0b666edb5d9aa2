/*
 * Presenter for a code-entry screen that offers login and the company list. PassCodePresenterImpl
 * reports the results to a ValidateCodeActivityView.
 */
package com.solnevia.miatable.biz.account.presenter;

import android.content.Context;

import com.solnevia.miatable.base.Presenter;
import com.solnevia.miatable.biz.account.ui.view.ValidateCodeActivityView;

public interface PassCodePresenter extends Presenter<ValidateCodeActivityView> {


    void login(Context mContext, String region, String phone, String password, String access_token, int code, String email);
    void corpList(Context mContext);

}
