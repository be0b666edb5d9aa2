/*
 * Creates an order and fetches the joined-organization list through MeetModel, reporting to
 * CorpActivityView. On a non-zero code the error text is read from the "message" field of the
 * reply data rather than from the result message. An exception during delivery reaches the view as
 * code -100 with the exception's message. Transport errors go only to the application's error
 * handler, so the view gets no error callback for them.
 */
package com.solnevia.miatable.biz.meet.presenter;

import android.content.Context;

import com.solnevia.libs.net.ResultListener;
import com.solnevia.libs.net.ResultSupport;
import com.solnevia.libs.net.error.NetError;
import com.solnevia.miatable.MiaApplication;
import com.solnevia.miatable.base.BasePresenter;
import com.solnevia.miatable.bean.CreateOrderBean;
import com.solnevia.miatable.biz.account.ui.view.CorpActivityView;
import com.solnevia.miatable.biz.meet.model.MeetModel;
import com.solnevia.miatable.biz.meet.model.MeetModelImpl;

public class CorpOrderPresenterImpl extends BasePresenter<CorpActivityView> implements CorpOrderPresenter {
    private MeetModel mModel;
    Context mContext;
    public CorpOrderPresenterImpl(Context context) {
        mContext = context;
        mModel = new MeetModelImpl(context);
    }

    @Override
    public void getCreateOrder(Context context, CreateOrderBean data) {
        mModel.getOrder(context, data, new ResultListener() {
            @Override
            public void onSuccess(ResultSupport result) {
                try {
                    // The view check sits inside the try, so any exception from hideLoading or the
                    // view callbacks falls to the catch.
                    if(getActivityView() == null) {
                        return;
                    }
                    getActivityView().hideLoading();
                    if (result.getCode() == 0) {
                        getActivityView().onCreateOrderSuccess(result.getData());
                    } else {
                        // A reply with no data makes the optString call throw, which the catch
                        // turns into onCreateOrderError with code -100.
                        getActivityView().onCreateOrderError(result.getData().optString("message"),result.getCode());

                    }
                }catch (Exception e) {
                    e.printStackTrace();
                    getActivityView().onCreateOrderError(e.getMessage(),-100);
                }
            }

            @Override
            public void onError(NetError error) {
                if(getActivityView() == null) {
                    return;
                }
                getActivityView().hideLoading();
                MiaApplication.getApp().handleError(mContext,error);
            }
        });
    }

    @Override
    public void corpList(Context mContext) {
        // Here mContext is the method parameter, which shadows the field, so both the request and
        // the error handler below use the caller's context rather than the constructor's.
        mModel.corpList(mContext, new ResultListener() {
            @Override
            public void onSuccess(ResultSupport result) {
                try {
                    if(getActivityView() == null) {
                        return;
                    }
                    getActivityView().hideLoading();
                    // Same mapping as getCreateOrder, with the condition inverted so that non-zero
                    // codes are tested first.
                    if (result.getCode() != 0) {
                        getActivityView().onCorpListError(result.getData().optString("message"),result.getCode());
                    } else {
                        getActivityView().onCorpListSuccess(result.getData());
                    }
                }catch (Exception e) {
                    e.printStackTrace();
                    getActivityView().onCorpListError(e.getMessage(),-100);
                }
            }

            @Override
            public void onError(NetError error) {
                if(getActivityView() == null) {
                    return;
                }
                getActivityView().hideLoading();
                MiaApplication.getApp().handleError(mContext,error);
            }
        });
    }
}
