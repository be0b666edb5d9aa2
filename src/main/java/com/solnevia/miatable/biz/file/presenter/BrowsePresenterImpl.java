/*
 * Renames a material for the browse screen by calling FileModel.editFile and turning the listener
 * callbacks into BrowseActivityView calls. When a view is attached, each callback hides its
 * loading indicator. It then reports success with the id, the response data and the new title, or
 * an error with a message and code.
 */
package com.solnevia.miatable.biz.file.presenter;

import android.content.Context;
import android.util.Log;

import com.hjq.toast.ToastUtils;
import com.solnevia.libs.net.ResultListener;
import com.solnevia.libs.net.ResultSupport;
import com.solnevia.libs.net.error.NetError;
import com.solnevia.miatable.base.BasePresenter;
import com.solnevia.miatable.biz.file.model.FileModel;
import com.solnevia.miatable.biz.file.model.FileModelImpl;
import com.solnevia.miatable.biz.file.ui.view.BrowseActivityView;

public class BrowsePresenterImpl extends BasePresenter<BrowseActivityView> implements BrowsePresenter {

    /**
     * Created in the constructor from the same context and used only by editFile.
     */
    private FileModel mModel;
    Context mContext;

    public BrowsePresenterImpl(Context context) {
        mContext = context;
        mModel = new FileModelImpl(context);

    }

    /**
     * The mContext parameter shadows the field and is the context the request is sent with.
     * material_id and title are captured so the success callback can echo them back to the view.
     */
    @Override
    public void editFile(Context mContext, long material_id, String title) {
        mModel.editFile(mContext, material_id,title, new ResultListener() {
            @Override
            public void onSuccess(ResultSupport result) {
                Log.e("result", result.getData().toString());
                // With no view there is nothing to update, so the reply is dropped after logging.
                if (getActivityView() == null) {
                    return;
                }
                getActivityView().hideLoading();
                try {
                    // A non-zero code is a server refusal whose message sits in the data. -100
                    // marks a failure that carries no server code.
                    if (result.getCode() != 0) {
                        getActivityView().getEditError(result.getData().optString("message"), result.getCode());
                    } else {
                        getActivityView().getEditSuccess(material_id,result.getData(),title);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.i("tag", "错误码：" + e.getMessage());
                    getActivityView().getEditError(e.getMessage(), -100);
                }
            }

            @Override
            public void onError(NetError error) {
                // An error message of "1009" gets a toast saying the content contains sensitive
                // words; any other error is passed to the view.
                if ("1009".equalsIgnoreCase(error.getMessage())) {
                    // The toast is shown before the view check, so it appears even when no view is
                    // attached. The constant-first comparison also returns false for a null
                    // message instead of throwing.
                    ToastUtils.show("内容存在敏感词汇，请调整.");
                }
                if (getActivityView() == null) {
                    return;
                }
                getActivityView().hideLoading();
                // A 1009 message has already produced the toast, so the view gets no error call
                // for it. Any other message reaches the view with -100.
                if (!"1009".equalsIgnoreCase(error.getMessage())) {
                    getActivityView().getEditError(error.getMessage(), -100);
                }
            }
        });
    }
}
