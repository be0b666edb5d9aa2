/*
 * Backs a registration screen with three requests to an AccountModelImpl: a file-upload request,
 * account registration and company creation, each answered on a RegisterActivityView. Successful
 * replies are sorted by code: 0 goes to the success callback and anything else goes to the error
 * callback with the reply's "message". Failures differ by request. The upload reports a fixed
 * message to the view, while register and corporation treat a "1009" error message as a
 * sensitive-word toast and send other failures to the application-wide handler. In every callback,
 * a reply is ignored if no view is attached.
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
import com.solnevia.miatable.biz.account.ui.view.RegisterActivityView;

public class RegisterPresenterImpl extends BasePresenter<RegisterActivityView> implements RegisterPresenter {


    Context mContext;
    private AccountModel mModel;

    public RegisterPresenterImpl(Context context) {
        this.mContext = context;
        mModel = new AccountModelImpl(context);

    }

    @Override
    public void postRamupload(Context mContext, String name, long size, String ext, String type) {
        // postRamupload is served by the model's ChangeHeadCode, which receives name, size,
        // extension and type unchanged.
        mModel.ChangeHeadCode(mContext, name, size, ext, type, new ResultListener() {
            @Override
            public void onSuccess(ResultSupport result) {
                if (getActivityView() == null) {
                    return;
                }
                getActivityView().hideLoading();
                // hideLoading runs before the try, so only the result routing is covered by the
                // -100 fallback.
                try {
                    if (result.getCode() != 0) {
                        getActivityView().postRamuploadError(result.getData().optString("message"), result.getCode());
                    } else {
                        getActivityView().postRamuploadSuccess(result.getData());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    getActivityView().postRamuploadError(e.getMessage(), -100);
                }
            }

            @Override
            public void onError(NetError error) {
                if (getActivityView() == null) {
                    return;
                }
                // This network-failure path hides loading but does not call the app-wide
                // handler. The view gets a fixed message with code -100. Local exceptions use the
                // same code, so the code alone cannot tell the two apart.
                getActivityView().hideLoading();
                getActivityView().postRamuploadError("网络异常", -100);
            }
        });
    }

    @Override
    public void register(Context mContext, String region, String phone, String password, int code, String name, String access_token, int picture_id) {
        // Arguments pass to the model unchanged. Note that picture_id is an int here, while the
        // corporation logo id is a long.
        mModel.register(mContext, region, phone, password, code, name, access_token, picture_id, new ResultListener() {
            @Override
            public void onSuccess(ResultSupport result) {
                // Logged before the view check, so it appears even if the screen has closed.
                MiaLog.logE("result", result.getData().toString());
                if (getActivityView() == null) {
                    return;
                }
                getActivityView().hideLoading();
                try {
                    if (result.getCode() != 0) {
                        getActivityView().onRegisterError(result.getData().optString("message"), result.getCode());
                    } else {
                        getActivityView().onRegisterSuccess(result.getData());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    getActivityView().onRegisterError(e.getMessage(), -100);
                }
            }

            @Override
            public void onError(NetError error) {
                if (getActivityView() == null) {
                    return;
                }
                getActivityView().hideLoading();
                // For example, an error message of "1009" in any letter case only shows the toast.
                // A message of "1010" falls through to the application-wide handler with the
                // register call's context.
                if(error.getMessage().equalsIgnoreCase("1009")){
                    ToastUtils.show("内容存在敏感词汇，请调整.");
                    return;
                }
                MiaApplication.getApp().handleError(mContext, error);
            }
        });
    }


    @Override
    public void corporation(Context mContext, int category, String corp_name, String short_name, long logoId) {
        // Uses the model's five-argument corporation overload, not the two-argument one that
        // PassWordJoinCropPresenterImpl calls.
        mModel.corporation(mContext, category, corp_name, short_name, logoId, new ResultListener() {
            @Override
            public void onSuccess(ResultSupport result) {
                MiaLog.logE("result", result.getData().toString());
                if (getActivityView() == null) {
                    return;
                }
                getActivityView().hideLoading();
                try {
                    if (result.getCode() != 0) {
                        // Non-zero codes, and exceptions reported as -100, both go to
                        // onCorporatinrError; success uses onCorporationSuccess.
                        getActivityView().onCorporatinrError(result.getData().optString("message"), result.getCode());
                    } else {
                        getActivityView().onCorporationSuccess(result.getData());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    getActivityView().onCorporatinrError(e.getMessage(), -100);
                }
            }

            @Override
            public void onError(NetError error) {
                if (getActivityView() == null) {
                    return;
                }
                getActivityView().hideLoading();
                // Same sensitive-word check as register. When it matches, the corporation view
                // gets no error callback.
                if(error.getMessage().equalsIgnoreCase("1009")){
                    ToastUtils.show("内容存在敏感词汇，请调整.");
                    return;
                }
                MiaApplication.getApp().handleError(mContext, error);
            }
        });
    }


}
