/*
 * Presenter for an organization's people screens: the student and assistant lists, pending join
 * applications, and accepting or rejecting an application, all through MeetModel and reported to
 * CropActivityView. Each reply is first logged at error level. Then, if a view is attached, the
 * loading indicator is hidden, code 0 goes to a success callback, and other codes send the
 * "message" field of the reply data to the matching error callback. Exceptions during delivery
 * become that error callback with code -100. Transport errors go only to the application's shared
 * error handler, with the constructor's context.
 */
package com.solnevia.miatable.biz.meet.presenter;

import android.content.Context;
import android.util.Log;

import com.solnevia.libs.net.ResultListener;
import com.solnevia.libs.net.ResultSupport;
import com.solnevia.libs.net.error.NetError;
import com.solnevia.miatable.MiaApplication;
import com.solnevia.miatable.base.BasePresenter;
import com.solnevia.miatable.biz.meet.model.MeetModel;
import com.solnevia.miatable.biz.meet.model.MeetModelImpl;
import com.solnevia.miatable.biz.meet.ui.view.CropActivityView;

public class CorpPersonPresenterImpl extends BasePresenter<CropActivityView> implements CorpPersonPresenter{
    private MeetModel mModel;
    /**
     * The context given at construction, used only for the shared error handler; each request uses
     * the context passed to its own method.
     */
    Context mContext;
    public CorpPersonPresenterImpl(Context applicationContext) {
        mContext = applicationContext;
        mModel = new MeetModelImpl(applicationContext);
    }

    @Override
    public void getStudentList(Context context, long corp_id, int page, int limt, String keyword) {
        // page, limt and keyword are passed to the model unchanged.
        mModel.getStudentsPerson(context, corp_id, page,limt,keyword, new ResultListener() {
            @Override
            public void onSuccess(ResultSupport result) {
                // Logged before the view check, so the raw reply data appears in the log even when
                // no view is attached.
                Log.e("result",result.getData().toString());
                try {
                    if(getActivityView() == null) {
                        return;
                    }
                    getActivityView().hideLoading();
                    if (result.getCode() == 0) {
                        getActivityView().onGetStudentsListSuccess(result.getData());
                    } else {
                        // The error text comes from the reply data's "message" field, not from the
                        // result message used by the conference presenters.
                        getActivityView().onGetStudentsListError(result.getData().optString("message"),result.getCode());
                    }
                }catch (Exception  e) {
                    e.printStackTrace();
                    // An exception from hideLoading, the view callbacks or reading the message
                    // field ends here as onGetStudentsListError with code -100 and the exception
                    // text.
                    getActivityView().onGetStudentsListError(e.getMessage(),-100);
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
    public void getAssiontList(Context context, long corp_id, int page, int limt, String keyword) {
        // Same flow as getStudentList, for the assistant list, using the assistant callbacks.
        mModel.getAssiontPerson(context, corp_id, page,limt,keyword, new ResultListener() {
            @Override
            public void onSuccess(ResultSupport result) {
                Log.e("result",result.getData().toString());
                try {
                    if(getActivityView() == null) {
                        return;
                    }
                    getActivityView().hideLoading();
                    if (result.getCode() == 0) {
                        getActivityView().onGetAsssistantListSuccess(result.getData());
                    } else {
                        getActivityView().onGetAsssistantListError(result.getData().optString("message"),result.getCode());
                    }
                }catch (Exception  e) {
                    e.printStackTrace();
                    getActivityView().onGetAsssistantListError(e.getMessage(),-100);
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
    public void getCorporationMember(Context context, long corp_id, int page, int limt, boolean member_status) {
        // Same flow, for join applications; member_status is forwarded to the model as given.
        mModel.getCorporationMember(context, corp_id, page,limt,member_status, new ResultListener() {
            @Override
            public void onSuccess(ResultSupport result) {
                Log.e("result",result.getData().toString());
                try {
                    if(getActivityView() == null) {
                        return;
                    }
                    getActivityView().hideLoading();
                    if (result.getCode() == 0) {
                        getActivityView().onGetCorporationListSuccess(result.getData());
                    } else {
                        getActivityView().onGetCorporationListError(result.getData().optString("message"),result.getCode());
                    }
                }catch (Exception  e) {
                    e.printStackTrace();
                    getActivityView().onGetCorporationListError(e.getMessage(),-100);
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
    public void postCorporationMember(Context context, long application_id, boolean is_agree,int position) {
        // position is not sent to the model. It is only handed back to
        // onPostCorporationListSuccess alongside the reply data, tying the reply to the list entry
        // the caller chose.
        mModel.postCorporationMember(context, application_id, is_agree, new ResultListener() {
            @Override
            public void onSuccess(ResultSupport result) {
                Log.e("result",result.getData().toString());
                try {
                    if(getActivityView() == null) {
                        return;
                    }
                    getActivityView().hideLoading();
                    if (result.getCode() == 0) {
                        getActivityView().onPostCorporationListSuccess(result.getData(),position);
                    } else {
                        // A refused decision reports only the message and code; position is not
                        // passed to the error callback.
                        getActivityView().onPostCorporationListError(result.getData().optString("message"),result.getCode());
                    }
                }catch (Exception  e) {
                    e.printStackTrace();
                    getActivityView().onPostCorporationListError(e.getMessage(),-100);
                }
            }

            @Override
            public void onError(NetError error) {
                if(getActivityView() == null) {
                    return;
                }
                getActivityView().hideLoading();
                // Transport errors reach only the shared handler; all the view sees is its loading
                // indicator being hidden.
                MiaApplication.getApp().handleError(mContext,error);
            }
        });
    }

}
