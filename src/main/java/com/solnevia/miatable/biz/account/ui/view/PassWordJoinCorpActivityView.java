/*
 * Callbacks for the corporation and employee requests. Success methods receive the response JSON,
 * and error methods receive a message and a code.
 */
package com.solnevia.miatable.biz.account.ui.view;

import com.solnevia.miatable.base.BaseView;

import org.json.JSONObject;

public interface PassWordJoinCorpActivityView extends BaseView {

    void onCorporationSuccess(JSONObject jsonObject);
    void onCorporationError(String msg, int code);

    void onEmployeeSuccess(JSONObject jsonObject);
    void onEmployeeError(String msg, int code);
}
