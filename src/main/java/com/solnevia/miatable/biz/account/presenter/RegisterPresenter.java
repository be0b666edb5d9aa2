/*
 * Presenter for registration: describing a file to upload (name, size, extension, type), creating
 * the account, and creating a company with a logo id. All results are reported to a
 * RegisterActivityView.
 */
package com.solnevia.miatable.biz.account.presenter;

import android.content.Context;

import com.solnevia.miatable.base.Presenter;
import com.solnevia.miatable.biz.account.ui.view.RegisterActivityView;

public interface RegisterPresenter extends Presenter<RegisterActivityView> {

    void postRamupload(Context mContext, String name, long size, String ext, String type);

    void register(Context mContext, String region, String phone, String password, int code, String name, String access_token, int picture_id);

    void corporation(Context mContext, int category, String corp_name, String short_name, long logoId);

}
