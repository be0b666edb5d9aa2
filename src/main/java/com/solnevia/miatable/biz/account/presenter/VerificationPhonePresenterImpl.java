/*
 * Backs a VerificationPhoneActivityView with three account requests: the company list and phone or
 * email verification codes. Each method calls AccountModel with a listener. On success, the
 * listener returns early if no view is present, dismisses loading, and chooses the error or
 * success callback from result.getCode(), where zero means success. Any exception while
 * dispatching is reported as an error with code -100. Network failures dismiss loading and go to
 * the application error handler with the call's context.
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
import com.solnevia.miatable.biz.account.ui.view.VerificationPhoneActivityView;

public class VerificationPhonePresenterImpl extends BasePresenter<VerificationPhoneActivityView> implements VerificationPresenter {

    private AccountModel mModel;
    /**
     * In this class it is read only to create the model; each request uses the context passed to
     * it.
     */
    Context mContext;

    public VerificationPhonePresenterImpl(Context context) {
        this.mContext = context;
        mModel = new AccountModelImpl(mContext);
    }

    @Override
    public void corpList(final Context context) {
        mModel.corpList(context, new ResultListener() {

            @Override
            public void onSuccess(final ResultSupport result) {
                try {
                    if (getActivityView() == null){
                        return;
                    }
                    getActivityView().hideLoading();
                    // Unlike ValidateCodePresenterImpl.corpList, the status comes from
                    // result.getCode() rather than a "code" key in the data, so a non-zero result
                    // code is an error whatever the data contains.
                    if (result.getCode() != 0) {
                        getActivityView().onCorpListError(result.getData().optString("message"), result.getCode());
                    } else {
                        getActivityView().onCorpListSuccess(result.getData());
                    }
                }catch(Exception e){
                    e.printStackTrace();
                    // Exceptions from reading the data or calling the view land here and are
                    // reported with the fixed code -100 and the exception's message.
                    getActivityView().onCorpListError(e.getMessage(), -100);
                }
            }

            @Override
            public void onError(NetError error) {
                if (getActivityView() == null){
                    return;
                }
                getActivityView().hideLoading();
                // Loading is dismissed here because the error handler receives only the context
                // and the error, not the view.
                MiaApplication.getApp().handleError(context, error);
            }
        });
    }

    @Override
    public void sendVerificationCode(final Context context, String region, String phoneNum, int type) {
        mModel.sendVerificationCode(context, region, phoneNum, type, new ResultListener() {

            @Override
            public void onSuccess(final ResultSupport result) {
                // Logged under the "lumen" tag before the view check, so it is written even when
                // no view is attached.
                MiaLog.logE("lumen","验证码返回："+result.getData().toString());
                try {
                    if (getActivityView() == null){
                        return;
                    }
                    getActivityView().hideLoading();
                    // For example, result code 4 with message "m" calls
                    // sendVerificationCodeError("m", 4); code 0 hands the data to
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
        // Email requests share the phone request's view callbacks and -100 exception code, so the
        // view handles both the same way.
        mModel.sendEmailVerificationCode(context, username, type, new ResultListener() {

            @Override
            public void onSuccess(final ResultSupport result) {
                MiaLog.logE("lumen","验证码返回："+result.getData().toString());
                try {
                    if (getActivityView() == null){
                        return;
                    }
                    getActivityView().hideLoading();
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
                // Same failure path as the phone request: loading is dismissed, then the error and
                // this call's context go to the application handler.
                getActivityView().hideLoading();
                MiaApplication.getApp().handleError(context, error);
            }
        });
    }
}
