/*
 * Declares the requests a VerificationPhoneActivityView's presenter can make: fetching the company
 * list and sending a verification code by phone or email.
 */
package com.solnevia.miatable.biz.account.presenter;

import android.content.Context;

import com.solnevia.miatable.base.Presenter;
import com.solnevia.miatable.biz.account.ui.view.VerificationPhoneActivityView;

public interface VerificationPresenter extends Presenter<VerificationPhoneActivityView> {
    void corpList(Context context);
    void sendVerificationCode(Context context, String region, String phoneNum,int type);
    void sendEmailVerificationCode(Context context, String email,int type);
}
