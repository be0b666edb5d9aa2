/*
 * Passes eight account requests to a MineModellmpl built in the constructor and maps each
 * asynchronous result onto the attached ProfileActivtyView. Each success callback returns if no
 * view is attached, hides loading, and sends code 0 to a success method and any other code to an
 * error method. An exception during that dispatch reaches an error method with code -100. Each
 * failure callback hides loading and passes the error to the application's handler with the
 * context given to that request. Several requests share view callbacks, so the view cannot always
 * tell from the callback alone which request answered.
 */
package com.solnevia.miatable.biz.mine.presenter;

import android.content.Context;

import com.solnevia.libs.net.ResultListener;
import com.solnevia.libs.net.ResultSupport;
import com.solnevia.libs.net.error.NetError;
import com.solnevia.libs.util.MiaLog;
import com.solnevia.miatable.MiaApplication;
import com.solnevia.miatable.base.BasePresenter;
import com.solnevia.miatable.biz.mine.model.MineModel;
import com.solnevia.miatable.biz.mine.model.MineModellmpl;
import com.solnevia.miatable.biz.mine.ui.view.ProfileActivtyView;

public class ProfileCodePresenterImpl extends BasePresenter<ProfileActivtyView> implements ProfileCodePresenter {
    /**
     * Set by the constructor but shadowed by the mContext parameter of every request method, so
     * the callbacks use the context passed to that method.
     */
    Context mContext;
    private MineModel mModel;

    public ProfileCodePresenterImpl(Context mContext) {
        this.mContext = mContext;
        // The model keeps the constructor's context, while each request also passes its own
        // context to the model.
        mModel = new MineModellmpl(mContext);
    }

