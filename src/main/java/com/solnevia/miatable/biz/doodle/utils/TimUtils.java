/*
 * Keeps one shared connection to the Tencent IM SDK and drives it through numbered states: fetch
 * login info from the account model, init the SDK, log in, then join the room group passed to
 * applyJoinGroup. stateCheck is the hub: each asynchronous callback moves `state` forward and
 * calls stateCheck again, which picks the next step from the current state, so callers only set a
 * room or reset and let the chain run. Outgoing chat messages are stored through
 * ChatRecordOperation, posted over WebSocket as "room.wall.add", and only after that reply sent
 * through IM to the group or to one user. Incoming custom messages are parsed in
 * timMessageListener and sent either to chat storage and the chat listener or to
 * BoardManagerControl.
 */
package com.solnevia.miatable.biz.doodle.utils;

import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.hjq.toast.ToastUtils;
import com.solnevia.libs.net.ResultListener;
import com.solnevia.libs.net.ResultSupport;
import com.solnevia.libs.net.error.NetError;
import com.solnevia.libs.util.MiaLog;
import com.solnevia.libs.util.SettingUtils;
import com.solnevia.miatable.MiaApplication;
import com.solnevia.miatable.bean.ResultTimInfoBean;
import com.solnevia.miatable.bean.WebRoomWallAddRequestBean;
import com.solnevia.miatable.bean.doodle.core.TimMessageDataBaseBean;
import com.solnevia.miatable.bean.doodle.core.TimMessageDataInfoBean;
import com.solnevia.miatable.bean.doodle.core.TimReceiveMessageBaseBean;
import com.solnevia.miatable.biz.account.model.AccountModel;
import com.solnevia.miatable.biz.account.model.AccountModelImpl;
import com.solnevia.miatable.room.operation.ChatRecordOperation;
import com.solnevia.miatable.utils.GsonUtils;
import com.solnevia.miatable.utils.WebSocketUtils;
import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMConnListener;
import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMCustomElem;
import com.tencent.imsdk.TIMElem;
import com.tencent.imsdk.TIMElemType;
import com.tencent.imsdk.TIMGroupEventListener;
import com.tencent.imsdk.TIMGroupManager;
import com.tencent.imsdk.TIMGroupTipsElem;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMMessageListener;
import com.tencent.imsdk.TIMSdkConfig;
import com.tencent.imsdk.TIMUserConfig;
import com.tencent.imsdk.TIMUserStatusListener;
import com.tencent.imsdk.TIMValueCallBack;
import com.tencent.imsdk.ext.group.TIMGroupBaseInfo;
import com.tencent.imsdk.ext.message.TIMBatchOprDetailInfo;
import com.tencent.imsdk.ext.message.TIMManagerExt;
import com.tencent.imsdk.ext.message.TIMSendMsgToMultiUserCallback;
import com.tencent.imsdk.session.SessionWrapper;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.List;

public class TimUtils {

    private static String TAG = "TimUtils";

    /**
     * States are ordered integers, and canLogin, canLogout, canJoin and applyJoinGroup test ranges
     * of them, so inserting or renumbering a state changes which states those checks accept.
     */
    private static final int TIM_NOT_INIT    = 1;
    private static final int TIM_WAIT_LOGIN  = 2;
    private static final int TIM_LOGIN_ING   = 3;
    private static final int TIM_WAIT_GROUP  = 4;
    private static final int TIM_JOIN_ING    = 5;
    private static final int TIM_IN_GROUP    = 6;
    private static final int TIM_QUIT_ING    = 7;
    private static final int TIM_LOGGING_OUT = 8;
    private static final int TIM_INIT_ERR    = 9;
    private static final int TIM_LOGIN_ERR   = 10;
    private static final int TIM_JOIN_ERR    = 11;

    /**
     * Group id to join; set by applyJoinGroup, cleared only by quitGroup, and the one group
     * quitOtherGroup keeps. reset leaves it in place, so a restarted chain rejoins the same room.
     */
    private String mRoomId;

    /**
     * Marker kept only in source and placed on the state field; it declares no members.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface TIM_State {

    }

    /**
     * Created lazily by getInstance and never replaced, so all callers share one state machine.
     */
    private static TimUtils sInstance;
    AccountModel            mAccountModel;
    OnTimListener           mStateListener;
    OnChatMessageListener   onChatMessageListener;

    /**
     * Changed only through the public add and reset methods; the message listener in this class
     * does not increment it.
     */
    private int mNotReadMessageCount = 0;

    public int getNotReadMessageCount() {return mNotReadMessageCount;}

    public void resetReadMessageCount() {this.mNotReadMessageCount = 0;}

    public void addNotReadMessageCount() {this.mNotReadMessageCount++;}

    public void setOnChatMessageListener(OnChatMessageListener onChatMessageListener) {this.onChatMessageListener = onChatMessageListener;}

    /**
     * Synchronized so that two threads calling first at the same time cannot create two instances.
     */
    public static synchronized TimUtils getInstance() {
        if (sInstance == null) {
            sInstance = new TimUtils();
        }
        return sInstance;
    }


    public void setStateListener(OnTimListener listener) {
        this.mStateListener = listener;
    }

    /**
     * The range [TIM_WAIT_LOGIN, TIM_LOGIN_ING) holds one value, so this is true only in state 2;
     * TIM_LOGIN_ERR (10) gives false.
     */
    public boolean canLogin() {
        return state >= TIM_WAIT_LOGIN && state < TIM_LOGIN_ING;
    }

