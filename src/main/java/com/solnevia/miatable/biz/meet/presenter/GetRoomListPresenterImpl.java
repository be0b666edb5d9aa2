/*
 * Backs the room-list screen: each method hands its arguments to a MeetModelImpl created in the
 * constructor and maps the asynchronous reply onto a pair of GetRoomListActivityView callbacks.
 * Every callback first returns if no view is attached, because replies can arrive after the screen
 * is gone. Code 0 means success. The error text comes from the data's "message" key in createRoom,
 * getHistory and getVersion, and from getMsg() in the rest. Network failures go to the
 * application's handleError, with two exceptions: getArrangement reports them to the view with
 * code -100, and in createRoom and deleteRoom the message "1009" shows a toast instead.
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
import com.solnevia.miatable.biz.meet.model.MeetModel;
import com.solnevia.miatable.biz.meet.model.MeetModelImpl;
import com.solnevia.miatable.biz.meet.ui.view.GetRoomListActivityView;

public class GetRoomListPresenterImpl extends BasePresenter<GetRoomListActivityView> implements GetRoomListPresenter {

    /**
     * Construction-time context used by handleError in onError, except in getCorpList, where a
     * parameter of the same name shadows it.
     */
    Context mContext;
    private MeetModel mModel;

    public GetRoomListPresenterImpl(Context context) {
        this.mContext = context;
        mModel = new MeetModelImpl(context);
    }

    /**
     * Quick creation from the list screen with most form values fixed. In the slots where
     * CreateRoomPresenterImpl passes enrollmentDeadline, version, correspond_type, landline, the
     * two mute flags, the user list and the assistant, this passes null, 1, vip, 1, false, false,
     * null and null.
     */
    @Override
    public void createRoom(Context context, long corp_id, boolean checked, int duration, String start_time, String title, int category, int vip) {
        mModel.createRoom(context, corp_id, checked, duration, start_time, title, null, 1, category, vip, 1, false, false, null, null, new ResultListener() {
            @Override
            public void onSuccess(ResultSupport result) {
                if(getActivityView() == null) return;
                if (GetRoomListPresenterImpl.this.getActivityView() != null) {
                    GetRoomListPresenterImpl.this.getActivityView().hideLoading();
                }
                // Here loading is hidden before the reply is logged.
                Log.e("result", result.getData().toString());
                try {

                    if (result.getCode() == 0) {
                        getActivityView().onCreateRoomSuccess(result.getData());
                    } else {
                        getActivityView().onCreateRoomError(result.getData().optString("message"), result.getCode());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // -100 marks a failure while reading the reply rather than a server code.
                    getActivityView().onCreateRoomError(e.getMessage(), -100);

                }
            }

            @Override
            public void onError(NetError error) {
                if(getActivityView() == null) return;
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

    /**
     * History results are reported through getArrangementSuccess and getArrangementError, so the
     * view handles history and arrangement replies with the same pair of callbacks.
     */
    @Override
    public void getHistory(Context context, long corp_id, int page, int limit,int vip) {
        mModel.getHistory(context, corp_id, page, limit,vip, new ResultListener() {
            @Override
            public void onSuccess(ResultSupport result) {
                Log.e("result", result.getData().toString());
                // hideLoading is called only in onError for this request; the success path does
                // not call it.
                if(getActivityView() == null) return;
                try {

                    if (result.getCode() != 0) {
                        getActivityView().getArrangementError(result.getData().optString("message"), result.getCode());
                    } else {
                        getActivityView().getArrangementSuccess(result.getData());

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    getActivityView().getArrangementError(e.getMessage(), -100);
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

    /**
     * Fetches a page of versions; the reply is handled like getHistory's, including hideLoading
     * being called only in onError, but reported through getVersionSuccess and getVersionError.
     */
    @Override
    public void getVersion(Context context, int page, int limit) {
        mModel.getVersion(context, page, limit, new ResultListener() {
            @Override
            public void onSuccess(ResultSupport result) {
                Log.e("result", result.getData().toString());
                if(getActivityView() == null) return;
                try {

                    if (result.getCode() != 0) {
                        getActivityView().getVersionError(result.getData().optString("message"), result.getCode());
                    } else {
                        getActivityView().getVersionSuccess(result.getData());

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    getActivityView().getVersionError(e.getMessage(), -100);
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


    /**
     * Fetches arrangements for the given vip value and page. Unlike the other requests, a network
     * failure goes to getArrangementError with code -100 instead of the application handler, so
     * the view sees both kinds of failure through one callback.
     */
    @Override
    public void getArrangement(Context context, int vip, int page, int limit) {
        mModel.getArrangement(context, vip, page, limit, new ResultListener() {
            @Override
            public void onSuccess(ResultSupport result) {
                Log.e("result", result.getData().toString());
                if(getActivityView() == null) return;
                getActivityView().hideLoading();
                try {
                    if (result.getCode() == 0) {
                        getActivityView().getArrangementSuccess(result.getData());
                    } else {
                        // Server errors here use getMsg() rather than the data's "message" field.
                        getActivityView().getArrangementError(result.getMsg(), result.getCode());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    getActivityView().getArrangementError(e.getMessage(), -100);
                }
            }

            @Override
            public void onError(NetError error) {
                if(getActivityView() == null) return;
                getActivityView().hideLoading();
                getActivityView().getArrangementError(error.getMessage(), -100);
            }
        });
    }

    /**
     * The interface names this argument room_id; it is passed to the model unchanged.
     */
    @Override
    public void deleteRoom(Context context, String room_code) {
        mModel.deleteRoom(context, room_code, new ResultListener() {
            @Override
            public void onSuccess(ResultSupport result) {
                if(getActivityView() == null) return;
                getActivityView().hideLoading();
                Log.e("result", result.getData().toString());
                try {

                    if (result.getCode() == 0) {
                        getActivityView().onDeleteRoomSuccess(result.getData());
                    } else {
                        getActivityView().onDeleteRoomError(result.getMsg(), result.getCode());
                    }
                } catch (Exception e) {
                    // An exception while reading the reply is only printed; in that case the view
                    // gets neither delete callback.
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(NetError error) {
                if(getActivityView() == null) return;
                getActivityView().hideLoading();

                // "1009" is compared against the error message, ignoring case, and replaces the
                // generic handler with a toast.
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
     * from is not sent with the request; it is handed back unchanged to getDetailRoomSuccess, so
     * the view receives the same value with the detail, but getDetailRoomError does not get it.
     */
    @Override
    public void getDetailRoom(Context context, String room_code,String from) {
        mModel.getDetailRoom(context, room_code, new ResultListener() {
            @Override
            public void onSuccess(ResultSupport result) {
                if(getActivityView() == null) return;
                getActivityView().hideLoading();
                Log.e("result", result.getData().toString());
                try {

                    if (result.getCode() == 0) {
                        getActivityView().getDetailRoomSuccess(result.getData(),from);
                    } else {
                        getActivityView().getDetailRoomError(result.getMsg(), result.getCode());
                    }
                } catch (Exception e) {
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

    /**
     * The parameter mContext shadows the field, so both the request and onError's handleError use
     * the caller's context rather than the one given to the constructor.
     */
    @Override
    public void getCorpList(Context mContext) {
        mModel.getCorpList(mContext, new ResultListener() {
            @Override
            public void onSuccess(ResultSupport result) {
                if(getActivityView() == null) return;
                getActivityView().hideLoading();
                Log.e("result", result.getData().toString());
                try {

                    if (result.getCode() == 0) {
                        getActivityView().getCorpListSuccess(result.getData());
                    } else {
                        getActivityView().getCorpListError(result.getMsg(), result.getCode());
                    }
                } catch (Exception e) {
                    // Exceptions are only printed; neither corp-list callback fires.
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
