/*
 * Passes each request to a ChangeHeadModellmpl built in the constructor and turns the model's
 * asynchronous ResultListener callbacks into calls on the attached view. Each success callback
 * first returns if no view is attached, then hides loading. It then sends code 0 to the view's
 * success method and any other code to the matching error method, along with the data's "message"
 * field. An exception during that dispatch reaches the same error method with code -100. Failures
 * for the upload go to the view with a fixed text and code -100. Failures for the two profile
 * updates either show a toast or go to the application's shared error handler.
 */
package com.solnevia.miatable.biz.mine.presenter;

import android.content.Context;
import android.util.Log;

import com.hjq.toast.ToastUtils;
import com.solnevia.libs.net.ResultListener;
import com.solnevia.libs.net.ResultSupport;
import com.solnevia.libs.net.error.NetError;
import com.solnevia.miatable.MiaApplication;
import com.solnevia.miatable.base.BasePresenter;
import com.solnevia.miatable.biz.mine.model.ChangeHeadModel;
import com.solnevia.miatable.biz.mine.model.ChangeHeadModellmpl;
import com.solnevia.miatable.biz.mine.ui.view.ChangeHeadActivtyView;

public  class ChangeHeadPresenterImpl extends BasePresenter<ChangeHeadActivtyView> implements ChangeHeadPresenter {
    /**
     * Set by the constructor, but each request method has a parameter with the same name, so the
     * callbacks below use the context passed to that method rather than this field.
     */
    Context mContext;
    private ChangeHeadModel mModel;

    public ChangeHeadPresenterImpl(Context mContext) {
        this.mContext = mContext;
        // One model per presenter, shared by all three requests.
        mModel = new ChangeHeadModellmpl(mContext);
    }

    @Override
    public void postRamupload(Context mContext, String name, long size, String ext, String type) {
        mModel.ChangeHeadCode(mContext, name, size, ext, type, new ResultListener() {
            @Override
            public void onSuccess(ResultSupport result) {
                // The view may have been detached by the time the model calls back; returning here
                // keeps the later calls off a null view.
                if (getActivityView() == null) return;
                getActivityView().hideLoading();
                try {
                    if (result.getCode() == 0) {
                        getActivityView().postRamuploadSuccess(result.getData());
                    } else {
                        // If getData() returns null, the resulting exception is caught below and
                        // sent to the same error method with code -100.
                        getActivityView().postRamuploadError(result.getData().optString("message"), result.getCode());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // The view gets -100 both here and for a network failure, so that code alone
                    // does not tell the two apart.
                    getActivityView().postRamuploadError(e.getMessage(), -100);
                }
            }

            @Override
            public void onError(NetError error) {
                if (getActivityView() == null) return;
                // The view gets a fixed text meaning a network error, not the content of the
                // NetError.
                getActivityView().postRamuploadError("网络异常",-100);
            }
        });
    }


    @Override
    public void putProfile( Context mContext,long picture_id,String nick) {
        mModel.putProfile(mContext,picture_id,nick,new ResultListener() {
            @Override
            public void onSuccess(ResultSupport result) { if (getActivityView() == null) return;
                getActivityView().hideLoading();
                // Logs the raw data before the code is checked, so both success and server-error
                // bodies appear in the log.
                Log.i("result", result.getData().toString());
                try {
                    if (result.getCode() == 0) {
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
                if (getActivityView() == null) return;
                getActivityView().hideLoading();
                // A failure message of "1009", compared ignoring case, shows a toast asking the
                // user to adjust sensitive wording; any other message goes to handleError with the
                // context passed to putProfile.
                if (error.getMessage().equalsIgnoreCase("1009")) {
                    ToastUtils.show("内容存在敏感词汇，请调整.");
                } else {
                    MiaApplication.getApp().handleError(mContext, error);
                }
            }
        });
    }

    @Override
    public void putCorpProfile( Context mContext,long picture_id, long corp_id, String short_name,String cropnick) {
        // Follows the same flow as putProfile, but reports through the onPutCropCode pair and also
        // sends the corp id and short name.
        mModel.putCorpProfile(mContext,picture_id,corp_id,short_name,cropnick,new ResultListener() {
            @Override
            public void onSuccess(ResultSupport result) {
                if (getActivityView() == null) return;
                getActivityView().hideLoading();
                Log.i("result", result.getData().toString());
                try {
                    if (result.getCode() == 0) {
                        getActivityView().onPutCropCodeSuccess(result.getData());
                    } else {
                        getActivityView().onPutCropCodeError(result.getData().optString("message"), result.getCode());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    getActivityView().onPutCropCodeError(e.getMessage(), -100);
                }
            }

            @Override
            public void onError(NetError error) {
                if (getActivityView() == null) return;
                getActivityView().hideLoading();
                if (error.getMessage().equalsIgnoreCase("1009")) {
                    ToastUtils.show("内容存在敏感词汇，请调整.");
                } else {
                    MiaApplication.getApp().handleError(mContext, error);
                }
            }
        });
    }

}
