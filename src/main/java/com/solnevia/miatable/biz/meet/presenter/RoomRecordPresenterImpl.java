/*
 * Fetches a room's records through a MeetModelImpl built in the constructor and passes the
 * asynchronous reply to the attached RoomRecrodView. Each callback returns if no view is attached,
 * then hides loading. Code 0 goes to onRecordSuccess with the data, any other code goes to
 * onRecordError with getMsg(), and network failures go to the application's handleError with the
 * constructor's context.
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
import com.solnevia.miatable.biz.meet.ui.view.RoomRecrodView;

public class RoomRecordPresenterImpl extends BasePresenter<RoomRecrodView> implements RoomRecordPresenter {

    Context mContext;
    private MeetModel mModel;

    public RoomRecordPresenterImpl(Context context) {
        this.mContext = context;
        mModel = new MeetModelImpl(context);
    }

    @Override
    public void getRoomRecord(Context context, String room_code) {
        mModel.getRoomRecord(context, room_code, new ResultListener() {
            @Override
            public void onSuccess(ResultSupport result) {
                if(getActivityView() == null) return;
                getActivityView().hideLoading();
                // toString() is called on the data outside the try block, so an exception here is
                // not caught by the handler below.
                MiaLog.logE("result", result.getData().toString());
                try {

                    if (result.getCode() == 0) {
                        getActivityView().onRecordSuccess(result.getData());
                    } else {
                        getActivityView().onRecordError(result.getMsg(), result.getCode());
                    }
                } catch (Exception e) {
                    // Failures while reading the reply are only printed; no record callback fires.
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(NetError error) {
                if(getActivityView() == null) return;
                getActivityView().hideLoading();
                MiaApplication.getApp().handleError(mContext, error);
            }
        });
    }

}
