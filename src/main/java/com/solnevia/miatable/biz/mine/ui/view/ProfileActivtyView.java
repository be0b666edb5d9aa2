/*
 * Callbacks the profile screen implements to receive the results of its requests, each paired as
 * success and error. Success handlers receive the JSONObject reply, except user deletion, which
 * passes nothing; every error handler receives a message and an int code.
 */
package com.solnevia.miatable.biz.mine.ui.view;

import com.solnevia.miatable.base.BaseView;

import org.json.JSONObject;

public interface ProfileActivtyView extends BaseView {
    void onProPutCodeSuccess(JSONObject object);

    void onProPutCodeError(String msg, int code);

    void onProfileChangeNameCodeSuccess(JSONObject object);
    void onProfileChangeNameCodeError(String msg, int code);

    void onBindSuccess(JSONObject object);

    void onBindError(String msg, int code);

    void sendVerificationCodeSuccess(JSONObject object);

    void sendVerificationCodeError(String msg, int code);

    void onUnBindSuccess(JSONObject object);

    void onUnBindError(String msg, int code);

    void onUserDelSuccess();

    void onUserDelError(String msg, int code);
}
