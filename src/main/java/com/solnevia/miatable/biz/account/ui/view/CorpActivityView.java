/*
 * Callbacks for loading the corp list and creating an order, each with a JSON success method and a
 * message-and-code error method.
 */
package com.solnevia.miatable.biz.account.ui.view;

import com.solnevia.miatable.base.BaseView;

import org.json.JSONObject;

public interface CorpActivityView extends BaseView {

    void onCorpListSuccess(JSONObject jsonObject);
    void onCorpListError(String msg, int code);

    void onCreateOrderSuccess(JSONObject jsonObject);
    void onCreateOrderError(String msg, int code);
}