    /**
     * True for states 4, 5 and 6 (waiting for a group, joining, in a group), the states in which
     * an IM login is active.
     */
    public boolean canLogout() {
        return state >= TIM_WAIT_GROUP && state < TIM_QUIT_ING;
    }

    /**
     * True for states 4 and 5 only, so it is false once the group is joined.
     */
    public boolean canJoin() {
        return state >= TIM_WAIT_GROUP && state < TIM_IN_GROUP;
    }

    /**
     * TIM_INIT_ERR is not counted here, so an init failure reports false.
     */
    public boolean isError() {
        return state == TIM_LOGIN_ERR || state == TIM_JOIN_ERR;
    }

    public boolean isInGroup() {
        return state == TIM_IN_GROUP;
    }

    /**
     * Server-issued login data (SDK app id, IM user id, user signature); null means loadLoginInfo
     * must run before init or login can proceed, and reset clears it.
     */
    private ResultTimInfoBean tencentInfo;

    /**
     * IM user id of the last successful login as a number, -1 before any login; stateCheck
     * compares it with the local account id to notice an account switch.
     */
    private long currentUserId = -1;

    /**
     * Clears the session data before anything else, so callbacks still in flight see no
     * conversation or login info.
     */
    public void reset(final TIMCallBack callback) {

        mConversation = null;
        tencentInfo = null;
        currentUserId = -1;

        // Only a logged-in SDK is logged out; both logout outcomes still remove the message
        // listener, un-init the SDK and set TIM_NOT_INIT, so an error reaches the callback after
        // the teardown.
        if (canLogout()) {
            state = TIM_LOGGING_OUT;
            TIMManager.getInstance().logout(new TIMCallBack() {
                @Override
                public void onError(int i, String s) {
                    state = TIM_NOT_INIT;
                    TIMManager.getInstance().removeMessageListener(timMessageListener);
                    TIMManager.getInstance().unInit();
                    if (callback != null) {
                        callback.onError(i, s);
                    }
                }

                @Override
                public void onSuccess() {
                    state = TIM_NOT_INIT;
                    TIMManager.getInstance().removeMessageListener(timMessageListener);
                    TIMManager.getInstance().unInit();
                    if (callback != null) {
                        callback.onSuccess();
                    }
                }
            });
        } else {
            // When not logged in, the SDK is torn down only if it was inited; otherwise state is
            // left as is, so a TIM_INIT_ERR stays and stateCheck treats it like TIM_NOT_INIT. The
            // callback here runs synchronously, before reset returns.
            if (TIMManager.getInstance().isInited()) {
                state = TIM_NOT_INIT;
                TIMManager.getInstance().removeMessageListener(timMessageListener);
                TIMManager.getInstance().unInit();
            }
            if (callback != null) {
                callback.onSuccess();
            }
        }

    }

