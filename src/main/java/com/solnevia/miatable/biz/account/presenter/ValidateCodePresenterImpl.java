/*
 * Presents the results of account network calls (company list, phone or email code sending, code
 * checking and login) to a ValidateCodeActivityView. Each public method hands its arguments to an
 * AccountModel along with an anonymous ResultListener, and the listener later decides which view
 * callback to invoke. On success, a listener first checks that a view is present, dismisses the
 * loading indicator, and then picks an error or a success callback from a numeric code where zero
 * means success. Network failures dismiss the loading indicator and are passed to the
 * application-wide error handler along with the context given to the call.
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

public class ValidateCodePresenterImpl extends BasePresenter<ValidateCodeActivityView> implements ValidateCodePresenter {

    /**
     * Created once in the constructor from the constructor's context; every request in this
     * presenter goes through it.
     */
    private AccountModel mModel;
    /**
     * In this class it is read only to build the model; the request methods use the context passed
     * to each call instead.
     */
    Context mContext;

    public ValidateCodePresenterImpl(Context context) {
        this.mContext = context;
        mModel = new AccountModelImpl(mContext);
    }

    @Override
    public void corpList(Context context) {
        // The view's loading indicator is hidden only when a view is present at callback time; if
        // getActivityView() is null the response is dropped without any view call.
        mModel.corpList(context, new ResultListener() {

            @Override
            public void onSuccess(final ResultSupport result) {

                // Unlike the other methods here, the status is read from a "code" key inside the
                // response data rather than from result.getCode(), and any exception thrown in
                // this block is reported to the view with code -100.
                try {
                    if (getActivityView() == null){
                        return;
                    }
                    MiaLog.logE("result","corpList 返回："+result.getData().toString());
                    getActivityView().hideLoading();
                    // Data without a "code" key counts as success: for example,
                    // {"code":3,"message":"x"} leads to onCorpListError("x", 3), while {"code":0}
                    // and data with no code both reach onCorpListSuccess with the whole data
                    // object.
                    if(result.getData().has("code")) {
                        int code = result.getData().optInt("code");
                        if (code != 0) {
                            getActivityView().onCorpListError(result.getData().optString("message"), code);
                        } else {
                            getActivityView().onCorpListSuccess(result.getData());
                        }
                    }else{
                        getActivityView().onCorpListSuccess(result.getData());

                    }
                }catch(Exception e){
                    e.printStackTrace();
                    getActivityView().onCorpListError(e.getMessage(), -100);
                }
            }

            @Override
            public void onError(NetError error) {
                if (getActivityView() == null){
                    return;
                }
                getActivityView().hideLoading();
                // The context captured here is the one passed to corpList, not the constructor's.
                MiaApplication.getApp().handleError(context, error);
            }
        });
    }

    @Override
    public void CountDown(Context context) {
        getActivityView().onCountDown();
    }

    @Override
    public void sendVerificationCode(final Context context, String region, String phoneNum, int type) {
        // Phone code requests report to the same onValidateCodeSuccess and onValidateCodeError
        // callbacks as validateCode, so the view cannot tell these responses apart by callback
        // alone.
        mModel.sendVerificationCode(context, region, phoneNum, type, new ResultListener() {

            @Override
            public void onSuccess(final ResultSupport result) {
                    if (getActivityView() == null){
                        return;
                    }
                // Loading is dismissed before the log line and before dispatch, so the view's
                // handlers run with the indicator already gone.
                getActivityView().hideLoading();
                MiaLog.logE("result","验证码返回："+result.getData().toString());
                try {
                    if (result.getCode() != 0) {
                        getActivityView().onValidateCodeError(result.getData().optString("message"), result.getCode());
                    } else {
                        getActivityView().onValidateCodeSuccess(result.getData());
                    }
                }catch(Exception e){
                    // Here an exception is only printed, so the view gets no callback for it,
                    // although loading has already been hidden.
                    e.printStackTrace();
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
        // Behaves like sendVerificationCode with the username as the only address argument,
        // reporting to the same validate-code callbacks and printing exceptions without notifying
        // the view.
        mModel.sendEmailVerificationCode(context, username, type, new ResultListener() {

            @Override
            public void onSuccess(final ResultSupport result) {
                if (getActivityView() == null){
                    return;
                }
                getActivityView().hideLoading();
                MiaLog.logE("result","验证码返回："+result.getData().toString());
                try {
                    if (result.getCode() != 0) {
                        getActivityView().onValidateCodeError(result.getData().optString("message"), result.getCode());
                    } else {
                        getActivityView().onValidateCodeSuccess(result.getData());
                    }
                }catch(Exception e){
                    e.printStackTrace();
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
    public void login(final Context context, String region, String phone,String password,String access_token, int code,String email) {
        mModel.login(context, region, phone,password,access_token,code,email,new ResultListener() {

            @Override
            public void onSuccess(final ResultSupport result) {

                // Logged before the view check, so the response is logged even when no view is
                // attached.
                MiaLog.logE("resultlogin",result.getData() .toString());
                if (getActivityView() == null){
                    return;
                }
                getActivityView().hideLoading();
                try {
                    // A non-zero result code goes to onLoginError with the data's "message" and
                    // that code; an exception while dispatching is reported as onLoginError with
                    // -100.
                    if (result.getCode() != 0) {
                        getActivityView().onLoginError(result.getData().optString("message"), result.getCode());
                    } else {
                        getActivityView().onLoginSuccess(result.getData());
                    }
                }catch(Exception e){
                    e.printStackTrace();
                    getActivityView().onLoginError(e.getMessage(), -100);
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
    public void validateCode(final Context context, String region, String phone,int type,int code) {
        // Checks the entered numeric code for a region and phone; the dispatch matches login but
        // targets the validate-code callbacks, including the -100 code for exceptions.
        mModel.validateCode(context,region,phone,type,code, new ResultListener() {
            @Override
            public void onSuccess(final ResultSupport result) {
                MiaLog.logE("result",result.getData().toString());
                if (getActivityView() == null){
                    return;
                }
                getActivityView().hideLoading();
                try{
                    if (result.getCode() != 0) {
                        getActivityView().onValidateCodeError(result.getData().optString("message"), result.getCode());
                    } else {
                        getActivityView().onValidateCodeSuccess(result.getData());
                    }
                }catch(Exception e){
                    e.printStackTrace();
                    getActivityView().onValidateCodeError(e.getMessage(), -100);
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



}
