/*
 * Drives the create and edit room screens. Each public method forwards its form values to a
 * MeetModelImpl built in the constructor and turns the asynchronous ResultListener reply into
 * calls on the attached CreateRoomActivityView. Both methods handle the reply the same way: a
 * missing view ends the callback, loading is hidden, code 0 goes to the success callback with the
 * data, and any other code goes to the error callback with the data's "message" field. Network
 * failures whose message is "1009" raise a toast; all others go to the application's handleError.
 */
package com.solnevia.miatable.biz.meet.presenter;

import android.content.Context;
import android.util.Log;

import com.hjq.toast.ToastUtils;
import com.solnevia.libs.net.ResultListener;
import com.solnevia.libs.net.ResultSupport;
import com.solnevia.libs.net.error.NetError;
import com.solnevia.miatable.MiaApplication;
import com.solnevia.miatable.base.BasePresenter;
import com.solnevia.miatable.bean.RoomSubUserBean;
import com.solnevia.miatable.biz.meet.model.MeetModel;
import com.solnevia.miatable.biz.meet.model.MeetModelImpl;
import com.solnevia.miatable.biz.meet.ui.view.CreateRoomActivityView;

import java.util.List;

public class CreateRoomPresenterImpl extends BasePresenter<CreateRoomActivityView> implements CreateRoomPresenter {

    /**
     * Context kept from construction; onError passes it to the application-wide handleError
     * instead of the per-call context argument.
     */
    Context mContext;
    /**
     * Model created once per presenter; every request of this class goes through it.
     */
    private MeetModel mModel;

    public CreateRoomPresenterImpl(Context context) {
        this.mContext = context;
        mModel = new MeetModelImpl(context);
    }


    /**
     * Sends an edit of the room named by room_code; the view hears back through
     * onUpdateRoomSuccess or onUpdateRoomError.
     */
    @Override
    public void updateRoom(Context context, int version, String room_code, int duration, String start_time, String enrollment, String title, int category, boolean mute_on_start, boolean mute_on_enter, List<RoomSubUserBean> listUser, RoomSubUserBean mAssistent) {
        mModel.updateRoom(context, version, room_code, duration, start_time, enrollment, title, category, mute_on_start, mute_on_enter, listUser, mAssistent, new ResultListener() {
            @Override
            public void onSuccess(ResultSupport result) {
                // Runs before the view check, so the reply is logged even when no view is attached
                // any more.
                Log.e("result", result.getData().toString());
                try {
                    // The reply arrives asynchronously and the view may be detached by then;
                    // returning here keeps the callbacks off a missing view.
                    if (getActivityView() == null) return;
                    CreateRoomPresenterImpl.this.getActivityView().hideLoading();
                    // Code 0 is the only success value; for any other code the server's error text
                    // is read from the data's "message" key.
                    if (result.getCode() == 0) {
                        getActivityView().onUpdateRoomSuccess(result.getData());
                    } else {
                        getActivityView().onUpdateRoomError(result.getData().optString("message"), result.getCode());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // -100 is a local code for an exception thrown while reading the reply, not a
                    // server code; a parsing failure reaches the view as (exception message,
                    // -100).
                    getActivityView().onUpdateRoomError(e.getMessage(), -100);
                }
            }

            @Override
            public void onError(NetError error) {
                if (getActivityView() == null) return;
                getActivityView().hideLoading();

                // Error "1009" is matched on the message text, ignoring case, and shows the fixed
                // toast instead of the generic handling; any other message falls through to
                // handleError.
                if (error.getMessage().equalsIgnoreCase("1009")) {
                    // 1009 内容存在敏感词汇，请调整.
                    ToastUtils.show("内容存在敏感词汇，请调整.");
                    return;
                }
                MiaApplication.getApp().handleError(mContext, error);

            }
        });
    }


    /**
     * Creates a room from the full form; the reply is handled as in updateRoom but reported
     * through onCreateRoomSuccess and onCreateRoomError.
     */
    @Override
    public void createRoom(Context context, long corp_id, boolean checked_send, int duration, String start_time, String enrollmentDeadline, String title, int version, int category, int correspond_type, int landline, boolean mute_on_start, boolean mute_on_enter, List<RoomSubUserBean> listUser, RoomSubUserBean mAssistent) {

        // title is passed ahead of enrollmentDeadline, the reverse of this method's own parameter
        // order, so check the model's parameter list before reordering either side.
        mModel.createRoom(context, corp_id, checked_send, duration, start_time, title, enrollmentDeadline, version, category, correspond_type, landline, mute_on_start, mute_on_enter, listUser, mAssistent, new ResultListener() {
            @Override
            public void onSuccess(ResultSupport result) {
                Log.e("result", result.getData().toString());
                try {
                    if (getActivityView() == null) return;
                    CreateRoomPresenterImpl.this.getActivityView().hideLoading();
                    if (result.getCode() == 0) {
                        getActivityView().onCreateRoomSuccess(result.getData());
                    } else {
                        getActivityView().onCreateRoomError(result.getData().optString("message"), result.getCode());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    getActivityView().onCreateRoomError(e.getMessage(), -100);
                }
            }

            @Override
            public void onError(NetError error) {
                if (getActivityView() == null) return;
                getActivityView().hideLoading();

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
