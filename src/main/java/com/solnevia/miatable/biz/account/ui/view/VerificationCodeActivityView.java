/*
 * A single pair of callbacks for sending a verification code: success with the response JSON,
 * error with a message and code.
 */
package com.solnevia.miatable.biz.account.ui.view;

import com.solnevia.miatable.base.BaseView;

import org.json.JSONObject;

public interface VerificationCodeActivityView extends BaseView {
    /**
     * 发送验证码成功
     * @param jsonObject
     */
    void sendVerificationCodeSuccess(JSONObject jsonObject);
    void sendVerificationCodeError(String msg, int code);
}
