/*
 * Declares the requests of a code-validation screen: checking a code, sending one by phone or by
 * email, logging in, listing companies and a CountDown step, with results going to a
 * ValidateCodeActivityView. Its login and corpList signatures match PassCodePresenter's, which
 * uses the same view type.
 */
package com.solnevia.miatable.biz.account.presenter;

import android.content.Context;

import com.solnevia.miatable.base.Presenter;
import com.solnevia.miatable.biz.account.ui.view.ValidateCodeActivityView;

public interface ValidateCodePresenter extends Presenter<ValidateCodeActivityView> {

    void validateCode(Context mContext,
                      String region,
                      String phone,
                      int type, int code);

    void sendVerificationCode(Context mContext,
                              String region,
                              String phone,
                              int type);

    void sendEmailVerificationCode(Context mContext,
                                   String email,
                                   int type);

    void login(Context mContext, String region, String phone, String password, String access_token, int code, String email);

    void corpList(Context mContext);

    void CountDown(Context mContext);

}
