/*
 * Callbacks a browse screen implements to receive the outcome of an edit request, either success
 * or error.
 */
package com.solnevia.miatable.biz.file.ui.view;

import com.solnevia.miatable.base.BaseView;

import org.json.JSONObject;

public interface BrowseActivityView extends BaseView {
    void getEditSuccess(long time, JSONObject object, String isFolder);

    void getEditError(String error, int status);
}
