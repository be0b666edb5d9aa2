/*
 * Declares the requests an account-info screen can make of its presenter, each taking a Context.
 * AccountInfoPresenterImpl answers them by calling the account model and reporting back to an
 * AccountActivityView.
 */
package com.solnevia.miatable.biz.account.presenter;

import android.content.Context;

import com.solnevia.miatable.base.Presenter;
import com.solnevia.miatable.biz.account.ui.view.AccountActivityView;

public interface AccountInfoPresenter extends Presenter<AccountActivityView> {

    void corpList(Context mContext);

    void onWeChatLogin(Context mContext, String open_id, String nick, String union_id, String access_token, String avatar);

    void sendVerificationCode(Context mContext,
                              String region,
                              String phone,
                              int type);
}
