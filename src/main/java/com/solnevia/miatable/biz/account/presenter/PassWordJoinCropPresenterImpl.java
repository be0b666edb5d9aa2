/*
 * Drives a join-company screen through two requests to an AccountModelImpl: corporation, sent with
 * a verification string, and employee, sent with a company id. Each reply is logged, dropped if no
 * view is attached, then routed by code. Code 0 goes to the success callback and other codes go to
 * the error callback with the reply's message. The corporation request has one special failure
 * case: a network error whose message is "1009" shows a toast about sensitive wording instead of
 * going to the application-wide handler.
 */
package com.solnevia.miatable.biz.account.presenter;

import android.content.Context;

import com.hjq.toast.ToastUtils;
import com.solnevia.libs.net.ResultListener;
import com.solnevia.libs.net.ResultSupport;
import com.solnevia.libs.net.error.NetError;
import com.solnevia.libs.util.MiaLog;
import com.solnevia.miatable.MiaApplication;
import com.solnevia.miatable.base.BasePresenter;
import com.solnevia.miatable.biz.account.model.AccountModel;
import com.solnevia.miatable.biz.account.model.AccountModelImpl;
import com.solnevia.miatable.biz.account.ui.view.PassWordJoinCorpActivityView;

public class PassWordJoinCropPresenterImpl extends BasePresenter<PassWordJoinCorpActivityView> implements PassWordJoinCropPresenter {

    Context mContext;
    private AccountModel mModel;

    public PassWordJoinCropPresenterImpl(Context context) {
        this.mContext = context;
        mModel = new AccountModelImpl(context);

    }

    @Override
    public void corporation(Context mContext, String verify_code) {
        mModel.corporation(mContext, verify_code, new ResultListener() {
            @Override
            public void onSuccess(ResultSupport result) {
                // Logging runs before the view check, so replies are logged even after the screen
                // is gone.
                MiaLog.logE("result", result.getData().toString());
                if (getActivityView() == null) {
                    return;
                }
                // hideLoading sits outside the try here, so an exception it throws is not turned
                // into an onCorporationError call.
                getActivityView().hideLoading();
                try {
                    if (result.getCode() != 0) {
                        getActivityView().onCorporationError(result.getData().optString("message"), result.getCode());
                    } else {
                        getActivityView().onCorporationSuccess(result.getData());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    getActivityView().onCorporationError(e.getMessage(), -100);
                }
            }
            @Override
            public void onError(NetError error) {
                if (getActivityView() == null) {
                    return;
                }
                getActivityView().hideLoading();
                // The message is compared case-insensitively with "1009". On a match the toast
                // replaces the generic handling, and the view gets no error callback.
                if(error.getMessage().equalsIgnoreCase("1009")){
                    ToastUtils.show("内容存在敏感词汇，请调整.");
                    return;
                }
                MiaApplication.getApp().handleError(mContext, error);
            }
        });
    }

    @Override
    public void employee(Context mContext, long corp_id) {
        // corp_id is a long passed to the model as is. Reply handling mirrors corporation's
        // success path.
        mModel.employee(mContext, corp_id, new ResultListener() {
            @Override
            public void onSuccess(ResultSupport result) {
                MiaLog.logE("result", result.getData().toString());
                if (getActivityView() == null) {
                    return;
                }
                getActivityView().hideLoading();
                try {
                    if (result.getCode() != 0) {
                        getActivityView().onEmployeeError(result.getData().optString("message"), result.getCode());
                    } else {
                        getActivityView().onEmployeeSuccess(result.getData());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    getActivityView().onEmployeeError(e.getMessage(), -100);
                }
            }
            @Override
            public void onError(NetError error) {
                if (getActivityView() == null) {
                    return;
                }
                getActivityView().hideLoading();
                // There is no sensitive-word check here: every employee failure goes to the
                // application-wide handler.
                MiaApplication.getApp().handleError(mContext, error);
            }
        });
    }

}
