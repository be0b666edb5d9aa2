/*
 * Presenter for the conference record screen: it lists records by category and page, deletes a
 * room, and looks one up by code, each through the shared conference record model. Every reply
 * first checks that a view is attached and hides its loading indicator. It then routes code 0 to
 * the matching success callback and other codes to the matching error callback, with the server
 * message. The three methods differ in how failures reach the view.
 */
package com.solnevia.miatable.biz.meet.presenter;

import android.content.Context;

import com.hjq.toast.ToastUtils;
import com.solnevia.libs.net.ResultListener;
import com.solnevia.libs.net.ResultSupport;
import com.solnevia.libs.net.error.NetError;
import com.solnevia.miatable.MiaApplication;
import com.solnevia.miatable.base.BasePresenter;
import com.solnevia.miatable.biz.meet.model.ConferenceRecordModel;
import com.solnevia.miatable.biz.meet.model.ConferenceRecordModelImpl;
import com.solnevia.miatable.biz.meet.ui.view.ConferenceRecordActivityView;

public class ConferenceRecordPresenterImpl extends BasePresenter<ConferenceRecordActivityView> implements ConferenceRecordPresenter {
    private ConferenceRecordModel mModel;
    /**
     * The constructor's context, used for the shared error handler; each request uses the context
     * passed to that method instead.
     */
    Context mContext;
    public ConferenceRecordPresenterImpl(Context context) {
        mContext = context;
        mModel = new ConferenceRecordModelImpl(context);
    }

    @Override
    public void getConferenceRecordList(Context context, int category, int page, int limit) {
        mModel.getConferenceRecordList(context, category,  page, limit, new ResultListener() {
            @Override
            public void onSuccess(ResultSupport result) {
                if(getActivityView() == null) {
                    return;
                }
                getActivityView().hideLoading();
                try{
                    if(result.getCode() == 0) {
                        getActivityView().getConferenceRecordListSuccess(result.getData());
                    } else {
                        getActivityView().getConferenceRecordListError(result.getMsg(),result.getCode());
                    }
                }catch (Exception e) {
                    e.printStackTrace();
                    // Unlike deleteRoom and getItem, listing failures always reach the view: a
                    // thrown exception reports its message with code -100.
                    getActivityView().getConferenceRecordListError(e.getMessage(),-100);
                }
            }

            @Override
            public void onError(NetError error) {
                if(getActivityView() == null) {
                    return;
                }
                getActivityView().hideLoading();
                // Transport errors also go to the list error callback, with code -100 and the
                // NetError message, bypassing the application's error handler.
                getActivityView().getConferenceRecordListError(error.getMessage(),-100);
            }
        });
    }

    @Override
    public void deleteRoom(Context context, String room_id) {
        mModel.deleteRoom(context, room_id, new ResultListener() {
            @Override
            public void onSuccess(ResultSupport result) {
                if(getActivityView() == null) {
                    return;

                }
                getActivityView().hideLoading();
                try{
                    if(result.getCode() == 0) {
                        getActivityView().deleteConferenceRecordSuccess(result.getData());
                    } else {
                        getActivityView().deleteConferenceRecordError(result.getMsg(),result.getCode());
                    }
                }catch (Exception e) {
                    // Exceptions here are only printed, so the view receives neither a success nor
                    // an error callback.
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(NetError error) {
                if(getActivityView() == null) {
                    return;
                }
                getActivityView().hideLoading();
                // A NetError message equal to "1009", ignoring case, shows the sensitive-wording
                // toast instead of going to the general handler.
                if(error.getMessage().equalsIgnoreCase("1009")){
                    ToastUtils.show("内容存在敏感词汇，请调整.");
                    return;
                }
                MiaApplication.getApp().handleError(mContext,error);
            }
        });
    }

    @Override
    public void getItem(Context context, String item_code) {
        // Looks up a single room by its code; errors have no "1009" special case and always go to
        // the application's error handler.
        mModel.getItem(context, item_code, new ResultListener() {
            @Override
            public void onSuccess(ResultSupport result) {
                if(getActivityView() == null) {
                    return;
                }
                getActivityView().hideLoading();
                try{
                    if(result.getCode() == 0) {
                        getActivityView().getItemSuccess(result.getData());
                    } else {
                        getActivityView().getItemError(result.getMsg(),result.getCode());
                    }
                }catch (Exception e) {
                    // As in deleteRoom, an exception while delivering the result is only printed.
                    e.printStackTrace();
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
