/*
 * Callbacks for three requests: WeChat login, sending a verification code and loading the corp
 * list. Each success method gets the response JSON, and each error method gets a message and a
 * code.
 */
package com.solnevia.miatable.biz.account.ui.view;

import com.solnevia.miatable.base.BaseView;

import org.json.JSONObject;

public interface AccountActivityView extends BaseView {

    void onWeChatLoginSuccess(JSONObject jsonObject);
    void onWeChatLoginError(String msg, int code);

    void sendVerificationCodeSuccess(JSONObject jsonObject);
    void sendVerificationCodeError(String msg, int code);

    void onCorpListSuccess(JSONObject jsonObject);
    void onCorpListError(String msg, int code);
}
