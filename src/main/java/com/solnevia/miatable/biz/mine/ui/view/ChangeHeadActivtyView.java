/*
 * Callbacks a view implements to receive the outcome of three requests, paired as success, which
 * gets the JSONObject reply, and error, which gets a message and an int code.
 */
package com.solnevia.miatable.biz.mine.ui.view;

import com.solnevia.miatable.base.BaseView;

import org.json.JSONObject;

public interface ChangeHeadActivtyView extends BaseView {

void postRamuploadSuccess(JSONObject object);

    void postRamuploadError(String msg,int code);

    void onPutCropCodeSuccess(JSONObject object);

    void onPutCropCodeError(String msg,int code);

    void onProPutCodeSuccess(JSONObject object);

    void onProPutCodeError(String msg,int code);
}
