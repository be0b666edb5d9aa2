/*
 * Deletes a room through a MeetModelImpl built in the constructor and relays the asynchronous
 * reply to the attached DeleteRoomActivityView. The callbacks return early when no view is
 * attached, then hide loading. Code 0 goes to onDeleteRoomSuccess and other codes go with getMsg()
 * to onDeleteRoomError. Network failures with message "1009" show a toast; others go to the
 * application's handleError with the constructor's context.
 */
package com.solnevia.miatable.biz.meet.presenter;

import android.content.Context;

import com.hjq.toast.ToastUtils;
import com.solnevia.libs.net.ResultListener;
import com.solnevia.libs.net.ResultSupport;
import com.solnevia.libs.net.error.NetError;
import com.solnevia.libs.util.MiaLog;
import com.solnevia.miatable.MiaApplication;
import com.solnevia.miatable.base.BasePresenter;
import com.solnevia.miatable.biz.meet.model.MeetModel;
import com.solnevia.miatable.biz.meet.model.MeetModelImpl;
import com.solnevia.miatable.biz.meet.ui.view.DeleteRoomActivityView;

public class RoomDetailPresenterImpl extends BasePresenter<DeleteRoomActivityView> implements RoomDetailPresenter {

    Context mContext;
    private MeetModel mModel;

    public RoomDetailPresenterImpl(Context context) {
        this.mContext = context;
        mModel = new MeetModelImpl(context);
    }

    @Override
    public void deleteRoom(Context context, String room_code) {
        mModel.deleteRoom(context, room_code, new ResultListener() {
            @Override
            public void onSuccess(ResultSupport result) {
                if(getActivityView() == null) return;
                getActivityView().hideLoading();
                // String.valueOf logs a null data object as "null" rather than dereferencing it.
                MiaLog.logE("result", String.valueOf(result.getData()));
                try {

                    if (result.getCode() == 0) {
                        getActivityView().onDeleteRoomSuccess(result.getData());
                    } else {
                        getActivityView().onDeleteRoomError(result.getMsg(), result.getCode());
                    }
                } catch (Exception e) {
                    // Exceptions are only printed; the view then gets no delete callback.
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(NetError error) {
                if(getActivityView() == null) return;
                getActivityView().hideLoading();

                // The "1009" message is matched ignoring case and ends the callback after the
                // toast, skipping handleError.
                if (error.getMessage().equalsIgnoreCase("1009")) {
                    // 1009 内容存在敏感词汇，请调整.
                    ToastUtils.show("内容存在敏感词汇，请调整.");
                    return;
                }
                MiaApplication.getApp().handleError(mContext, error);

            }
        });
    }

}
