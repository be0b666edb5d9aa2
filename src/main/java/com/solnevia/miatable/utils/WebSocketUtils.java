/*
 * Keeps one app-wide WebSocket session to the server through a bound MiWebSocketClientService, and
 * runs a request/response and push protocol on top of it. reconnect opens the socket, onOpen sends
 * a connect or reconnect request, and handleConnectResult marks the session CONNECTED and starts
 * the heartbeat, the one-second request-timeout sweep and the five-second reconnect timer.
 * Requests from send are keyed by a sequence string, so onReceive can match each response to its
 * listener; listener callbacks run on the main thread. Server pushes carry a numeric sequence and
 * are delivered in order; gaps are buffered and filled by pull.msg requests, which are started by
 * early pushes or by the sequence each pong reports. closeConnect returns state to STOPED, cancels
 * the scheduled work and fails every pending request that has a listener.
 */
package com.solnevia.miatable.utils;

import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.SystemClock;

import com.google.gson.JsonObject;
import com.solnevia.libs.util.MiaLog;
import com.solnevia.libs.util.SettingUtils;
import com.solnevia.miatable.MiaApplication;
import com.solnevia.miatable.bean.HeartbeatBean;
import com.solnevia.miatable.bean.PullMsgBean;
import com.solnevia.miatable.bean.WebBaseRequestBean;
import com.solnevia.miatable.bean.WebConnectBean;
import com.solnevia.miatable.event.onWebSocketErrorEvent;
import com.solnevia.miatable.receiver.NetStateChangeReceiver;
import com.solnevia.miatable.websocket.MiWebSocketClientService;
import com.solnevia.miatable.websocket.WebResultSupport;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

public class WebSocketUtils {
    /**
     * Values for state; the code compares state against these three ints directly.
     */
    public static final int STOPED = 1;
    public static final int CONNECTING = 2;
    public static final int CONNECTED = 3;
    @Retention(RetentionPolicy.SOURCE)
    public @interface CONNECT_STATE { }
    private Context mWebConntext;
    private Handler mWorkHandler;
    private HandlerThread handlerThread;
    private Timer mTimer;

    /**
     * Set from the IBinder in onServiceConnected; while it or jWebSClientService is null,
     * reconnect re-runs init instead of opening a socket.
     */
    private MiWebSocketClientService.MiWebSocketClientBinder binder;
    /**
     * The pending connect watchdog on mWorkHandler; reconnect and connect each replace it, and
     * onOpen, handleConnectResult and closeConnect cancel and clear it.
     */
    private Runnable connectRunnable;
    private static final long HEART_BEAT_RATE = 20 * 1000;
    /**
     * Sequence number of the last server push delivered in order; it is sent in every ping as
     * last_msg_seq, moved forward by pushes and pulls, and reset to 0 after a fresh connect but
     * not after a reconnect.
     */
    private int requestSeq = 0;
    /**
     * Created with no Looper argument, so the heartbeat runs on the looper of the thread that
     * first called getInstance.
     */
    private Handler myHandler = new Handler();
    /**
     * Posts every listener callback onto the main thread.
     */
    private Handler myDataHandler = new Handler(Looper.getMainLooper());
    private MiWebSocketClientService jWebSClientService;
    /**
     * Pending requests from send, keyed by the same sequence string as mRequestMap; both maps are
     * changed only under the lock of mRequestMap and are cleared together on response, timeout or
     * close.
     */
    private Map<String, OnWebRequestListener> mListenerMap = new HashMap<>();
    private Map<String, WebBaseRequestBean> mRequestMap = new HashMap<>();
    private String DefaultTag = "applocation";
    /**
     * Pushes that arrived ahead of requestSeq+1, kept in arrival order until handlePullMsgResult
     * can deliver them; guarded by its own lock.
     */
    private  List<WebResultSupport> myResultList=new ArrayList<>();
    /**
     * -1 while no pull.msg is in flight; otherwise it holds the end sequence of the pull being
     * awaited, which blocks a second pull until handlePullMsgResult or a failed pull resets it.
     */
    private int pullNumber = -1;
    /**
     * Starts at 0, which matches none of the three constants, so reconnect and ConnectionCheck do
     * nothing until closeConnect has first set STOPED, as setNetworkConnected does.
     */
    private int state;
    /**
     * Sent as the force flag of the next connect request and cleared once any connect result
     * arrives.
     */
    private boolean forceConnect;
    private boolean isNetworkConnected;
    /**
     * True while a reconnect has triggered init to start and bind the service; onServiceConnected
     * then calls reconnect once and clears it.
     */
    private boolean isInit = false;
    public volatile int sum = 0;
    public interface OnServiceRequest {
        void onServiceResponse(String Method, Object data);
    }
    /**
     * Push listeners by method name; each list holds at most one entry per registering object,
     * compared by identity.
     */
    private Map<String, ArrayList<ServerNotifyObject>> serverNotify=new HashMap<>();
    private class ServerNotifyObject{
        Object object;
        String method;
        OnServiceRequest listener;
        public ServerNotifyObject(Object object, String method, OnServiceRequest listener) {
            this.object = object;
            this.method = method;
            this.listener = listener;
        }
    }
    public boolean isConnected(){
        return state == CONNECTED;
    }

