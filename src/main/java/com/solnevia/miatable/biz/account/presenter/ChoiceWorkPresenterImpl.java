/*
 * Serves a work-selection screen by fetching the company list and the notice list through an
 * AccountModelImpl and delivering each reply to a ChoiceWorksActivityView. Both callbacks follow
 * one pattern. A reply is dropped if no view is attached; otherwise loading is hidden, code 0 goes
 * to the success method, and any other code, or an exception raised while handling, goes to the
 * matching error method. Transport failures go to the application-wide error handler instead of
 * the view.
 */
package com.solnevia.miatable.biz.account.presenter;

import android.content.Context;

import com.solnevia.libs.net.ResultListener;
import com.solnevia.libs.net.ResultSupport;
import com.solnevia.libs.net.error.NetError;
import com.solnevia.miatable.MiaApplication;
import com.solnevia.miatable.base.BasePresenter;
import com.solnevia.miatable.biz.account.model.AccountModel;
import com.solnevia.miatable.biz.account.model.AccountModelImpl;

public class ChoiceWorkPresenterImpl extends BasePresenter<ChoiceWorksActivityView> implements ChoiceWorksPresenter {


    Context mContext;
    private AccountModel mModel;

    public ChoiceWorkPresenterImpl(Context context) {
        this.mContext = context;
        mModel = new AccountModelImpl(context);

    }


    @Override
    public void corpList(Context mContext) {
        // Reply handling is the same as corpList in AccountInfoPresenterImpl and
        // PassCodePresenterImpl; only the view interface differs.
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
    public void getNotice(Context mContext) {
        // Notice replies use the same code rule. Code 0 calls onNoticeListSuccess with the data
        // object, and any other code calls onNoticeListError with data's "message" and that code.
        mModel.getNotice(mContext, new ResultListener() {
            @Override
            public void onSuccess(ResultSupport result) {
                try {
                    if (getActivityView() == null) {
                        return;
                    }
                    getActivityView().hideLoading();
                    if (result.getCode() != 0) {
                        getActivityView().onNoticeListError(result.getData().optString("message"), result.getCode());
                    } else {
                        getActivityView().onNoticeListSuccess(result.getData());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // -100 is the code used here for exceptions caught while handling the reply,
                    // paired with the exception's message.
                    getActivityView().onNoticeListError(e.getMessage(), -100);
                }
            }
            @Override
            public void onError(NetError error) {
                if (getActivityView() == null) {
                    return;
                }
                getActivityView().hideLoading();
                // The failure is passed to the application handler with the context given to
                // getNotice, not the field set in the constructor.
                MiaApplication.getApp().handleError(mContext, error);
            }
        });
    }
}
