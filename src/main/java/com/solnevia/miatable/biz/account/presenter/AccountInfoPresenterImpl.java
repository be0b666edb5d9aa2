/*
 * Sends three account requests from the screen to an AccountModelImpl: the company list, WeChat
 * login and sending a verification code. Each asynchronous reply becomes a call on the attached
 * AccountActivityView. Every success callback first checks that a view is still attached and hides
 * its loading state. It then treats result code 0 as success and any other code as a server-side
 * error carrying the reply's "message" field. Transport failures do not reach the view's error
 * methods; they go to the application-wide error handler. The view must be attached through
 * BasePresenter before replies arrive, or the replies are dropped.
 */
package com.solnevia.miatable.biz.account.presenter;

import android.content.Context;
import android.util.Log;

import com.solnevia.libs.net.ResultListener;
import com.solnevia.libs.net.ResultSupport;
import com.solnevia.libs.net.error.NetError;
import com.solnevia.miatable.MiaApplication;
import com.solnevia.miatable.base.BasePresenter;
import com.solnevia.miatable.biz.account.model.AccountModel;
import com.solnevia.miatable.biz.account.model.AccountModelImpl;
import com.solnevia.miatable.biz.account.ui.view.AccountActivityView;

public class AccountInfoPresenterImpl extends BasePresenter<AccountActivityView> implements AccountInfoPresenter {


    /**
     * The constructor's context. Only onWeChatLogin's failure path reads it, because the other
     * methods' parameters named mContext shadow this field inside their callbacks.
     */
    Context mContext;
    private AccountModel mModel;

    public AccountInfoPresenterImpl(Context context) {
        this.mContext = context;
        // One model per presenter, built from the same context; all three requests go through it.
        mModel = new AccountModelImpl(context);

    }


    @Override
    public void corpList(Context mContext) {
        mModel.corpList(mContext, new ResultListener() {
            @Override
            public void onSuccess(ResultSupport result) {
                try {
                    // A reply can arrive after the screen is gone. With no view attached the reply
                    // is dropped, and loading is not hidden.
                    if (getActivityView() == null) {
                        return;
                    }
                    getActivityView().hideLoading();
                    // Zero means success. For example, code 0 passes the whole data object to
                    // onCorpListSuccess, while code 3 sends data's "message" and 3. The message is
                    // empty when the key is absent, since optString returns an empty string.
                    if (result.getCode() != 0) {
                        getActivityView().onCorpListError(result.getData().optString("message"), result.getCode());
                    } else {
                        getActivityView().onCorpListSuccess(result.getData());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Any exception raised while handling, including one thrown by the view
                    // itself, is reported with code -100 and the exception's message.
                    getActivityView().onCorpListError(e.getMessage(), -100);
                }
            }

            @Override
            public void onError(NetError error) {
                if (getActivityView() == null) {
                    return;
                }
                getActivityView().hideLoading();
                // Network-level failures are never shown through onCorpListError. The
                // application-wide handler receives the context given to corpList, together with
                // the error.
                MiaApplication.getApp().handleError(mContext, error);
            }
        });
    }

    @Override
    public void onWeChatLogin(Context mContext, String open_id, String nick, String union_id, String access_token, String avatar) {
        mModel.onWeChatLogin(mContext, open_id, nick, union_id, access_token, avatar, new ResultListener() {
            @Override
            public void onSuccess(ResultSupport result) {
                // Logged before the view check, so it is written even when no view is attached.
                Log.e("result", "onWeChatLogin："+result.getData().toString());
                try {
                    if (getActivityView() == null) {
                        return;
                    }
                    getActivityView().hideLoading();
                    if (result.getCode() != 0) {
                        getActivityView().onWeChatLoginError(result.getData().optString("message"), result.getCode());
                    } else {
                        getActivityView().onWeChatLoginSuccess(result.getData());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    getActivityView().onWeChatLoginError(e.getMessage(), -100);
                }
            }
            @Override
            public void onError(NetError error) {
                if (getActivityView() == null) {
                    return;
                }
                getActivityView().hideLoading();
                // Unlike the other two methods, this passes the presenter's own constructor
                // context rather than the one given to the call.
                MiaApplication.getApp().handleError(AccountInfoPresenterImpl.this.mContext, error);
            }
        });
    }

    @Override
    public void sendVerificationCode(Context mContext,
                                     String region,
                                     String phone,
                                     int type) {
        // The type value is handed to the model unchanged; this presenter never inspects it.
        mModel.sendVerificationCode(mContext, region, phone, type, new ResultListener() {
            @Override
            public void onSuccess(ResultSupport result) {
                Log.e("devlog","验证码返回："+result.getData().toString());
                try {
                    if (getActivityView() == null) {
                        return;
                    }
                    getActivityView().hideLoading();
                    if (result.getCode() != 0) {
                        getActivityView().sendVerificationCodeError(result.getData().optString("message"), result.getCode());
                    } else {
                        getActivityView().sendVerificationCodeSuccess(result.getData());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    getActivityView().sendVerificationCodeError(e.getMessage(), -100);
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

}
