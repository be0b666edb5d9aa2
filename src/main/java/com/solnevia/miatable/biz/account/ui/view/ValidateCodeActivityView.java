/*
 * Callbacks for login, code validation and the corp list, each as a JSON success and a
 * message-and-code error, plus onCountDown, which takes no arguments.
 */
package com.solnevia.miatable.biz.account.ui.view;

import com.solnevia.miatable.base.BaseView;

import org.json.JSONObject;

public interface ValidateCodeActivityView extends BaseView {

    void onLoginSuccess(JSONObject jsonObject);
    void onLoginError(String msg, int code);

    void onValidateCodeSuccess(JSONObject jsonObject);
    void onValidateCodeError(String msg, int code);

    void onCountDown();

    void onCorpListSuccess(JSONObject jsonObject);
    void onCorpListError(String msg, int code);
}
