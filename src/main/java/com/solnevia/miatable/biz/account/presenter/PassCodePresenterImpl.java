/*
 * Handles login and the company list for a screen implementing ValidateCodeActivityView,
 * forwarding each request to an AccountModelImpl. Replies follow the shared pattern: they are
 * ignored when no view is attached; otherwise loading is hidden, code 0 goes to the success
 * callback, and other codes or handling exceptions go to the error callback. Network failures only
 * hide loading and go to the application-wide error handler.
 */
package com.solnevia.miatable.biz.account.presenter;

import android.content.Context;

import com.solnevia.libs.net.ResultListener;
import com.solnevia.libs.net.ResultSupport;
import com.solnevia.libs.net.error.NetError;
import com.solnevia.libs.util.MiaLog;
import com.solnevia.miatable.MiaApplication;
import com.solnevia.miatable.base.BasePresenter;
import com.solnevia.miatable.biz.account.model.AccountModel;
import com.solnevia.miatable.biz.account.model.AccountModelImpl;
import com.solnevia.miatable.biz.account.ui.view.ValidateCodeActivityView;

public class PassCodePresenterImpl extends BasePresenter<ValidateCodeActivityView> implements PassCodePresenter {


    Context mContext;
    private AccountModel mModel;

    public PassCodePresenterImpl(Context context) {
        this.mContext = context;
        mModel = new AccountModelImpl(context);

    }

    @Override
    public void corpList(Context mContext) {
        // Handling is identical to corpList in AccountInfoPresenterImpl and
        // ChoiceWorkPresenterImpl; only the view interface differs.
        mModel.corpList(mContext, new ResultListener() {
            @Override
            public void onSuccess(ResultSupport result) {
                try {
                    if (getActivityView() == null) {
                        return;
                    }
                    getActivityView().hideLoading();
                    if (result.getCode() != 0) {
                        getActivityView().onCorpListError(result.getData().optString("message"), result.getCode());
                    } else {
                        getActivityView().onCorpListSuccess(result.getData());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    getActivityView().onCorpListError(e.getMessage(), -100);
                }
            }

            @Override
            public void onError(NetError error) {
                if (getActivityView() == null) {
                    return;
                }
                getActivityView().hideLoading();
                MiaApplication.getApp().handleError(mContext, error);
            }
        });
    }

    @Override
    public void login(Context mContext, String region, String phone, String password, String access_token, int code, String email) {
        // All login arguments, including the password, token, numeric code and email, go to the
        // model unchanged. This presenter neither checks nor combines them.
        mModel.login(mContext, region, phone, password, access_token, code, email, new ResultListener() {
            @Override
            public void onSuccess(ResultSupport result) {
                // The raw reply is logged before the view check, so it is written even when the
                // screen is detached.
                MiaLog.logE("result", result.getData().toString());
                try {
                    if (getActivityView() == null) {
                        return;
                    }
                    getActivityView().hideLoading();
                    if (result.getCode() != 0) {
                        // A non-zero code, for example 2, reaches onLoginError as data's "message"
                        // and 2. Code 0 hands the full data object to onLoginSuccess.
                        getActivityView().onLoginError(result.getData().optString("message"), result.getCode());
                    } else {
                        getActivityView().onLoginSuccess(result.getData());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    getActivityView().onLoginError(e.getMessage(), -100);
                }
            }

            @Override
            public void onError(NetError error) {
                if (getActivityView() == null) {
                    return;
                }
                getActivityView().hideLoading();
                // mContext here is the login call's parameter, not the field set in the
                // constructor.
                MiaApplication.getApp().handleError(mContext, error);
            }
        });
    }

}
