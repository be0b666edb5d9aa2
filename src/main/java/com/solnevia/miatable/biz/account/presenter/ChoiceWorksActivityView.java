/*
 * Callbacks for a work-selection screen: JSON data on success, or a message and code on error, for
 * the company and notice lists.
 */
package com.solnevia.miatable.biz.account.presenter;

import com.solnevia.miatable.base.BaseView;

import org.json.JSONObject;

public interface ChoiceWorksActivityView extends BaseView {

    void onCorpListSuccess(JSONObject data);

    void onCorpListError(String msg, int code);

    void onNoticeListSuccess(JSONObject data);

    void onNoticeListError(String msg, int code);

}
