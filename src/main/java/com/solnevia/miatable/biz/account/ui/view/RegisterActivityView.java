/*
 * Callbacks for four requests: register, corporation, put crop code and ram upload. Success
 * methods get JSON, and error methods get a message and code; onCorporatinrError pairs with
 * onCorporationSuccess.
 */
package com.solnevia.miatable.biz.account.ui.view;

import com.solnevia.miatable.base.BaseView;

import org.json.JSONObject;

public interface RegisterActivityView extends BaseView {

    void onRegisterSuccess(JSONObject jsonObject);
    void onRegisterError(String msg, int code);

    void onCorporationSuccess(JSONObject jsonObject);
    void onCorporatinrError(String msg, int code);

    void onPutCropCodeSuccess(JSONObject jsonObject);
    void onPutCropCodeError(String msg, int code);

    void postRamuploadSuccess(JSONObject jsonObject);
    void postRamuploadError(String msg, int code);
}
