/*
 * Presenter for the series-courses screen. Each of its three requests passes its arguments to one
 * MeetModel and handles the reply in a ResultListener. On success it checks that a view is
 * attached, hides loading and logs the payload. It then calls the view's success method when the
 * code is 0, or its error method otherwise. Network failures hide loading and go to the
 * application's shared error handler.
 */
package com.solnevia.miatable.biz.meet.presenter;

import android.content.Context;

import com.solnevia.libs.net.ResultListener;
import com.solnevia.libs.net.ResultSupport;
import com.solnevia.libs.net.error.NetError;
import com.solnevia.libs.util.MiaLog;
import com.solnevia.miatable.MiaApplication;
import com.solnevia.miatable.base.BasePresenter;
import com.solnevia.miatable.biz.meet.model.MeetModel;
import com.solnevia.miatable.biz.meet.model.MeetModelImpl;
import com.solnevia.miatable.biz.meet.ui.view.SeriesCoursesView;

public class SeriesCoursesPresenterImpl extends BasePresenter<SeriesCoursesView> implements SerriesCoursesPresenter {

    /**
     * Context kept from construction; the onError paths give this one, not the per-call context
     * argument, to the shared error handler.
     */
    Context mContext;

    private MeetModel mModel;

    public SeriesCoursesPresenterImpl(Context context) {
        mContext = context;
        // Created once, so all three requests share the same model instance.
        mModel = new MeetModelImpl(context);
    }


    @Override
    public void getArrangement(Context context, long corpId, int page, int limit) {
        // The model takes the listener, whose callbacks may run after the view has detached.
        mModel.getArrangement(context, corpId, page, limit, new ResultListener() {
            @Override
            public void onSuccess(ResultSupport result) {
                // With no view attached the result is dropped, without hiding loading or logging.
                if (getActivityView() == null) {
                    return;
                }
                getActivityView().hideLoading();
                MiaLog.logE("result", result.getData().toString());
                try {
                    // Only code 0 counts as success; any other code, for example 1, goes to
                    // getArrangementError with the server message and that code.
                    if (result.getCode() == 0) {
                        getActivityView().getArrangementSuccess(result.getData());
                    } else {
                        getActivityView().getArrangementError(result.getMsg(), result.getCode());
                    }
                } catch (Exception e) {
                    // Exceptions thrown by the view callbacks are printed and swallowed, so they
                    // do not escape onSuccess.
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(NetError error) {
                if (getActivityView() == null) {
                    return;
                }
                getActivityView().hideLoading();
                // Transport failures skip the code check and reach the application-wide handler
                // instead of a view error method.
                MiaApplication.getApp().handleError(mContext, error);
            }
        });

    }

    @Override
    public void getParticipants(Context context, String roomCode, int page, int limit, boolean isChecked, int type) {
        // Same flow as getArrangement; roomCode, isChecked and type go to the model unchanged.
        mModel.getParticipants(context, roomCode, page, limit, isChecked, type, new ResultListener() {
            @Override
            public void onSuccess(ResultSupport result) {
                if (getActivityView() == null) {
                    return;
                }
                getActivityView().hideLoading();
                MiaLog.logE("result", result.getData().toString());
                try {
                    if (result.getCode() == 0) {
                        getActivityView().onParticipantsSuccess(result.getData());
                    } else {
                        getActivityView().onParticipantsError(result.getMsg(), result.getCode());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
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
    public void getEnrollment(Context context, long courseId, String roomCode, int page, int limit) {
        // Same routing as the other requests, mapped to the enrollment view callbacks.
        mModel.getEnrollment(context, courseId, roomCode, page, limit, new ResultListener() {
            @Override
            public void onSuccess(ResultSupport result) {
                if (getActivityView() == null) {
                    return;
                }
                getActivityView().hideLoading();
                MiaLog.logE("result", result.getData().toString());
                try {
                    if (result.getCode() == 0) {
                        getActivityView().onEnrollmentSuccess(result.getData());
                    } else {
                        getActivityView().onEnrollmentError(result.getMsg(), result.getCode());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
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