    /**
     * 获取 TIM 登录信息，失败时最多重试 3 次
     */
    public void loadLoginInfo(final int retryCount) {

        // Does nothing once the SDK is inited and login info is held. Retries count up from the
        // caller's value: loadLoginInfo(0) makes requests with counts 0, 1, 2 and 3, four in all,
        // and after the fourth failure reports init failure.
        if (state == TIM_NOT_INIT || state == TIM_INIT_ERR || tencentInfo == null) {

            if (mAccountModel == null) {
                mAccountModel = new AccountModelImpl(MiaApplication.getApp());
            }

            mAccountModel.getTimLoginInfo(MiaApplication.getApp(), new ResultListener() {
                @Override
                public void onSuccess(ResultSupport result) {

                    Log.e(TAG, "getTimLoginInfo code = " + result.getCode());
                    try {
                        if (result.getCode() == 0) {
                            // On success the parsed info is stored and stateCheck resumes the
                            // chain; an exception while parsing is only printed, with no retry and
                            // no listener call.
                            ResultTimInfoBean bean = GsonUtils.getGson().fromJson(result.getData().toString(), ResultTimInfoBean.class);
                            tencentInfo = bean;
                            stateCheck();
                        } else {
                            if (retryCount < 3) {
                                loadLoginInfo(retryCount + 1);
                            } else {
                                if (mStateListener != null) {
                                    mStateListener.onTimInitResult(false);
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onError(NetError error) {
                    if (retryCount < 3) {
                        loadLoginInfo(retryCount + 1);
                    } else {
                        if (mStateListener != null) {
                            mStateListener.onTimInitResult(false);
                        }
                    }
                }
            });

        }
    }

    /**
     * Decides the next step from the current state. States 3, 5, 6, 7, 8 and 11 have no case, so a
     * call while a step is in flight only reruns the account checks and leaves the pending
     * callback to continue the chain.
     */
    private void stateCheck() {
        // logout
        long currentId = SettingUtils.getInstance().ownUid();
        // No local account means the user signed out, so the IM session is torn down and the chain
        // stops.
        if (currentId <= 0) {
            reset(null);
            return;
        }
        // change tim user
        if (currentUserId > 0 && currentUserId != currentId) {
            reset(new TIMCallBack() {
                @Override
                public void onError(int i, String s) {
                    stateCheck();
                }

                @Override
                public void onSuccess() {
                    stateCheck();
                }
            });
            return;
        }


        switch (state) {
            case TIM_NOT_INIT:
            case TIM_INIT_ERR:
                // Without login info the fetch runs first and calls back into stateCheck; with it,
                // init proceeds.
                if (tencentInfo == null) {
                    loadLoginInfo(0);
                } else {
                    if (state == TIM_INIT_ERR) {
                        state = TIM_NOT_INIT;
                    }

                    initTim();
                }
                break;
            case TIM_WAIT_LOGIN:
            case TIM_LOGIN_ERR:
                // Login needs both the user id and the signature; if any is missing the info is
                // requested again instead of logging in.
                if (tencentInfo == null || tencentInfo.getUser_id() == null || tencentInfo.getUser_sig() == null) {
                    loadLoginInfo(0);
                } else {
                    if (state == TIM_LOGIN_ERR) {
                        state = TIM_WAIT_LOGIN;
                    }
                    loginTim();
                }
                break;
            case TIM_WAIT_GROUP:
                // Logged in with no room set: the chain stops here until applyJoinGroup supplies a
                // room id.
                if (mRoomId == null || mRoomId.isEmpty()) {
                    Log.e(TAG, "TIM 会议号无效，不加入任何群组 = ");
                } else {
                    onJoinGroup();
                }
                break;
        }
    }

    /**
     * When the SDK is already past init this only reports success. Otherwise it inits in the main
     * process only, registers the user config and message listener after a successful init, and
     * calls stateCheck, which in TIM_WAIT_LOGIN moves on to loginTim.
     */
    private void initTim() {
        if (state != TIM_NOT_INIT && state != TIM_INIT_ERR) {
            if (mStateListener != null) {
                mStateListener.onTimInitResult(true);
            }
        } else {
            boolean isInit = false;
            // 初始化IM SDK
            if (SessionWrapper.isMainProcess(MiaApplication.getApp())) {

                // A missing app id sets TIM_INIT_ERR without calling the listener.
                if (tencentInfo == null || tencentInfo.getSdk_app_id() == null) {
                    state = TIM_INIT_ERR;
                } else {
                    // sdk_app_id must hold a decimal integer string, since Integer.valueOf throws
                    // otherwise. The SDK's own log printing is turned off and its log files go
                    // under the external storage directory.
                    TIMSdkConfig config = new TIMSdkConfig(Integer.valueOf(tencentInfo.getSdk_app_id())).enableLogPrint(false)
                            .setLogLevel(6).setLogPath(Environment.getExternalStorageDirectory().getPath() + "/mia/");

                    isInit = TIMManager.getInstance().init(MiaApplication.getApp(), config);

                    // A failed init returns to TIM_NOT_INIT rather than TIM_INIT_ERR.
                    state = isInit ? TIM_WAIT_LOGIN : TIM_NOT_INIT;


                    Log.e(TAG, " isInit = " + isInit);
                    if (mStateListener != null) {
                        mStateListener.onTimInitResult(isInit);
                    }
                }

            }

            // Outside the main process isInit stays false, so no listeners are set and the chain
            // stops with state unchanged.
            if (isInit) {

                // Being forced offline and an expired signature are both handled by a full reset
                // followed by a login-failure report; reset clears the login info, but neither
                // handler calls stateCheck, so a later applyJoinGroup or loadLoginInfo must
                // restart the chain.
                TIMUserConfig userConfig = new TIMUserConfig().setUserStatusListener(new TIMUserStatusListener() {
                    @Override
                    public void onForceOffline() {
                        MiaLog.logi(TAG, "onForceOffline");
                        reset(new TIMCallBack() {
                            @Override
                            public void onError(int i, String s) {
                                if (mStateListener != null) {
                                    mStateListener.onTimLoginResult(false);
                                }
                            }

                            @Override
                            public void onSuccess() {
                                if (mStateListener != null) {
                                    mStateListener.onTimLoginResult(false);
                                }
                            }
                        });
                    }

                    @Override
                    public void onUserSigExpired() {
                        MiaLog.logi(TAG, "onUserSigExpired");
                        reset(new TIMCallBack() {
                            @Override
                            public void onError(int i, String s) {
                                if (mStateListener != null) {
                                    mStateListener.onTimLoginResult(false);
                                }
                            }

                            @Override
                            public void onSuccess() {
                                if (mStateListener != null) {
                                    mStateListener.onTimLoginResult(false);
                                }
                            }
                        });
                    }
                }).setConnectionListener(new TIMConnListener() {
                    @Override
                    public void onConnected() {
                        MiaLog.logi(TAG, "onConnected");
                    }

                    @Override
                    public void onDisconnected(int i, String s) {
                        MiaLog.logi(TAG, "onDisconnected");
                    }

                    @Override
                    public void onWifiNeedAuth(String s) {
                        MiaLog.logi(TAG, "onWifiNeedAuth");
                    }
                }).setGroupEventListener(new TIMGroupEventListener() {
                    @Override
                    public void onGroupTipsEvent(TIMGroupTipsElem timGroupTipsElem) {
                        MiaLog.logi(TAG, "onGroupTipsEvent, type: " + timGroupTipsElem.getTipsType());
                    }
                });
                // 开启消息已读回执
                userConfig.enableReadReceipt(true);
                //设置用户配置
                TIMManager.getInstance().setUserConfig(userConfig);
                // 添加监听
                TIMManager.getInstance().addMessageListener(timMessageListener);

                // With state now TIM_WAIT_LOGIN this leads to loginTim.
                stateCheck();
            }
        }

    }


    /**
     * If the SDK already holds a different user (compared ignoring case), the session is reset and
     * the chain restarts. With no user or the same user, login starts only from TIM_WAIT_LOGIN;
     * moving to TIM_LOGIN_ING first means a second call during login does nothing.
     */
    private void loginTim() {
        if (tencentInfo == null) {
            if (mStateListener != null) {
                mStateListener.onTimLoginResult(false);
            }
        } else {
            final String nowId = TIMManager.getInstance().getLoginUser();
            if (nowId == null || nowId.equalsIgnoreCase(tencentInfo.getUser_id())) {
                if (state == TIM_WAIT_LOGIN) {
                    state = TIM_LOGIN_ING;
                    Log.e(TAG, "login tim getKeyTimUserId: " + tencentInfo.getUser_id());
                    TIMManager.getInstance().login(tencentInfo.getUser_id(), tencentInfo.getUser_sig(), new TIMCallBack() {
                        @Override
                        public void onError(int code, String desc) {
                            Log.e(TAG, "login failed. code: " + code + " errmsg: " + desc);
                            // For this set of error codes the session is reset and the whole chain
                            // runs again from fetching login info; any other code reports login
                            // failure.
                            if (code == 6004 || code == 60013 || code == 7504 || code == 6017 || code == 6208) {
                                // 重置后重新登录
                                reset(new TIMCallBack() {
                                    @Override
                                    public void onError(int i, String s) {
                                        stateCheck();
                                    }

                                    @Override
                                    public void onSuccess() {
                                        stateCheck();
                                    }
                                });
                            } else {
                                if (mStateListener != null) {
                                    state = TIM_LOGIN_ERR;
                                    mStateListener.onTimLoginResult(false);
                                }
                            }
                        }

                        @Override
                        public void onSuccess() {
                            Log.e(TAG, "tim login succ");
                            state = TIM_WAIT_GROUP;
                            // The IM user id must be a decimal string that fits in an int; "12345"
                            // becomes 12345L, and stateCheck compares that value with the local
                            // account id.
                            currentUserId = Integer.valueOf(tencentInfo.getUser_id());
                            if (mStateListener != null) {
                                mStateListener.onTimLoginResult(true);
                            }

                            // stateCheck in TIM_WAIT_GROUP joins mRoomId if one is set.
                            stateCheck();
                        }
                    });

                }
            } else {
                reset(new TIMCallBack() {
                    @Override
                    public void onError(int i, String s) {
                        stateCheck();
                    }

                    @Override
                    public void onSuccess() {
                        stateCheck();
                    }
                });
            }
        }
    }

    /**
     * Joins only from TIM_WAIT_GROUP with a non-empty room. Setting TIM_JOIN_ING first stops a
     * second stateCheck from starting another join. On success the group conversation is fetched,
     * state becomes TIM_IN_GROUP, every other group is left, and the listener is told.
     */
    private void onJoinGroup() {
        if (mRoomId != null) {
            if (!mRoomId.isEmpty() && state == TIM_WAIT_GROUP) {
                state = TIM_JOIN_ING;
                TIMGroupManager.getInstance().applyJoinGroup(mRoomId, "join", new TIMCallBack() {
                    @Override
                    public void onError(int i, String s) {
                        Log.e(TAG, "applyJoinGroup err code = " + i + ", desc = " + s);
                        //如果已经在群中，则不提示错误
                        if (i == 10013) {
                            // The conversation is taken before state becomes TIM_IN_GROUP;
                            // sendMessage and sendMessageIMG send through it.
                            mConversation = TIMManager.getInstance().getConversation(TIMConversationType.Group, mRoomId);
                            state = TIM_IN_GROUP;
                            // stateCheck has no case for TIM_IN_GROUP, so this only reruns the
                            // sign-out and account-switch checks.
                            stateCheck();

                            // Runs after mRoomId is settled so that every group except this one is
                            // left.
                            quitOtherGroup();

                            if (mStateListener != null) {
                                mStateListener.onTimJoinGroupResult(true);
                            }
                        } else if (i == 6014) {
                            // This error code resets the session and restarts the chain; mRoomId
                            // survives the reset, so the same room is joined again after login.
                            reset(new TIMCallBack() {
                                @Override
                                public void onError(int i, String s) {

                                    stateCheck();

                                }

                                @Override
                                public void onSuccess() {
                                    stateCheck();
                                }
                            });
                        } else {
                            // Back to TIM_WAIT_GROUP so a later applyJoinGroup can try again; this
                            // path does not call stateCheck itself.
                            state = TIM_WAIT_GROUP;
                            if (mStateListener != null) {
                                mStateListener.onTimJoinGroupResult(false);
                            }
                        }
                    }

                    @Override
                    public void onSuccess() {
                        Log.e(TAG, "applyJoinGroup success");
                        // Group conversation used by sendMessage, sendMessageIMG and sendVectors.
                        mConversation = TIMManager.getInstance().getConversation(TIMConversationType.Group, mRoomId); //获取群会话
                        state = TIM_IN_GROUP;

                        // As on the already-in-group path, this only reruns the account checks.
                        stateCheck();

                        quitOtherGroup();

                        if (mStateListener != null) {
                            mStateListener.onTimJoinGroupResult(true);
                        }

                    }
                });
            }
        }
    }


    /**
     * Acts only when fully joined. Both outcomes clear the room and conversation and return to
     * TIM_WAIT_GROUP, so locally the group counts as left even if the server call failed; the IM
     * login stays active.
     */
    public void quitGroup() {
        if (mConversation != null && mRoomId != null && state == TIM_IN_GROUP) {
            TIMGroupManager.getInstance().quitGroup(mRoomId, new TIMCallBack() {

                @Override
                public void onError(int code, String desc) {
                    Log.e(TAG, "quitGroup err code = " + code + ", desc = " + desc);
                    mConversation = null;
                    mRoomId       = null;
                    state         = TIM_WAIT_GROUP;
                }

                @Override
                public void onSuccess() {
                    Log.e(TAG, "quitGroup onSuccess ");
                    mConversation = null;
                    mRoomId       = null;
                    state         = TIM_WAIT_GROUP;
                }

            });


        }
    }

    /**
     * Lists the joined groups and quits each one whose id differs, ignoring case, from mRoomId;
     * with mRoomId null every group is quit. Errors from the list call and from each quit are
     * ignored.
     */
    private void quitOtherGroup() {
        TIMGroupManager.getInstance().getGroupList(new TIMValueCallBack<List<TIMGroupBaseInfo>>() {
            @Override
            public void onError(int i, String s) {

            }

            @Override
            public void onSuccess(List<TIMGroupBaseInfo> timGroupBaseInfos) {
                if (timGroupBaseInfos.size() > 0) {
                    for (TIMGroupBaseInfo info : timGroupBaseInfos) {
                        boolean isQuit = true;
                        if (mRoomId != null && info.getGroupId().equalsIgnoreCase(mRoomId)) {
                            isQuit = false;
                        }
                        if (isQuit) {
                            TIMGroupManager.getInstance().quitGroup(info.getGroupId(), null);
                        }
                    }
                }
            }
        });
    }

    /**
     * 进入群聊
     */
    public void applyJoinGroup(final String roomId) {
        // An empty or null room reports a join failure at once and leaves state untouched.
        if (roomId == null || roomId.isEmpty()) {
            if (mStateListener != null) {
                mStateListener.onTimJoinGroupResult(false);
            }
            return;
        }

        // Dropping the old conversation stops group sends from reaching the previous room while
        // the new join runs.
        mConversation = null;

        // From states 4 to 6 or TIM_JOIN_ERR the state rewinds to waiting for a group. Example: in
        // room A (state 6), applyJoinGroup("B") sets state 4 and mRoomId B, onJoinGroup joins B,
        // and quitOtherGroup then leaves A.
        if ((state >= TIM_WAIT_GROUP && state <= TIM_IN_GROUP) || state == TIM_JOIN_ERR) {
            state = TIM_WAIT_GROUP;
        } else if (state == TIM_INIT_ERR || state == TIM_LOGIN_ERR) {
            reset(new TIMCallBack() {
                @Override
                public void onError(int i, String s) {
                    mRoomId = roomId;
                    stateCheck();
                }

                @Override
                public void onSuccess() {
                    mRoomId = roomId;
                    stateCheck();
                }
            });
            return;
        }

        // In other states (not inited, waiting for or in login, logging out) the room is only
        // recorded; stateCheck moves the chain on, and a step still in flight picks the room up
        // when its callback calls stateCheck.
        mRoomId = roomId;
        stateCheck();
    }

    /**
     * Current step of the connection chain; every SDK callback in this class reads or writes it.
     */
    @TIM_State
    protected int state = TIM_NOT_INIT;

    List<TIMMessage> localMessage;

    /**
     * Null until a join succeeds and again after applyJoinGroup, quitGroup or reset; while null,
     * group sends skip the IM step and call no listener.
     */
    TIMConversation mConversation = null;

    /**
     * Posts the message to the room wall over WebSocket, which runs before every IM send in this
     * class. It needs a room code from ChatRecordOperation; without one the message is marked
     * failed with -999 and the chat listener is not told. Type codes: text 1, image 3, any other
     * type 2 with gift id and count copied. The full message JSON goes in as content.
     */
    private void sendSocketMessage(final TimMessageDataBaseBean message, final TIMCallBack messageListener) {
        if (ChatRecordOperation.getInstance().getRoomCode() != null) {
            WebRoomWallAddRequestBean bean = new WebRoomWallAddRequestBean();
            bean.setRoom_code(ChatRecordOperation.getInstance().getRoomCode());
            if (message.getReceiverInfo() != null) {
                bean.setReceiver_id(message.getReceiverInfo().getUser_id());
            }
            if (message.isType(TimMessageDataBaseBean.TYPE_TEXT)) {
                bean.setType(1);
            } else if (message.isType(TimMessageDataBaseBean.TYPE_IMAGE)) {
                bean.setType(3);
            } else {
                bean.setType(2);
                TimMessageDataInfoBean body = message.getData();
                if (body != null) {
                    bean.setGift_id(body.getGift_id());
                    bean.setGift_num(body.getGift_num());
                }
            }
            bean.setContent(GsonUtils.getGson().toJson(message));
            WebSocketUtils.getInstance().send("room.wall.add", bean, 10000, new WebSocketUtils.OnWebRequestListener() {
                @Override
                public void onWebRequest(String method, Object json) {
                    // The message is marked successful on the socket reply, before any IM send; a
                    // later IM failure sets it back to failed.
                    message.setState(TimMessageDataBaseBean.STATE_SUCCESS);
                    if (messageListener != null) {
                        messageListener.onSuccess();
                    }

                    if (onChatMessageListener != null) {
                        onChatMessageListener.onSendMessage(message);
                    }
                }

                @Override
                public void onWebRequestErr(int code, String method, String message1) {

                    // This code is shown to the user as a sensitive-word warning; the error
                    // callback then receives the method name in place of a description.
                    if (code == 1009) {
                        ToastUtils.show("内容存在敏感词汇，请调整.");
                    }
                    message.setState(TimMessageDataBaseBean.STATE_FAIL);
                    if (messageListener != null) {
                        messageListener.onError(code, method);
                    }

                    if (onChatMessageListener != null) {
                        onChatMessageListener.onSendMessage(message);
                    }
                }
            });
        } else {
            message.setState(TimMessageDataBaseBean.STATE_FAIL);
            if (messageListener != null) {
                messageListener.onError(-999, "参数异常");
            }
        }
    }


    /**
     * Sends the given string as raw bytes of a custom element to the current group only; it is
     * neither stored locally nor posted over WebSocket. data must be non-null, since trim is
     * called on it, and blank data returns without any callback. When no group conversation exists
     * the callback is never called.
     */
    public void sendVectors(final String data, final TIMCallBack messageListener) {
        if (TextUtils.isEmpty(data.trim())) {
            return;
        }
        TIMMessage msg = new TIMMessage();
        TIMCustomElem elem = new TIMCustomElem();       //自定义 elem
        elem.setData(data.getBytes());
        // A non-zero result means the element was not added; the method returns with no callback.
        if (msg.addElement(elem) != 0) {
            Log.d(TAG, "addElement failed");
            return;
        }


        //发送消息
        if (mConversation != null) {
            mConversation.sendMessage(msg, new TIMValueCallBack<TIMMessage>() {
                @Override
                public void onError(int code, String desc) {
                    Log.e(TAG, "tim code = " + code + " desc = " + desc);
                    if (messageListener != null) {
                        messageListener.onError(code, desc);
                    }
                }

                @Override
                public void onSuccess(TIMMessage msg) {
                    Log.e(TAG, "tim = " + msg.toString());
                    if (messageListener != null) {
                        messageListener.onSuccess();
                    }
                }
            });
        }

    }

    /**
     * 发送私聊消息
     *
     * @param receiveUserId 用户ID
     * @param content       内容
     * @param messageListener
     */
    public TimMessageDataBaseBean sendPrivateMessage(final long receiveUserId, String content, final TIMCallBack messageListener) {
        // The message is built and stored locally before any network step, then serialized into a
        // custom element. The WebSocket post runs first; only if it succeeds is the same JSON sent
        // by C2C to the one recipient. The returned object is the stored message, whose state is
        // changed later by the callbacks.
        final List<String> userIdList = new ArrayList<>();
        userIdList.add(String.valueOf(receiveUserId));
        final TimMessageDataInfoBean     msg  = new TimMessageDataInfoBean();
        msg.setText(content);
        final TimMessageDataBaseBean message = new TimMessageDataBaseBean(TimMessageDataBaseBean.TYPE_TEXT, SettingUtils.getInstance().ownUid(), receiveUserId);
        message.setData(msg);
        ChatRecordOperation.getInstance().insertMessage(message);
        final TIMMessage timMessage = new TIMMessage();
        TIMCustomElem    elem             = new TIMCustomElem();       //自定义 elem
        // Serialized before any state change, so the IM payload carries the state the message had
        // when it was created.
        elem.setData(GsonUtils.getGson().toJson(message).getBytes());
        if (timMessage.addElement(elem) != 0) {
            Log.d(TAG, "addElement failed");
            message.setState(TimMessageDataBaseBean.STATE_FAIL);

            return message;
        }

        sendSocketMessage(message, new TIMCallBack() {
            @Override
            public void onError(int i, String s) {
                if (messageListener != null) {
                    messageListener.onError(i, s);
                }
            }

            @Override
            public void onSuccess() {

                // A batch send with a list of one id, which sends a single message to that user.
                TIMManagerExt.getInstance().sendMessageToMultiUsers(userIdList, timMessage, new TIMSendMsgToMultiUserCallback() {

                    @Override
                    public void onSuccess() {
                        //发送成功
                        if (messageListener != null) {
                            messageListener.onSuccess();
                        }
                    }

                    @Override
                    public void onError(int code, String desc, TIMBatchOprDetailInfo timBatchOprDetailInfo) {
                        // Marked failed here, after the socket step already marked it successful.
                        message.setState(TimMessageDataBaseBean.STATE_FAIL);
                        //消息中存在敏感词汇
                        if (code == 1009) {
                            ToastUtils.show("内容存在敏感词汇，请调整.");
                        }

                        if (messageListener != null) {
                            messageListener.onError(code, desc);
                        }
                    }
                });
            }
        });
        return message;
    }

    /**
     * 发送私聊图片
     *
     * @param receiveUserId
     * @param content
     * @param messageListener
     */
    public TimMessageDataBaseBean sendPrivateImage(final long receiveUserId, String content, int imageWidth, int imageHeight, final TIMCallBack messageListener) {
        // Works like sendPrivateMessage with image URL and size in place of text; an IM error is
        // reported without the sensitive-word warning.
        final TimMessageDataInfoBean     msg  = new TimMessageDataInfoBean();
        msg.setFinalUrl(content);
        msg.setWidth(imageWidth);
        msg.setHeight(imageHeight);
        final TimMessageDataBaseBean message = new TimMessageDataBaseBean(TimMessageDataBaseBean.TYPE_IMAGE, SettingUtils.getInstance().ownUid(), receiveUserId);
        message.setData(msg);
        ChatRecordOperation.getInstance().insertMessage(message);

        final List<String> userIdList = new ArrayList<>();
        userIdList.add(String.valueOf(receiveUserId));

        final TIMMessage timMessage = new TIMMessage();
        TIMCustomElem    elem             = new TIMCustomElem();       //自定义 elem
        elem.setData(GsonUtils.getGson().toJson(message).getBytes());
        if (timMessage.addElement(elem) != 0) {
            Log.d(TAG, "addElement failed");
            message.setState(TimMessageDataBaseBean.STATE_FAIL);
            return message;
        }
        sendSocketMessage(message, new TIMCallBack() {
            @Override
            public void onError(int i, String s) {
                if (messageListener != null) {
                    messageListener.onError(i, s);
                }
            }

            @Override
            public void onSuccess() {
                TIMManagerExt.getInstance().sendMessageToMultiUsers(userIdList, timMessage, new TIMSendMsgToMultiUserCallback() {
                    @Override
                    public void onSuccess() {
                        //发送成功
                        if (messageListener != null) {
                            messageListener.onSuccess();
                        }
                    }

                    @Override
                    public void onError(int code, String desc, TIMBatchOprDetailInfo timBatchOprDetailInfo) {
                        message.setState(TimMessageDataBaseBean.STATE_FAIL);
                        if (messageListener != null) {
                            messageListener.onError(code, desc);
                        }
                    }
                });
            }
        });
        return message;
    }

    /**
     * 发送群聊文本消息
     *
     * @param content
     * @param messageListener
     */
    public TimMessageDataBaseBean sendMessage(String content, final TIMCallBack messageListener) {
        // Receiver id 0 marks a group message. Stored locally, posted over WebSocket, then sent to
        // the current group conversation; if the conversation is null at that point the listener
        // is not called and the message stays marked successful from the socket step.
        final TimMessageDataInfoBean         msg = new TimMessageDataInfoBean();
        msg.setText(content);
        final TimMessageDataBaseBean message = new TimMessageDataBaseBean(TimMessageDataBaseBean.TYPE_TEXT, SettingUtils.getInstance().ownUid(), 0);
        message.setData(msg);

        ChatRecordOperation.getInstance().insertMessage(message);

        final TIMMessage timMessage = new TIMMessage();
        TIMCustomElem    elem             = new TIMCustomElem();       //自定义 elem
        elem.setData(GsonUtils.getGson().toJson(message).getBytes());
        if (timMessage.addElement(elem) != 0) {
            Log.d(TAG, "addElement failed");
            message.setState(TimMessageDataBaseBean.STATE_FAIL);
            return message;
        }

        sendSocketMessage(message, new TIMCallBack() {
            @Override
            public void onError(int i, String s) {
                if (messageListener != null) {
                    messageListener.onError(i, s);
                }
            }

            @Override
            public void onSuccess() {
                if (mConversation != null) {
                    mConversation.sendMessage(timMessage, new TIMValueCallBack<TIMMessage>() {
                        @Override
                        public void onError(int code, String desc) {
                            message.setState(TimMessageDataBaseBean.STATE_FAIL);
                            if (messageListener != null) {
                                messageListener.onError(code, desc);
                            }
                        }

                        @Override
                        public void onSuccess(TIMMessage msg) {
                            if (messageListener != null) {
                                messageListener.onSuccess();
                            }
                        }
                    });
                }
            }
        });
        return message;
    }


    /**
     * 发送图片
     *
     * @param content
     * @param messageListener
     */
    public TimMessageDataBaseBean sendMessageIMG(String content, int imageWidth, int imageHeight, final TIMCallBack messageListener) {
        // Group counterpart of sendPrivateImage, with the same order of steps and the same
        // null-conversation behavior as sendMessage.
        final TimMessageDataInfoBean     msg  = new TimMessageDataInfoBean();
        msg.setFinalUrl(content);
        msg.setWidth(imageWidth);
        msg.setHeight(imageHeight);
        final TimMessageDataBaseBean message = new TimMessageDataBaseBean(TimMessageDataBaseBean.TYPE_IMAGE, SettingUtils.getInstance().ownUid(), 0);
        message.setData(msg);

        ChatRecordOperation.getInstance().insertMessage(message);

        final TIMMessage timMessage = new TIMMessage();
        TIMCustomElem    elem             = new TIMCustomElem();       //自定义 elem
        elem.setData(GsonUtils.getGson().toJson(message).getBytes());
        if (timMessage.addElement(elem) != 0) {
            Log.d(TAG, "addElement failed");
            message.setState(TimMessageDataBaseBean.STATE_FAIL);
            return message;
        }


        sendSocketMessage(message, new TIMCallBack() {
            @Override
            public void onError(int i, String s) {
                if (messageListener != null) {
                    messageListener.onError(i, s);
                }
            }

            @Override
            public void onSuccess() {
                if (mConversation != null) {
                    mConversation.sendMessage(timMessage, new TIMValueCallBack<TIMMessage>() {
                        @Override
                        public void onError(int code, String desc) {
                            message.setState(TimMessageDataBaseBean.STATE_FAIL);
                            if (messageListener != null) {
                                messageListener.onError(code, desc);
                            }
                        }

                        @Override
                        public void onSuccess(TIMMessage msg) {
                            if (messageListener != null) {
                                messageListener.onSuccess();
                            }
                        }
                    });
                }
            }
        });
        return message;
    }


    /**
     * Handles each element of each incoming message. Custom elements carry this class's JSON: chat
     * types are stored and forwarded, vector and page-switch types go to the board. Plain SDK text
     * and image elements are converted by ChatRecordOperation.
     */
    TIMMessageListener timMessageListener = new TIMMessageListener() {
        @Override
        public boolean onNewMessages(List<TIMMessage> msgs) {
            int size = msgs.size();
            for (int i = 0; i < size; i++) {
                TIMMessage msg = msgs.get(i);
                for (int j = 0; j < msg.getElementCount(); j++) {
                    TIMElem elem = msg.getElement(j);
                    //获取当前元素的类型
                    if (elem.getType() == TIMElemType.Custom) {
                        TIMCustomElem customElem = (TIMCustomElem) elem;
                        String customData = new String(customElem.getData());
                        JsonParser jsonParser = new JsonParser();
                        JsonObject jsonObject = null;
                        try {
                            jsonObject = jsonParser.parse(customData).getAsJsonObject();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // A custom element that is not a JSON object returns at once, so the
                        // remaining elements and messages of this batch are not processed.
                        if (jsonObject == null) {
                            return false;
                        }

                        TimReceiveMessageBaseBean receiveMessageBaseBean = null;

                        try {
                            // Replaces the nested data value with its JSON text so the base bean
                            // gets it as a string: {"data":{"x":1}} becomes {"data":"{\"x\":1}"}.
                            if ((jsonObject.has("data"))) {
                                JsonElement dataJson = jsonObject.get("data");
                                jsonObject.addProperty("data", dataJson.toString());
                            }
                            receiveMessageBaseBean = GsonUtils.getGson().fromJson(jsonObject.toString(), TimReceiveMessageBaseBean.class);

                        } catch (Exception e) {
                            e.printStackTrace();
                        }


                        if (receiveMessageBaseBean != null) {

                            Log.e(TAG, "onFromDataTim " + receiveMessageBaseBean.toString());

                            // Chat types are parsed again from the original text into the full
                            // message bean, so its data keeps its object form, then stored and
                            // passed to the chat listener.
                            if (receiveMessageBaseBean.isType(TimMessageDataBaseBean.TYPE_TEXT) ||
                                    receiveMessageBaseBean.isType(TimMessageDataBaseBean.TYPE_IMAGE) ||
                                    receiveMessageBaseBean.isType(TimMessageDataBaseBean.TYPE_GIFT)) {

                                try {
                                    TimMessageDataBaseBean message = GsonUtils.getGson().fromJson(customData, TimMessageDataBaseBean.class);
                                    ChatRecordOperation.getInstance().insertMessage(message);
                                    if (onChatMessageListener != null) {
                                        onChatMessageListener.onReceiveMessage(message);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                            } else if (receiveMessageBaseBean.isType(TimMessageDataBaseBean.TYPE_VECTOR)
                                    || receiveMessageBaseBean.isType(TimMessageDataBaseBean.TYPE_SWITCHPAGE)) {

                                // Board data is applied only while a group conversation exists,
                                // with the sender id passed along; otherwise it is dropped.
                                if (mConversation != null) {
                                    BoardManagerControl.getInstance().onFromDataTim(receiveMessageBaseBean, msg.getSender());
                                }

                            }
                        }


                    } else if (elem.getType() == TIMElemType.Text || elem.getType() == TIMElemType.Image) {
                        // In a C2C conversation the local user's key id is passed as the receiver;
                        // for group messages null is passed.
                        boolean isPrivate = msg.getConversation().getType() == TIMConversationType.C2C;

                        TimMessageDataBaseBean message = ChatRecordOperation.getInstance().receiveMessage(elem, msg.getSender(), isPrivate ? SettingUtils.getInstance().getKeyUserId() : null);
                        ChatRecordOperation.getInstance().insertMessage(message);
                        if (onChatMessageListener != null) {
                            onChatMessageListener.onReceiveMessage(message);
                        }
                    }
                }
            }
            return false; //返回 true 后，消息将不会存储到 SDK 内部，同时也不再抛给后面设置的回调。用户需要自己处理消息的存储。
        }
    };


    /**
     * Progress callbacks for the chain. Init failure is reported also after loadLoginInfo runs out
     * of retries, and login failure also after a forced offline or expired signature.
     */
    public interface OnTimListener {
        void onTimInitResult(boolean isSuccess);

        void onTimLoginResult(boolean isSuccess);

        void onTimJoinGroupResult(boolean isSuccess);

    }

    /**
     * onSendMessage fires when the WebSocket step finishes, with the message already marked
     * successful or failed, before any IM send.
     */
    public interface OnChatMessageListener {
        void onReceiveMessage(TimMessageDataBaseBean timMessageDataBaseBean);

        void onSendMessage(TimMessageDataBaseBean timMessageDataBaseBean);

    }
}
