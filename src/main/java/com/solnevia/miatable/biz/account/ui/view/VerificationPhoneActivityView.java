/*
 * Callbacks for sending a verification code and loading the corp list. Success methods get JSON,
 * and error methods get a message and code.
 */
package com.solnevia.miatable.biz.account.ui.view;

import com.solnevia.miatable.base.BaseView;

import org.json.JSONObject;

public interface VerificationPhoneActivityView extends BaseView {

    void sendVerificationCodeSuccess(JSONObject jsonObject);
    void sendVerificationCodeError(String msg, int code);

    void onCorpListSuccess(JSONObject jsonObject);
    void onCorpListError(String msg, int code);
}