    /**
     * Runs ConnectionCheck at once and then every 5 seconds; a second call does nothing while
     * mTimer exists, and closeConnect nulls the timer only when the token or uid is no longer
     * valid.
     */
    private void startTimer() {
        if (mTimer == null) {
            mTimer = new Timer();
            mTimer.schedule(new ConnectionCheck(),0,5000);

        }
    }

    public boolean isNetworkConnected() {
        return isNetworkConnected;
    }

    /**
     * Any network change first tears down the current session, then starts a new one only if the
     * network is up; reconnect needs the STOPED state that closeConnect sets.
     */
    public void setNetworkConnected(boolean networkConnected) {
        isNetworkConnected = networkConnected;
        closeConnect();
        if(isNetworkConnected==true){
            MiaLog.logE("WebSocketUtils", "网络正常，重新连接");
            reconnect();
        }
    }

    /**
     * Timer task that reconnects a stopped session when the network is up, a token and a positive
     * uid exist, and the app is in a meeting or a phone number is stored; it does nothing while
     * CONNECTING or CONNECTED.
     */
    class ConnectionCheck extends TimerTask {
        @Override
        public void run() {
            if(!isConnected()&&state==STOPED){
                String keyToken = SettingUtils.getInstance().getKeyToken();
                long ownuid = SettingUtils.getInstance().ownUid();
                if (isNetworkConnected&&keyToken!=null&&!keyToken.isEmpty()&& ownuid>0) {
                    String phone  = SettingUtils.getInstance().getKeyPhone();
                    if (Contents.IS_IN_ROOM_MEETING || (phone != null && phone.length() > 0)) {
                        //断线重连
                        reconnect();
                    }
                }
            }
        }
    }
    //服务端主动推送的服务注册
    public void addServerRequestListener(Object object,String method, OnServiceRequest listener){
        // Null arguments are ignored. If the object already has an entry for this method, only its
        // listener is swapped; otherwise a new entry is appended and the list is stored back,
        // which also creates the list for a new method.
        synchronized(serverNotify) {
            if(object == null || method == null ||listener == null)return;
            ArrayList<ServerNotifyObject> list= serverNotify.get(method);
            boolean noneed = false;
            if(list==null){
                list=new ArrayList<>();
            }
            //修改原有的监听函数
            for (ServerNotifyObject ob : list){
                if(ob.object==object){
                    ob.listener=listener;
                    noneed=true;
                    break;
                }
            }
            //加入新的监听函数
            if(!noneed) {
                list.add(new ServerNotifyObject(object, method, listener));
                serverNotify.put(method, list);
            }
        }
    }
    //服务端主动推送的服务注销
    public void removeServerRequestListener(Object object,String method) {
        // Removes at most one entry per method for the given object and drops a method's list once
        // it is empty; a null object is ignored.
        synchronized(serverNotify) {
            if(object==null)return;
            if (method != null) {
                ArrayList<ServerNotifyObject> list = serverNotify.get(method);
                if (list == null) return;
                // The loop breaks right after the removal, so the list is not iterated again after
                // it changes.
                for (ServerNotifyObject ob : list) {
                    if (ob.object == object) {
                        list.remove(ob);
                        if (list.size() > 0) {
                            serverNotify.put(method,list);
                        } else {
                            serverNotify.remove(method);
                        }
                        break;
                    }
                }
            } else {
                // A null method removes the object from every method; the keys are copied first
                // because emptied methods are removed from serverNotify during the loop.
                ArrayList<String> keys=new ArrayList<>();
                keys.addAll(serverNotify.keySet());
                for (String key : keys) {
                    ArrayList<ServerNotifyObject> list = serverNotify.get(key);
                    if (list != null) {
                        for (ServerNotifyObject ob : list) {
                            if (ob.object == object) {
                                list.remove(ob);
                                if (list.size() > 0) {
                                    serverNotify.put(key,list);
                                } else {
                                    serverNotify.remove(key);
                                }
                                break;
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Sets the force flag that connect sends with the next connect request, then tries to
     * reconnect; reconnect still returns early unless state is STOPED and the socket is closed.
     */
    public void setForceConnect(boolean forceConnect) {
        this.forceConnect = forceConnect;
        MiaLog.logE("WebSocketUtils", "强制登录，重新连接");
        reconnect();
    }

    public interface OnWebRequestListener {
        void onWebRequest(String Method, Object data);
        void onWebRequestErr(int code, String Method, String err);
    }

    /**
     * On binding, stores the binder and service and routes socket events back into this class:
     * opens go to onOpen, text frames go to onReceive, and closes or errors end the session.
     */
    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            MiaLog.logE("WebSocketUtils", "服务与活动成功绑定");
            try {
                binder = (MiWebSocketClientService.MiWebSocketClientBinder) service;
                jWebSClientService = binder.getService();
                jWebSClientService.setMiWebSocketClientServiceListener(new MiWebSocketClientService.OnMiWebSocketClientServiceListener() {
                    @Override
                    public void onOpen() {
                        MiaLog.logE("WebSocketUtils", " WebSocketUtils isopened");
                        WebSocketUtils.this.onOpen();
                    }

                    @Override
                    public void onMessage(String Data) {
                        onReceive(Data);
                    }

                    @Override
                    public void onClose() {
                        MiaLog.logE("WebSocketUtils", "连接断开");
                        // Only a CONNECTED session reacts here; a close or error during CONNECTING
                        // is left to the connect watchdog. Inside a meeting the session restarts
                        // immediately.
                        if (state == CONNECTED) {
                            closeConnect();
                            myHandler.removeCallbacks(heartBeatRunnable);
                            //通知服务连接断开了
                            NetStateChangeReceiver.getInstance().notifyWebDisObserver("websocket断开");
                            if (Contents.IS_IN_ROOM_MEETING) {
                                MiaLog.logE("WebSocketUtils", "房间内/正常断开自动重连");
                                reconnect();
                            }
                        }
                    }

                    @Override
                    public void onErr() {
                        MiaLog.logE("WebSocketUtils", "连接异常");
                        if (state == CONNECTED) {
                            closeConnect();
                            myHandler.removeCallbacks(heartBeatRunnable);
                            //通知服务连接断开了
                            NetStateChangeReceiver.getInstance().notifyWebDisObserver("websocket断开");
                            if (Contents.IS_IN_ROOM_MEETING) {
                                reconnect();
                            }
                        }
                    }
                });
            } catch (Exception exception) {

            }
            // isInit is true only when reconnect found no service and triggered init, so that
            // attempt resumes here once the binding exists.
            if (isInit) {
                reconnect();
            }
            isInit = false;
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            MiaLog.logE("WebSocketUtils", "服务与活动成功断开");
        }
    };

    /**
     * Runs when the socket opens. It cancels the open watchdog and sends the connect request only
     * if a reconnect is in progress and credentials are still present; otherwise it closes the
     * socket again.
     */
    private void onOpen() {
        if(mWorkHandler!=null&&connectRunnable!=null){
            mWorkHandler.removeCallbacks(connectRunnable);
        }
        connectRunnable=null;
        MiaLog.logE("WebSocketUtils", "connect state "+state);
        if (state != CONNECTING || binder == null || jWebSClientService == null) {
            closeConnect();
            return;
        }
        MiaLog.logE("WebSocketUtils", "WebSocketUtils send connect");
        String token = null;
        long ownuid = 0;
            token = SettingUtils.getInstance().getKeyToken();
            ownuid = SettingUtils.getInstance().ownUid();
            if (token == null || (token != null && token.isEmpty()) || ownuid <= 0) {
                closeConnect();
                return;
            }

        // The service is read back from the binder before checking that the socket is really open.
        jWebSClientService = binder.getService();
        boolean isopen = jWebSClientService.isOpen();
        if (isopen) {
                MiaLog.logE("WebSocketUtils", " isOpen: true");
            try {
                connect(token, ownuid);
            } catch (Exception ex) {
                MiaLog.logE("WebSocketUtils", ""+ex);
                closeConnect();
            }
        } else {
            closeConnect();
        }
    }

    /**
     * Sends reconnect while a meeting is in progress and connect otherwise, both through
     * forceSend, because state is still CONNECTING and send would refuse.
     */
    private void connect(String token, final long ownuid) {
        if (jWebSClientService == null) {
            MiaLog.logE("WebSocketUtils", "Web Socket服务为空");
            return;
        }
        if (token == null || (token != null && token.isEmpty()) || ownuid <= 0) {
            closeConnect();
            return;
        }
        WebConnectBean connectbean=new WebConnectBean();
        connectbean.setToken(token);
        connectbean.setUser_id(ownuid);
        connectbean.setApp_version("2.9.0");
        connectbean.setForce(forceConnect);
            if (Contents.IS_IN_ROOM_MEETING) {
                MiaLog.logi("WebSocketUtils", "WebUtilsConnect utils:onOpen()会议中快速重连");
                forceSend("reconnect", connectbean);
            } else {
                MiaLog.logi("WebSocketUtils", "WebUtilsConnect() utils:onOpen()非会议中");
            forceSend("connect", connectbean);
        }
        // A new 3-second watchdog waits for the connect reply; handleConnectResult cancels it. If
        // it fires while still CONNECTING, or with the socket closed, the session is torn down and
        // retried.
        if(mWorkHandler!=null){
            connectRunnable=new Runnable() {
                @Override
                public void run() {
                    if(state==CONNECTING||jWebSClientService==null||jWebSClientService.isOpen()==false){
                        MiaLog.logE("WebSocketUtils", "连接超时，重新连接");
                        closeConnect();
                        reconnect();
                    }
                }
            };
            mWorkHandler.postDelayed(connectRunnable,3000);
        }

    }

    /**
     * Handles the reply to connect or reconnect; the watchdog and the force flag are cleared
     * whatever the code.
     */
    private void handleConnectResult(WebResultSupport myResult){
        int Code = myResult.getCode();
        if(mWorkHandler!=null&&connectRunnable!=null){
            mWorkHandler.removeCallbacks(connectRunnable);
        }
        connectRunnable=null;
        forceConnect = false;
        // Any non-zero code closes the session. Codes 1003 and 1004 are posted on EventBus as
        // onWebSocketErrorEvent with no retry; 1005 clears the in-meeting flag and retries as a
        // plain connect; every other code retries as is.
        if(Code!=0){
            MiaLog.logi("WebSocketUtils", "WebSocketUtils connect失败:" + Code);
            closeConnect();
            if(Code==1003){
                EventBus.getDefault().post(new onWebSocketErrorEvent(Code));
            }else if(Code==1004){
                EventBus.getDefault().post(new onWebSocketErrorEvent(Code));
            }else if(Code==1005){
                Contents.IS_IN_ROOM_MEETING=false;
                MiaLog.logE("WebSocketUtils", "已离开会议，重新连接");
                reconnect();
            }else{
                MiaLog.logE("WebSocketUtils", "connect失败，重新连接");
                reconnect();
            }

            return;
        }
        //connect成功
        state = CONNECTED;
        // A reconnect keeps requestSeq so that missed pushes can be pulled, and observers are told
        // the session was resumed; a fresh connect restarts the push sequence at 0.
        if(myResult.getMethod().equalsIgnoreCase("reconnect")){
            MiaLog.logi("WebSocketUtils", "WebSocketUtils 会议中reconnect成功");
            NetStateChangeReceiver.getInstance().notifyWebObserver(true, "websocket连接成功");
        }else{
            MiaLog.logi("WebSocketUtils", "connect:" + Code);
            //服务端和APP端一致
            requestSeq=0;
            NetStateChangeReceiver.getInstance().notifyWebObserver(false, "websocket连接成功");
        }
        //PING-PONG同时处理拉包逻辑
        HeartbeatBean ping=new HeartbeatBean();
        // The first ping goes out at once with a 3-second timeout; its pong reports the server's
        // latest push sequence, which can start a pull. Later pings follow every 20 seconds.
        ping.setLast_msg_seq(requestSeq);
        t1 = SystemClock.elapsedRealtime();
        send("ping",ping,3000,null);
        // The timeout sweep starts one second later on mWorkHandler, which the constructor's init
        // created.
        myHandler.postDelayed(heartBeatRunnable,HEART_BEAT_RATE);
        mWorkHandler.postDelayed(workRunnable,1000);
        startTimer();
    }

    /**
     * 每秒检查一次请求是否超时
     */
    private Runnable workRunnable = new Runnable() {
        @Override
        public void run() {
            // Scans a snapshot of the keys so that entries can be removed during the loop. A
            // request older than its timeout, measured from getFirstTime, fails with code -999 on
            // the main thread and is dropped from both maps. With a 3000 ms timeout sent at time
            // T, the first sweep after T+3000 fails it, up to about a second late.
            synchronized (mRequestMap){
                List<String> list=new ArrayList<>();
                list.addAll(mRequestMap.keySet());
                for (String key : list) {
                    WebBaseRequestBean requestbean = mRequestMap.get(key);
                    if(requestbean!=null&&(System.currentTimeMillis()-requestbean.getFirstTime()>requestbean.getTimeout())){
                        MiaLog.logE(" WebSocketUtils", "remove:"+requestbean.getMethod()+"==="+requestbean.getTimeout());
                        final String Method=requestbean.getMethod();
                        String Seq=requestbean.getSeq();
                        if(Seq!=null){
                            final OnWebRequestListener listener = mListenerMap.get(Seq);
                            if(listener!=null){
                                myDataHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        listener.onWebRequestErr(-999,Method,"请求超时");
                                    }
                                });
                            }
                            mRequestMap.remove(Seq);
                            mListenerMap.remove(Seq);
                        }
                    }
                }
            }
            // Re-posts itself every second until closeConnect removes it.
            mWorkHandler.postDelayed(this,1000);
        }
    };

    /**
     * Elapsed-realtime stamps of the last ping sent and the last pong received; WebPingResult
     * takes their midpoint as the local time that matches the server timestamp.
     */
    private long t1;
    private long t2;

    /**
     * Parses each text frame as WebResultSupport. A response goes by method to the connect
     * handler, the pong handler or the listener stored for its seq; any other frame is a server
     * push.
     */
    public void onReceive(String Data) {
        WebResultSupport myResult;
        myResult = GsonUtils.getGson().fromJson(Data, WebResultSupport.class);
        if (myResult.getType().equalsIgnoreCase("response")) {
            String SeqKey = myResult.getSeq();
            if(myResult.getMethod().equalsIgnoreCase("connect")||myResult.getMethod().equalsIgnoreCase("reconnect")){
                //connect/reconnect
                handleConnectResult(myResult);
            }else if (myResult.getMethod().equalsIgnoreCase("ping")) {
                //服务器端 pong
                isSuccess=true;
                t2 = SystemClock.elapsedRealtime();
                HeartbeatBean ping= GsonUtils.getGson().fromJson(myResult.getData().toString(), HeartbeatBean.class);
                WebPingResult(ping);
            } else {
                //其它回包
                final OnWebRequestListener onWebRequestListener = mListenerMap.get(myResult.getSeq());
                if (onWebRequestListener != null) {
                    myDataHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (myResult.getCode() == 0) {
                                onWebRequestListener.onWebRequest(myResult.getMethod(), myResult.getData());
                            } else {
                                onWebRequestListener.onWebRequestErr(myResult.getCode(), myResult.getMethod(), myResult.getErr());
                            }
                        }
                    });
                }
            }
            // Every response clears its seq from both maps, so the timeout sweep will not fail it
            // later; connect replies were never stored, so their removal has no effect.
            synchronized (mRequestMap){
                mRequestMap.remove(SeqKey);
                mListenerMap.remove(SeqKey);
            }
        } else {
            //服务器主动push包onServer
            MiaLog.logi("WebSocketUtils", requestSeq+" 服务器推送过来包：" + myResult);
            // offline and squeeze.offline end the session and reset requestSeq, then post
            // onWebSocketErrorEvent with code 840 instead of delivering the push.
            if (myResult.getMethod().equals("offline") || myResult.getMethod().equals("squeeze.offline")) {
                //APP被踢出登录
                MiaLog.logi("WebSocketUtils", " offline 离线：");
                closeConnect();
                requestSeq = 0;
                EventBus.getDefault().post(new onWebSocketErrorEvent(840));
                return;
            }
           // The push seq must be numeric. A negative seq marks an unordered push that is
           // delivered at once without touching requestSeq. A non-negative seq is delivered
           // directly only when it is exactly requestSeq+1 and nothing is buffered; a later one
           // is buffered and a pull is triggered to fill the gap, and an earlier one is dropped.
           int Seq = Integer.valueOf(myResult.getSeq());
            // With requestSeq 5, seq 6 on an empty buffer is delivered and requestSeq becomes 6,
            // while seq 9 is buffered and CheckNeedPullMsg asks for 6..8. If the buffer is not
            // empty, even seq 6 is buffered, so delivery waits behind the gap.
            if(myResultList.size()==0&&requestSeq+1==Seq){
                //按顺序来
                requestSeq = Seq;
                notifyServerRequest(myResult.getMethod(), myResult.getData());
            }else if(Seq>=0&&Seq>requestSeq){
                synchronized(myResultList){
                    myResultList.add(myResult);
                }
                //标记有序包，同步完自动拉消息。
                CheckNeedPullMsg();
            }else if(Seq<0){
                notifyServerRequest(myResult.getMethod(), myResult.getData());
            }
        }
    }

     /**
      * Posts one main-thread callback per registered listener of the method; the listener field is
      * read when the callback runs, so a listener swapped in the meantime receives it.
      */
     private void notifyServerRequest(final String method,final Object data){
         if(method==null) return;
         synchronized(serverNotify) {
            ArrayList<ServerNotifyObject> list=serverNotify.get(method);
             if(list!=null){
                 for (final ServerNotifyObject oo:list) {
                     myDataHandler.post(new Runnable() {
                         @Override
                         public void run() {
                             if (oo.listener != null) {
                                 oo.listener.onServiceResponse(method, data);
                             }
                         }
                     });
                 }
             }
        }

    }

    /**
     * 检查是否需要拉包 CHECKING
     */
    private void CheckNeedPullMsg() {
        // Starts a pull only when pushes are buffered and no pull is pending. The range begins at
        // requestSeq+1 and ends just before the first buffered push, but never before its start.
        boolean needPull=false;
        synchronized(myResultList){
            if (myResultList.size() > 0) {
                WebResultSupport myResult1=myResultList.get(0);
                // With requestSeq 5 and first buffered seq 9, pullNumber becomes 8 and 6..8 is
                // pulled; with first buffered seq 6, the computed 5 is raised to 6, so the pull
                // covers 6 alone.
                if(pullNumber < 0) {
                    pullNumber = Integer.valueOf(myResult1.getSeq())-1;
                    //拉包终点不小于 requestSeq+1
                    if(pullNumber<requestSeq+1){
                        pullNumber=requestSeq+1;
                    }
                    needPull=true;
                }
            }
        }
        if(needPull==true){
            //发送拉包协议
            HeartbeatBean pullRequest=new HeartbeatBean();
            MiaLog.logi("WebSocketUtils", "CheckNeedPullMsg requestSeq："+ (requestSeq + 1));
            MiaLog.logi("WebSocketUtils", "CheckNeedPullMsg发送 pullNumber："+ pullNumber);
            pullRequest.setStart_seq(requestSeq + 1);
            pullRequest.setEnd_seq(pullNumber);
            // On success the pulled messages go to handlePullMsgResult. On failure while connected
            // it is called with null, so the gap is skipped and observers refresh; if
            // disconnected, only pullNumber is reset.
            send("pull.msg",pullRequest,3000,new OnWebRequestListener() {
                @Override
                public void onWebRequest(String Method, Object data) {
                    handlePullMsgResult(data);
                }
                @Override
                public void onWebRequestErr(int Code,String Method, String err) {
                    MiaLog.logi("WebSocketUtils", "CheckNeedPullMsg 失败 pullNumber："+ pullNumber);
                    if(isConnected()){
                        handlePullMsgResult(null);
                    }else{
                        synchronized (myResultList) {
                            pullNumber=-1;
                        }
                    }
                }
            });
        }
    }

    /**
     * Finishes a pull: delivers the pulled messages, advances requestSeq to the pull's end, drains
     * the buffered pushes that now follow on, then checks again for a remaining gap outside the
     * lock.
     */
    private void handlePullMsgResult(final Object obj) {
            synchronized (myResultList) {
                if (pullNumber >= 0) {
                    // Messages in msg_list are delivered in list order without checking their seq.
                    // A null result means the pull failed, and observers are told to refresh
                    // instead.
                    if (obj != null) {
                        PullMsgBean pulled=GsonUtils.getGson().fromJson(obj.toString(),PullMsgBean.class);
                        if (pulled.getMsg_list() != null) {
                            for (PullMsgBean.MsgListBean r : pulled.getMsg_list()) {
                                notifyServerRequest(r.getMethod(), r.getData());
                            }
                        }
                    } else {
                        myDataHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                NetStateChangeReceiver.getInstance().notifyWebObserver(true, "拉取消息失败，触发一次会议刷新");
                            }
                        });
                    }
                    MiaLog.logi("WebSocketUtils", "PULL前requestSeq："+ requestSeq + " pullNumber赋值: " + pullNumber);
                    // requestSeq jumps to the pull's end whether or not the pull returned
                    // messages.
                    requestSeq = pullNumber;
                    pullNumber = -1;
                }
                //按顺序分发缓存的推送包，丢弃已处理过的
                int tmpSeq = requestSeq;
                // With requestSeq 8 and buffer [9, 10, 7, 12], 9 and 10 are delivered, 7 is
                // dropped as already seen, and 12 stops the drain with requestSeq 10.
                // CheckNeedPullMsg then pulls 11.
                while (myResultList.size() > 0) {
                    WebResultSupport result = myResultList.get(0);
                    int index = Integer.parseInt(result.getSeq());
                    if (tmpSeq + 1 == index) {
                        notifyServerRequest(result.getMethod(), result.getData());
                        myResultList.remove(0);
                        tmpSeq = index;
                    } else if (index > tmpSeq) {
                        break;
                    } else {
                        myResultList.remove(0);
                    }
                }
                requestSeq=tmpSeq;
                MiaLog.logi("WebSocketUtils", "PULL后requestSeq："+ requestSeq);
            }
        CheckNeedPullMsg();
    }
    /**
     * Set true when a pong arrives and back to false right after each heartbeat ping is sent.
     */
    private Boolean isSuccess=false;
    /**
     * Handles a pong: stores clock values, then compares the server's latest push sequence with
     * requestSeq; equal values need no action.
     */
    private void WebPingResult(HeartbeatBean ping) {
        int seq = ping.getLast_msg_seq();
        // A positive server timestamp is paired with the local midpoint of the ping round trip;
        // with t1 1000 and t2 1200, 1100 is stored as the local time.
        if (ping.getTimestamp() > 0) {
            long t = (t2 + t1) / 2;
            MiaApplication.setLocal_TIMESTAMP(t);
            MiaApplication.setTIMESTAMP(ping.getTimestamp());
        }
        MiaLog.logi("WebSocketUtils", "服务端接收列表的最新msg序列号：" + seq + "本地序列号：" + requestSeq);
        // When the server is ahead and no pull is pending, it pulls requestSeq+1 through the
        // server's sequence. It claims pullNumber under the lock so that a concurrent
        // CheckNeedPullMsg cannot start a second pull. With requestSeq 5 and server seq 8, 6..8 is
        // requested.
        if (seq >=  requestSeq+1&&pullNumber < 0) {
            boolean isSyn=false;
            synchronized(myResultList){
                if(pullNumber<0){
                    pullNumber=seq;
                    isSyn = true;
                }
            }
            //发送拉包协议
            if(isSyn) {
                MiaLog.logi("WebSocketUtils", "ping CheckNeedPullMsg requestSeq："+ (requestSeq + 1));
                MiaLog.logi("WebSocketUtils", "ping CheckNeedPullMsg发送 pullNumber："+ pullNumber);
                HeartbeatBean pullRequest=new HeartbeatBean();
                pullRequest.setStart_seq(requestSeq + 1);
                pullRequest.setEnd_seq(pullNumber);
                send("pull.msg",pullRequest,3000,new OnWebRequestListener() {
                    @Override
                    public void onWebRequest(String Method, Object data) {
                        handlePullMsgResult(data);
                    }
                    @Override
                    public void onWebRequestErr(int Code,String Method, String err) {
                        MiaLog.logi("Service", "CheckNeedPullMsg 失败 pullNumber："+ pullNumber);
                        if(isConnected()){
                            handlePullMsgResult(null);
                        }else{
                            synchronized (myResultList) {
                                pullNumber=-1;
                            }
                        }
                    }
                });
            }
        }else if(requestSeq>seq){
            // When the local sequence is ahead of the server's, requestSeq drops to the server's
            // value, any pending pull is abandoned and observers are told to refresh.
            synchronized(myResultList){
                requestSeq = seq;
                pullNumber = -1;
            }
            myDataHandler.post(new Runnable() {
                @Override
                public void run() {
                    NetStateChangeReceiver.getInstance().notifyWebObserver(true, "消息序列号异常，刷新一次数据");
                }
            });
        }
    }
    /**
     * Every 20 seconds, sends a ping carrying requestSeq with a 20-second timeout and re-posts
     * itself; handleConnectResult starts it, and closeConnect, onClose and onErr remove it.
     */
    private Runnable heartBeatRunnable = new Runnable() {
        @Override
        public void run() {
        //ping-pang
        HeartbeatBean ping=new HeartbeatBean();
        ping.setLast_msg_seq(requestSeq);
        t1 = SystemClock.elapsedRealtime();
        send("ping",ping,20000,null);
        myHandler.postDelayed(this, HEART_BEAT_RATE);
        isSuccess=false;
    }
};


    /**
     * Lazily created single instance; getInstance is synchronized, so only one instance is built.
     */
    private static WebSocketUtils mWebSocket=null;
    public static synchronized WebSocketUtils getInstance(){
        if(mWebSocket==null){
            mWebSocket = new WebSocketUtils();
        }
        return mWebSocket;
    }
    /**
     * Takes the application context, then at once starts and binds the service and creates the
     * work thread.
     */
    private WebSocketUtils(){
        mWebConntext=MiaApplication.getApp();
        init();
    }
    /**
     * Sends without requiring CONNECTED and without timeout tracking or a listener, so onReceive
     * can handle its reply only by method; connect, reconnect and disconnect go this way. Its seq
     * uses the DefaultTag prefix instead of the user id.
     */
    private void forceSend(String Method,Object Data) {
        if ((jWebSClientService == null)||jWebSClientService.isOpen()==false) {
            MiaLog.logE("WebSocketUtils", "连接异常，无法发送命令 " + Method);
            return;
        }
        WebBaseRequestBean request = new WebBaseRequestBean();
        MiaApplication.SEQ++;
        request.setVer(3);
        request.setSeq(DefaultTag + "_" + MiaApplication.SEQ);
        request.setEndtype("android");
        request.setLanuage("zh_CN");
        request.setMethod(Method);
        request.setType("request");
        // An empty string counts as no data, so the data field is left unset.
        if (Data != null && !Data.equals("")) {
            request.setData(Data);
        }

        request.setGuid(DeviceUuidFactory.getInstance(mWebConntext).getDeviceUuid().toString());
        jWebSClientService.sendMsg(GsonUtils.getGson().toJson(request));
    }

    /**
     * Sends a tracked request; when not CONNECTED, or when the method is null, the listener fails
     * at once with -999 on the main thread.
     */
    public void send(String Method,Object Data, int timeout, OnWebRequestListener listener) {
        if (Method == null || jWebSClientService == null || state != CONNECTED) {
            //未连接
            if (listener != null) {
                myDataHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onWebRequestErr(-999, Method, "网络连接异常");
                    }
                });
            }
            return;
        }
        // A timeout of 0 means the 8-second default; the sweep in workRunnable enforces it.
        if(timeout == 0){
            timeout = 8000;
        }
        WebBaseRequestBean request = new WebBaseRequestBean();
        MiaApplication.SEQ++;
        request.setVer(3);
        String TmpUID;
        String uid = SettingUtils.getInstance().getKeyUserId();
        if (uid == null) {
            TmpUID = "0";
        } else {
            TmpUID = uid;
        }
        // Seq is the user id plus the shared MiaApplication.SEQ counter: user 42 with counter 17
        // gives 42_17, and a missing user id gives 0_17. The response carries this seq back so its
        // listener can be found.
        String Seq = TmpUID + "_" + MiaApplication.SEQ;
        request.setSeq(Seq);
        request.setEndtype("android");
        request.setLanuage("zh_CN");
        request.setMethod(Method);
        request.setType("request");
        if (Data != null && !Data.equals("")) {
            request.setData(Data);
        }else{
            request.setData(new JsonObject());
        }
        request.setGuid(DeviceUuidFactory.getInstance(mWebConntext).getDeviceUuid().toString());
        request.setTimeout(timeout);
        request.setFirstTime(System.currentTimeMillis());
        // The request is stored before the frame is sent, so even a quick reply finds its
        // listener.
        synchronized(mRequestMap) {
            mRequestMap.put(Seq, request);
            if (listener != null) {
                mListenerMap.put(Seq, listener);
            }
        }
        jWebSClientService.sendMsg(GsonUtils.getGson().toJson(request));
        return;
    }

    /**
     * Runs only while no binder exists; the binding arrives later in onServiceConnected, so a send
     * right after init is refused.
     */
    public void init(){
        if(binder==null){
            startMiWebSClientService();
            bindService();
            createWorkThread();
        }

    }

    /**
     * Creates the looper thread for the connect watchdog and the timeout sweep once; later calls
     * keep the existing handler.
     */
    private void createWorkThread(){
        if(handlerThread==null){
            handlerThread=new HandlerThread("myTimeOut.looper");
            handlerThread.start();
            Looper  mLooper = handlerThread.getLooper();
            mWorkHandler = new Handler(mLooper);
        }
    }
    /**
     * Attempts a connection only when a valid token and a positive uid exist. Without a bound
     * service it triggers init once and lets onServiceConnected retry; otherwise it needs the
     * network flag, a non-empty token, state STOPED and a closed socket.
     */
    public void reconnect(){
        MiaLog.logi("WebSocketUtils", "WebUtilsConnect utils:尝试重新连接");
        long uid = SettingUtils.getInstance().ownUid();
        if(SettingUtils.getInstance().isKeyTokenValid()==false||uid<=0)return;
        if(binder == null || jWebSClientService == null){
                if(!isInit) {
                    binder = null;
                    jWebSClientService = null;
                    isInit=true;
                    init();
                }
            return;
        }
        String token = SettingUtils.getInstance().getKeyToken();
        if (isNetworkConnected != true) {
            //网络断开
            closeConnect();
            return;
        }
        if(token == null || (token != null && token.isEmpty())){
            closeConnect();
            return;
        }
        jWebSClientService = binder.getService();
        if (state != STOPED) {
            return;
        }
        if (jWebSClientService.isOpen()) {
            return;
        }
        MiaLog.logi("WebSocketUtils", "WebUtilsConnect utils:启动连接");
        // state becomes CONNECTING before the socket starts, so that onOpen accepts the open. A
        // 3-second watchdog then retries if state has not moved on or the socket is closed.
        state = CONNECTING;
        jWebSClientService.initSocketClient();
        if(mWorkHandler!=null){
            if(connectRunnable!=null){
                mWorkHandler.removeCallbacks(connectRunnable);
            }
            connectRunnable=new Runnable() {
                @Override
                public void run() {
                    if(state==CONNECTING||jWebSClientService==null||jWebSClientService.isOpen()==false){
                    closeConnect();
                    reconnect();
                    }
                }
            };
            mWorkHandler.postDelayed(connectRunnable,3000);
        }
    }
    /**
     * Binds with BIND_AUTO_CREATE so the service is created if needed; the result is only logged,
     * and the binder arrives through serviceConnection.
     */
    private void bindService() {
        Intent bindIntent = new Intent(MiaApplication.getApp(), MiWebSocketClientService.class);
        boolean isSuccess=MiaApplication.getApp().bindService(bindIntent, serviceConnection, Context.BIND_AUTO_CREATE);
        MiaLog.logi("WebSocketUtils", "绑定服务是否成功:" + isSuccess);
    }

    /**
     * Runs only before a binder exists. On Android 5.0 and later it schedules periodic job 1 for
     * the service as a keep-alive, then starts the service directly.
     */
    private void startMiWebSClientService() {
        if(binder==null) {
            //安卓5.0启动定时任务作为保活
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                JobInfo.Builder builder = new JobInfo.Builder(1,
                        new ComponentName(MiaApplication.getApp(), MiWebSocketClientService.class));
                builder.setMinimumLatency(0)
                        .setBackoffCriteria(30000, JobInfo.BACKOFF_POLICY_LINEAR);
                // From API 24 the platform's minimum period and flex are used; older versions
                // repeat every 5 minutes.
                if (android.os.Build.VERSION.SDK_INT >= 24) {
                    builder.setPeriodic(JobInfo.getMinPeriodMillis(), JobInfo.getMinFlexMillis());
                } else {
                    builder.setPeriodic(TimeUnit.MINUTES.toMillis(5));
                }
                JobScheduler scheduler = (JobScheduler) MiaApplication.getApp().getSystemService(Context.JOB_SCHEDULER_SERVICE);
                if (scheduler != null) {
                    scheduler.schedule(builder.build());
                }
            }


            Intent startIntent = new Intent(MiaApplication.getApp(), MiWebSocketClientService.class);

            //8.0及以上以前台服务方式启动
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                MiaApplication.getApp().startForegroundService(startIntent);
            } else {
                MiaApplication.getApp().startService(startIntent);
            }
        }
    }

    /**
     * Ends the session from any state and can be called repeatedly; setNetworkConnected, the
     * watchdogs and the failure paths all call it before any new attempt.
     */
    public void closeConnect() {
        MiaLog.logi("WebSocketUtils", "WebUtilsConnect utils:断开连接");
        int tmpstate = state;
        // A disconnect request is sent only from a CONNECTED session outside a meeting; inside a
        // meeting the server is not told, and the next connect sends reconnect.
        if (jWebSClientService != null && jWebSClientService.isOpen() == true&&state == CONNECTED && Contents.IS_IN_ROOM_MEETING != true) {
            forceSend("disconnect",null);
        }
        state = STOPED;
        // The pending watchdog is removed in every state, including when closing from CONNECTING.
        if(mWorkHandler!=null&&connectRunnable!=null){
            mWorkHandler.removeCallbacks(connectRunnable);
        }
        mWorkHandler.removeCallbacks(workRunnable);
        if(myHandler!=null&&heartBeatRunnable!=null){
            myHandler.removeCallbacks(heartBeatRunnable);
        }
        connectRunnable=null;
        send("disconnect",null,0,null);
        if(jWebSClientService!=null){
            jWebSClientService.closeConnect();
        }
        // Every pending request with a listener fails with -999 on the main thread, then both maps
        // are cleared, so no timeout fires for them later.
        synchronized(mRequestMap){
            Iterator<String> iter = mListenerMap.keySet().iterator();
            while (iter.hasNext()) {
                String Seq = iter.next();
                final OnWebRequestListener onWebRequestListener = mListenerMap.get(Seq);
                if (onWebRequestListener != null) {
                    String Method="";
                    final WebBaseRequestBean request=mRequestMap.get(Seq);
                    if(request!=null && request.getMethod()!=null){
                        Method=request.getMethod();
                    }
                    final String errMethod=Method;
                    myDataHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            onWebRequestListener.onWebRequestErr(-999, errMethod, "网络连接异常");
                        }
                    });
                }
            }
            mRequestMap.clear();
            mListenerMap.clear();
        }
        // The reconnect timer is cancelled only when the token or uid is no longer valid;
        // otherwise it keeps running, and ConnectionCheck can restart the session.
        long uid = SettingUtils.getInstance().ownUid();
        if(SettingUtils.getInstance().isKeyTokenValid()==false||uid<=0) {
            if(mTimer!=null) {
                mTimer.cancel();
            }
            mTimer=null;
        }
    }

}
