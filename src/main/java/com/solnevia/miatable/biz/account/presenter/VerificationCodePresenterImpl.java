/*
 * Sends a phone or email verification code through an AccountModel and reports the outcome to a
 * VerificationCodeActivityView. Both public methods pass the request to the model with a listener.
 * On success, the listener logs the response, returns if no view is present, and dismisses
 * loading. It then calls the success callback for result code zero, or the error callback with the
 * data's "message" otherwise. Exceptions during dispatch become an error with code -100, and
 * network failures go to the application error handler.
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
import com.solnevia.miatable.biz.account.ui.view.VerificationCodeActivityView;

public class VerificationCodePresenterImpl extends BasePresenter<VerificationCodeActivityView> implements VerificationCodePresenter {

    private AccountModel mModel;
    /**
     * In this class it is read only to construct the model; requests use the context passed to
     * each method.
     */
    Context mContext;

    public VerificationCodePresenterImpl(Context context) {
        this.mContext = context;
        mModel = new AccountModelImpl(mContext);
    }

    @Override
    public void sendVerificationCode(final Context context, String region, String phoneNum, int type) {
        mModel.sendVerificationCode(context, region, phoneNum, type, new ResultListener() {

            @Override
            public void onSuccess(final ResultSupport result) {
                // Logged before the view check, so responses are written to the log even with no
                // view attached.
                MiaLog.logE("result","验证码返回："+result.getData().toString());
                    if (getActivityView() == null){
                        return;
                    }
                getActivityView().hideLoading();

                try {
                    // Example: result code 2 with data {"message":"m"} calls
                    // sendVerificationCodeError("m", 2); code 0 passes the whole data object to
                    // sendVerificationCodeSuccess.
                    if (result.getCode() != 0) {
                        getActivityView().sendVerificationCodeError(result.getData().optString("message"), result.getCode());
                    } else {
                        getActivityView().sendVerificationCodeSuccess(result.getData());
                    }
                }catch(Exception e){
                    e.printStackTrace();
                    getActivityView().sendVerificationCodeError(e.getMessage(), -100);
                }
            }

            @Override
            public void onError(NetError error) {
                if (getActivityView() == null){
                    return;
                }
                getActivityView().hideLoading();

                MiaApplication.getApp().handleError(context, error);
            }
        });
    }

    @Override
    public void sendEmailVerificationCode(final Context context, String username, int type) {
        // Same handling and the same view callbacks as the phone variant, so the view treats phone
        // and email responses alike.
        mModel.sendEmailVerificationCode(context, username, type, new ResultListener() {
            @Override
            public void onSuccess(final ResultSupport result) {
                MiaLog.logE("result","验证码返回："+result.getData().toString());
                if (getActivityView() == null){
                    return;
                }
                getActivityView().hideLoading();

                try {
                    if (result.getCode() != 0) {
                        getActivityView().sendVerificationCodeError(result.getData().optString("message"), result.getCode());
                    } else {
                        getActivityView().sendVerificationCodeSuccess(result.getData());
                    }
                }catch(Exception e){
                    e.printStackTrace();
                    getActivityView().sendVerificationCodeError(e.getMessage(), -100);
                }
            }

            @Override
            public void onError(NetError error) {
                if (getActivityView() == null){
                    return;
                }
                // The context passed to this method, not the constructor's, is handed to the error
                // handler, after loading has been dismissed.
                getActivityView().hideLoading();
                MiaApplication.getApp().handleError(context, error);
            }
        });
    }
}
