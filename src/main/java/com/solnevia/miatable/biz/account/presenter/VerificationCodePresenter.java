/*
 * Declares the two requests a VerificationCodeActivityView's presenter offers: sending a
 * verification code to a phone number or an email.
 */
package com.solnevia.miatable.biz.account.presenter;

import android.content.Context;

import com.solnevia.miatable.base.Presenter;
import com.solnevia.miatable.biz.account.ui.view.VerificationCodeActivityView;

public interface VerificationCodePresenter extends Presenter<VerificationCodeActivityView> {
    void sendVerificationCode(Context context, String region, String phoneNum,int type);
    void sendEmailVerificationCode(Context context, String email, int type);
}
