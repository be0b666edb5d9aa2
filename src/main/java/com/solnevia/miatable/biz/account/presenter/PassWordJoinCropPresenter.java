/*
 * Presenter for joining a company: corporation sends a verify_code string and employee sends a
 * corp_id. Both are answered through PassWordJoinCorpActivityView.
 */
package com.solnevia.miatable.biz.account.presenter;

import android.content.Context;

import com.solnevia.miatable.base.Presenter;
import com.solnevia.miatable.biz.account.ui.view.PassWordJoinCorpActivityView;

public interface PassWordJoinCropPresenter extends Presenter<PassWordJoinCorpActivityView> {
    void corporation(Context mContext, String verify_code);

    void employee(Context mContext, long corp_id);
}