    @Override
    public void sendProfileChangeNameCode(Context mContext, String nick, String open_id, String union_id, String access_token) {
        mModel.sendProfileChangeNameCode(mContext, nick, open_id, union_id, access_token, new ResultListener() {
            @Override
            public void onSuccess(ResultSupport result) {
                // Logged before the view check, so the result is logged even when no view is
                // attached.
                MiaLog.logE("result", result.getData().toString());
                if (getActivityView() == null) return;
                getActivityView().hideLoading();
                try {
                    if (result.getCode() == 0) {  //成功
                        getActivityView().onProfileChangeNameCodeSuccess(result.getData());
                    } else {
                        // The error text comes from the data's "message" key; if that key is
                        // absent, optString yields an empty string instead of throwing.
                        getActivityView().onProfileChangeNameCodeError(result.getData().optString("message"), result.getCode());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    getActivityView().onProfileChangeNameCodeError(e.getMessage(), -100);
                }
            }

            @Override
            public void onError(NetError error) {
                if (getActivityView() == null)
                    return;
                getActivityView().hideLoading();
                // Unlike ChangeHeadPresenterImpl, there is no special case for "1009"; every
                // failure goes to the shared handler.
                MiaApplication.getApp().handleError(mContext, error);
            }
        });
    }

    @Override
    public void putProfile(Context mContext, int picture_id, String nick) {
        mModel.putProfile(mContext, picture_id, nick, new ResultListener() {
            @Override
            public void onSuccess(ResultSupport result) {
                MiaLog.logE("result", result.getData().toString());
                if (getActivityView() == null) return;
                getActivityView().hideLoading();
                try {
                    if (result.getCode() == 0) {  //成功
                        getActivityView().onProPutCodeSuccess(result.getData());
                    } else {
                        getActivityView().onProPutCodeError(result.getData().optString("message"), result.getCode());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    getActivityView().onProPutCodeError(e.getMessage(), -100);
                }
            }

            @Override
            public void onError(NetError error) {
                if (getActivityView() == null)
                    return;
                getActivityView().hideLoading();
                MiaApplication.getApp().handleError(mContext, error);
            }
        });
    }

    @Override
    public void sendVerificationCode(Context mContext, String region, String phone, int type) {
        mModel.sendVerificationCode(mContext, region, phone, type, new ResultListener() {
            @Override
            public void onSuccess(ResultSupport result) {
                // The log prefix marks this as the verification-code response.
                MiaLog.logE("result", "验证码返回：" + result.getData().toString());
                if (getActivityView() == null) return;
                getActivityView().hideLoading();
                try {
                    if (result.getCode() == 0) {  //成功
                        // The view receives the raw data object and must read any fields it needs
                        // from it.
                        getActivityView().sendVerificationCodeSuccess(result.getData());
                    } else {
                        getActivityView().sendVerificationCodeError(result.getData().optString("message"), result.getCode());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    getActivityView().sendVerificationCodeError(e.getMessage(), -100);
                }
            }

            @Override
            public void onError(NetError error) {
                if (getActivityView() == null)
                    return;
                getActivityView().hideLoading();
                MiaApplication.getApp().handleError(mContext, error);
            }
        });
    }

    @Override
    public void putChangerPassWord(Context mContext, String phone, int code, String password) {
        // The model method is putChangePassWord, not putChangerPassWord.
        mModel.putChangePassWord(mContext, phone, code, password, new ResultListener() {
            @Override
            public void onSuccess(ResultSupport result) {
                MiaLog.logE("result", result.getData().toString());
                if (getActivityView() == null) return;
                getActivityView().hideLoading();
                try {
                    if (result.getCode() == 0) {  //成功
                        // Reports through the same onProPutCode pair as putProfile, so the view
                        // receives identical calls for a password change and a profile update.
                        getActivityView().onProPutCodeSuccess(result.getData());
                    } else {
                        getActivityView().onProPutCodeError(result.getData().optString("message"), result.getCode());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    getActivityView().onProPutCodeError(e.getMessage(), -100);
                }
            }

            @Override
            public void onError(NetError error) {
                if (getActivityView() == null)
                    return;
                getActivityView().hideLoading();
                MiaApplication.getApp().handleError(mContext, error);
            }
        });
    }

    @Override
    public void validateCode(Context mContext, String mPhone, int mType, int code, String secret) {
        // The model method is validatePhoneCode; mType and secret pass through unchanged.
        mModel.validatePhoneCode(mContext, mPhone, mType, code, secret, new ResultListener() {
            @Override
            public void onSuccess(ResultSupport result) {
                // Like the earlier handlers, this one checks for a view and hides loading before
                // dispatching.
                if (getActivityView() == null) return;
                getActivityView().hideLoading();
                try {
                    if (result.getCode() == 0) {
                        // Reuses the name-change callbacks, so the view gets the same calls for
                        // validateCode as for sendProfileChangeNameCode.
                        getActivityView().onProfileChangeNameCodeSuccess(result.getData());
                    } else {
                        getActivityView().onProfileChangeNameCodeError(result.getData().optString("message"), result.getCode());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    getActivityView().onProfileChangeNameCodeError(e.getMessage(), -100);
                }
            }

            @Override
            public void onError(NetError error) {
                if (getActivityView() == null)
                    return;
                getActivityView().hideLoading();
                MiaApplication.getApp().handleError(mContext, error);
            }
        });
    }

    @Override
    public void bind(Context mContext,String access_token) {
        mModel.bind(mContext,access_token,new ResultListener(){
            @Override
            public void onSuccess(ResultSupport result) {
                // Logs the whole ResultSupport with an empty tag, not just its data.
                MiaLog.logE("","result = "+result.toString());
                if (getActivityView() == null) return;
                getActivityView().hideLoading();
                try {
                    if (result.getCode() == 0) {
                        getActivityView().onBindSuccess(result.getData());
                    } else {
                        // The error text comes from result.getMsg() rather than the data's
                        // "message" key, so this branch does not need the data to be present.
                        getActivityView().onBindError(result.getMsg(), result.getCode());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Exceptions are sent to onProfileChangeNameCodeError, not to onBindError, so
                    // the view sees them through the name-change error method.
                    getActivityView().onProfileChangeNameCodeError(e.getMessage(), -100);
                }
            }

            @Override
            public void onError(NetError error) {
                if (getActivityView() == null)
                    return;
                getActivityView().hideLoading();
                MiaApplication.getApp().handleError(mContext, error);
            }
        });
    }

    @Override
    public void unbind(Context mContext) {
        // Takes only a context; no token or id is sent with the unbind request.
        mModel.unbind(mContext,new ResultListener(){
            @Override
            public void onSuccess(ResultSupport result) {
                MiaLog.logE("","result = "+result.toString());
                if (getActivityView() == null) return;
                getActivityView().hideLoading();
                try {
                    if (result.getCode() == 0) {
                        getActivityView().onUnBindSuccess(result.getData());
                    } else {
                        // As in bind, the text comes from getMsg() rather than from the data.
                        getActivityView().onUnBindError(result.getMsg(), result.getCode());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // As in bind, an exception goes to the name-change error method instead of
                    // onUnBindError.
                    getActivityView().onProfileChangeNameCodeError(e.getMessage(), -100);
                }
            }

            @Override
            public void onError(NetError error) {
                if (getActivityView() == null)
                    return;
                getActivityView().hideLoading();
                MiaApplication.getApp().handleError(mContext, error);
            }
        });
    }

    @Override
    public void userDel(Context mContext,String region, String phone, int code) {
        mModel.userDel(mContext,region,phone,code,new ResultListener(){
            @Override
            public void onSuccess(ResultSupport result) {
                MiaLog.logE("","result = "+result.toString());
                if (getActivityView() == null) return;
                getActivityView().hideLoading();
                try {
                    if (result.getCode() == 0) {
                        // The success call carries no data; apart from the log line above, the
                        // result body is not used.
                        getActivityView().onUserDelSuccess();
                    } else {
                        // The message comes from getMsg(), and the code is passed through
                        // unchanged for the view to check.
                        getActivityView().onUserDelError(result.getMsg(), result.getCode());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // An exception here also goes to onProfileChangeNameCodeError, not to
                    // onUserDelError.
                    getActivityView().onProfileChangeNameCodeError(e.getMessage(), -100);
                }
            }

            @Override
            public void onError(NetError error) {
                if (getActivityView() == null)
                    return;
                getActivityView().hideLoading();
                // As in every failure callback of this class, the error goes to the application's
                // handler after loading is hidden.
                MiaApplication.getApp().handleError(mContext, error);
            }
        });
    }


}
