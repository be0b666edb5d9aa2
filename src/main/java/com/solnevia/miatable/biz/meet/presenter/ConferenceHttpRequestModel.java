/*
 * Wraps the conference record model's chat-history and upload-info requests in one shared, lazily
 * created instance, and turns each raw ResultSupport reply into a simpler HTTPCallBack. A server
 * code of 0 passes the reply data to onSuccess, and any other code passes that code and its
 * message to onError. A network failure, or an exception while handling the reply, becomes
 * onError(-999) with a fixed network-error text. Every callback path tolerates a null listener.
 */
package com.solnevia.miatable.biz.meet.presenter;

import android.content.Context;

import com.solnevia.libs.net.HttpRequest;
import com.solnevia.libs.net.ResultListener;
import com.solnevia.libs.net.ResultSupport;
import com.solnevia.libs.net.error.NetError;
import com.solnevia.miatable.MiaApplication;
import com.solnevia.miatable.biz.meet.model.ConferenceRecordModel;
import com.solnevia.miatable.biz.meet.model.ConferenceRecordModelImpl;
import com.solnevia.miatable.room.operation.ChatRecordOperation;

public class ConferenceHttpRequestModel {
    /**
     * Volatile so that a thread seeing a non-null reference in the unlocked check also sees a
     * fully built object.
     */
    private static volatile ConferenceHttpRequestModel instance = null;
    private Context mContext;
    private ConferenceRecordModel mModel;

    private ConferenceHttpRequestModel() {
        if (mContext == null) {
            // Uses the application-wide context from MiaApplication instead of any caller's
            // context, and builds the single record model that this instance sends all its
            // requests through.
            mContext = MiaApplication.getApp().getApplicationContext();
            mModel = new ConferenceRecordModelImpl(mContext);
        }
    }

    public static ConferenceHttpRequestModel getInstance() {
        // Double-checked creation: the outer check skips locking once the instance exists, and the
        // inner check stops two threads that both passed the outer check from each creating one.
        if (instance == null) {
            synchronized (ChatRecordOperation.class) {
                if (instance == null) instance = new ConferenceHttpRequestModel();
            }
        }
        return instance;
    }

    /**
     * 获取聊天记录
     * @param roomCode
     * @param mLastMessageId
     * @param message_limit
     * @param resultListener
     */
    public void getChatMessageList(String roomCode, long mLastMessageId, int message_limit, final HttpRequest.HTTPCallBack resultListener) {
        // The arguments go to the model unchanged; the only work done here is mapping the reply.
        mModel.getChatMessageList(mContext, roomCode, mLastMessageId, message_limit, new ResultListener() {
            @Override
            public void onSuccess(ResultSupport result) {
                // The try also covers the caller's own onSuccess, so an exception thrown there is
                // reported to the same listener as onError(-999) after onSuccess has already run.
                try {
                    if (result.getCode() == 0) {
                        if (resultListener != null) {
                            resultListener.onSuccess(result.getData());
                        }
                    } else {
                        if (resultListener != null) {
                            resultListener.onError(result.getCode(),  result.getMsg());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (resultListener != null) {
                        resultListener.onError(-999,  "网络请求异常");
                    }
                }
            }

            @Override
            public void onError(NetError error) {
                // The NetError's details are not passed on, so every transport failure looks the
                // same to the caller: code -999 with the fixed text.
                if (resultListener != null) {
                    resultListener.onError(-999,  "网络请求异常");
                }
            }
        });
    }

    /**
     * 获取上传信息
     * @param file_name
     * @param file_size
     * @param ext
     * @param file_format
     * @param resultListener
     */
    public void getUploadFileInfo(String file_name, long file_size, String ext, String file_format, final HttpRequest.HTTPCallBack resultListener){
        // Same reply mapping as getChatMessageList; file_name, file_size, ext and file_format are
        // handed to the model as given.
        mModel.getUploadFileInfo( mContext, file_name, file_size, ext, file_format, new ResultListener() {
            @Override
            public void onSuccess(ResultSupport result) {
                try {
                    if (result.getCode() == 0) {
                        if (resultListener != null) {
                            resultListener.onSuccess(result.getData());
                        }
                    } else {
                        if (resultListener != null) {
                            resultListener.onError(result.getCode(),  result.getMsg());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (resultListener != null) {
                        resultListener.onError(-999,  "网络请求异常");
                    }
                }
            }

            @Override
            public void onError(NetError error) {
                if (resultListener != null) {
                    resultListener.onError(-999,  "网络请求异常");
                }
            }
        });
    }
}
