/*
 * Asks the conference item model to delete a room and reports the outcome to the attached
 * ConferenceItemActivityView, hiding its loading indicator first. Code 0 goes to onDeleteSuccess
 * with the reply data, and other codes go to onDeleteError with message and code. Transport errors
 * end in either a sensitive-wording toast or the application's shared error handler.
 */
package com.solnevia.miatable.biz.meet.presenter;

import android.content.Context;

import com.hjq.toast.ToastUtils;
import com.solnevia.libs.net.ResultListener;
import com.solnevia.libs.net.ResultSupport;
import com.solnevia.libs.net.error.NetError;
import com.solnevia.miatable.MiaApplication;
import com.solnevia.miatable.base.BasePresenter;
import com.solnevia.miatable.biz.meet.model.ConferenceItemModel;
import com.solnevia.miatable.biz.meet.model.ConferenceItemModelImpl;
import com.solnevia.miatable.biz.meet.ui.view.ConferenceItemActivityView;

public class ConferenceItemPresenterImpl extends BasePresenter<ConferenceItemActivityView> implements ConferenceItemPresenter {
    private ConferenceItemModel mModel;
    Context mContext;
    public ConferenceItemPresenterImpl(Context context) {
        // Kept for the shared error handler; deleteItem's own context argument is used only for
        // the request.
        mContext = context;
        mModel = new ConferenceItemModelImpl(context);
    }

    @Override
    public void deleteItem(Context context, String room_id) {
        mModel.deleteItem(context, room_id, new ResultListener() {
            @Override
            public void onSuccess(ResultSupport result) {
                // With no view attached the reply is dropped entirely, including hiding the
                // loading indicator.
                if(getActivityView() == null) {
                    return;
                }
                getActivityView().hideLoading();
                try{
                    if(result.getCode() == 0) {
                        getActivityView().onDeleteSuccess(result.getData());
                    } else {
                        getActivityView().onDeleteError(result.getMsg(),result.getCode());
                    }
                }catch (Exception e) {
                    // An exception while delivering the result is only printed; the view gets no
                    // error callback.
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(NetError error) {
                if(getActivityView() == null) {
                    return;
                }
                getActivityView().hideLoading();
                // A NetError whose message is "1009", in any letter case, only shows the
                // sensitive-wording toast and skips the general handler.
                if(error.getMessage().equalsIgnoreCase("1009")){
                    ToastUtils.show("内容存在敏感词汇，请调整.");
                    return;
                }
                MiaApplication.getApp().handleError(mContext,error);
            }
        });
    }
}
