/*
 * Keeps in-memory chat state for the current room: a message list, a map of members by user id,
 * and a blacklist. changeMeeting sets the room code and clears messages and members when the code
 * changes. insertMember, loadPreviousMessages, loadBlackList and insertMessage do nothing, or
 * report an error, while no room code is set. Older messages are paged in by WebSocket or HTTP,
 * parsed into the same wall-list bean, deduplicated by msg id and put at the front, with sender
 * and receiver details merged into the member map. receiveMessage turns an IM element into a
 * message bean using member data from TRTCPersonManagerControl, and insertMessage appends a bean
 * to the end.
 */
package com.solnevia.miatable.room.operation;

import android.content.Context;
import android.util.Log;

import com.solnevia.libs.net.HttpRequest;
import com.solnevia.miatable.MiaApplication;
import com.solnevia.miatable.bean.RoomMemberListBean;
import com.solnevia.miatable.bean.RoomSubUserBean;
import com.solnevia.miatable.bean.WebRoomMemberBean;
import com.solnevia.miatable.bean.WebRoomWallListBean;
import com.solnevia.miatable.bean.WebWallListRequestBean;
import com.solnevia.miatable.bean.doodle.core.TimMessageDataBaseBean;
import com.solnevia.miatable.bean.doodle.core.TimMessageDataInfoBean;
import com.solnevia.miatable.biz.meet.model.ConferenceRecordModel;
import com.solnevia.miatable.biz.meet.presenter.ConferenceHttpRequestModel;
import com.solnevia.miatable.biz.meet.utils.TRTCPersonManagerControl;
import com.solnevia.miatable.room.dao.MemberDao;
import com.solnevia.miatable.room.dao.MessageDao;
import com.solnevia.miatable.utils.GsonUtils;
import com.solnevia.miatable.utils.WebSocketUtils;
import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMElem;
import com.tencent.imsdk.TIMElemType;
import com.tencent.imsdk.TIMImageElem;
import com.tencent.imsdk.TIMTextElem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class ChatRecordOperation {

    private final static String TAG = "ChatRecordOperation";
    /**
     * Volatile so the double-checked getInstance publishes a fully constructed object to other
     * threads.
     */
    private static volatile ChatRecordOperation instance;

    private static MemberDao memberDao;
    private static MessageDao messageDao;

    /**
     * Paged history goes in at index 0, each entry ahead of the one before it, and live messages
     * go at the end; the message_id at index 0 is the cursor for the next page.
     */
    private ArrayList<TimMessageDataBaseBean> mMessages;
    private ArrayList<WebRoomMemberBean> mBlackList;
    /**
     * Members keyed by user id; insertMember and analysisUserFromMessage lock on this map while
     * writing.
     */
    private HashMap<Long, WebRoomMemberBean> mMemMap;

    private ConferenceRecordModel mModel;
    private Context mContext;
    /**
     * Null means no room is active, and the room-guarded methods then skip their work.
     */
    private String roomCode;

    private ChatRecordOperation(){
        mMessages =new ArrayList<>();
        mMemMap=new HashMap<>();
        mBlackList = new ArrayList<>();
        if(mContext==null) mContext= MiaApplication.getApp().getApplicationContext();

    }

    public static ChatRecordOperation getInstance() {
        if (instance == null) {
            synchronized (ChatRecordOperation.class) {
                if (instance == null) {
                    instance = new ChatRecordOperation();
                }
            }
        }
        return instance;
    }

    public String getRoomCode() {
        return roomCode;
    }

    /**
     * Caches are cleared for a null code or a code that differs ignoring case; moving from "ab12"
     * to "AB12" keeps cached messages and members. The blacklist is not cleared here.
     */
    public void changeMeeting(String code){
        if(code==null){
            mMessages.clear();
            mMemMap.clear();
        }else if(roomCode==null || !code.equalsIgnoreCase(roomCode)){
            mMessages.clear();
            mMemMap.clear();
        }
        this.roomCode=code;
    }


    //房间交互 插入房间用户
    public void insertMember(WebRoomMemberBean member){
        // Ignored with no room or a null member; a later member with the same user id replaces the
        // earlier one.
        if(roomCode!=null && member!=null){
            synchronized (mMemMap){
                mMemMap.put(member.getUser_id(),member);
            }
        }
    }

    public void loadPreviousMessages(boolean isLiveByDevice, TIMCallBack messageListener){
        if(roomCode!=null){
            // 0 when nothing is cached; afterwards it is the message_id of the entry at index 0,
            // which analysisMessageList sets from the wall entry id.
            long ts=0;
            if(mMessages.size()>0) ts=mMessages.get(0).getMessage_id();
            // The flag picks the transport; both paths ask for 30 entries from the same cursor and
            // share analysisMessageList.
            if(isLiveByDevice) {
                WebWallListRequestBean bean=new WebWallListRequestBean();
                bean.setRoom_code(roomCode);
                bean.setLimit(30);
                bean.setIs_forward(true);
                bean.setId(ts);
                WebSocketUtils.getInstance().send("room.wall.list", bean, 8000, new WebSocketUtils.OnWebRequestListener() {
                    @Override
                    public void onWebRequest(String method,Object bean) {
                        Log.i(TAG, "onWebRequest method = " + method + " bean = " + bean.toString());
                        // The response object is turned into a string and parsed with the same
                        // bean class the HTTP path uses.
                        WebRoomWallListBean wallBean = GsonUtils.getGson().fromJson(bean.toString(), WebRoomWallListBean.class);
                        analysisMessageList(wallBean);
                        // Success is reported only after the list is updated, so the listener can
                        // read getAllMessage straight away.
                        if (messageListener != null) messageListener.onSuccess();
                    }

                    @Override
                    public void onWebRequestErr(int code, String err,String rawJson) {
                        Log.i(TAG, "code = " + code + "err = " + err);
                        if(messageListener!=null) messageListener.onError(code, err);
                    }
                });
            }else{
                ConferenceHttpRequestModel.getInstance().getChatMessageList(roomCode, ts, 30, new HttpRequest.HTTPCallBack() {
                    @Override
                    public void onError(int code, String info) {
                        Log.i(TAG, "code = " + code + "err = " + info);
                        if(messageListener!=null) messageListener.onError(code, info);
                    }

                    @Override
                    public void onSuccess(JSONObject info) {
                        Log.i(TAG, "info = " + info.toString());
                        WebRoomWallListBean wallBean = GsonUtils.getGson().fromJson(info.toString(), WebRoomWallListBean.class);
                        analysisMessageList(wallBean);
                        if (messageListener != null) messageListener.onSuccess();
                    }
                });
            }
        }else{
            // With no room, fails at once with code -999 and sends no request.
            if(messageListener!=null) messageListener.onError(-999, "参数异常");
        }
    }

    /**
     * Each wall entry's content is itself a message JSON; an entry that fails to parse is logged
     * and skipped, and the rest still load.
     */
    private void analysisMessageList(WebRoomWallListBean wallBean){
        if(wallBean!=null && wallBean.wall_infos!=null){
            for(WebRoomWallListBean.WebRoomWallBean bean : wallBean.wall_infos){
                String json=bean.getContent();
                try {
                    TimMessageDataBaseBean timMessageDataBaseBean =GsonUtils.getGson()
                            .fromJson(json, TimMessageDataBaseBean.class);
                    //去重
                    boolean isExist=false;
                    // Linear scan of the whole cache for each entry; cached messages with a null
                    // msg id never count as a match.
                    for(TimMessageDataBaseBean _bean:mMessages){
                        if(_bean.getMsg_id()!=null && _bean.getMsg_id().equalsIgnoreCase(timMessageDataBaseBean.getMsg_id())) isExist=true;
                    }
                    if(!isExist){
                        // Example: entries with ids 50, 49, 48 inserted in that order leave 48 at
                        // index 0, so the next page request sends 48 as its cursor.
                        timMessageDataBaseBean.setMessage_id(bean.getId());
                        mMessages.add(0, timMessageDataBaseBean);
                        analysisUserFromMessage(timMessageDataBaseBean);
                    }
                }catch (Exception e){
                    Log.i(TAG, e.getLocalizedMessage() + "\n" + json);
                }
            }
        }
    }

    private void analysisUserFromMessage(TimMessageDataBaseBean bean){
        // Nothing is merged without sender info, even when receiver info is present.
        if(bean.getSenderInfo()!=null){
            synchronized (mMemMap){
                RoomSubUserBean sendInfo=bean.getSenderInfo();
                // An existing entry is updated in place so its other fields survive; the stored id
                // comes from the info object, while the > 0 test uses the message's own sender id.
                if(sendInfo!=null && bean.getSenderId()>0){
                    WebRoomMemberBean member=mMemMap.get(sendInfo.getUser_id());
                    if(member==null) member=new WebRoomMemberBean();
                    member.setNick(sendInfo.getNick());
                    member.setAvatar_url(sendInfo.getAvatar_url());
                    member.setUser_id(sendInfo.getUser_id());
                    mMemMap.put(member.getUser_id(),member);
                }
                RoomSubUserBean receiveInfo=bean.getReceiverInfo();
                // The receiver is handled the same way, gated on the message's receiver id being
                // positive.
                if(receiveInfo!=null && bean.getReceiverId()>0){
                    WebRoomMemberBean member=mMemMap.get(receiveInfo.getUser_id());
                    if(member==null) member=new WebRoomMemberBean();
                    member.setNick(receiveInfo.getNick());
                    member.setAvatar_url(receiveInfo.getAvatar_url());
                    member.setUser_id(receiveInfo.getUser_id());
                    mMemMap.put(member.getUser_id(),member);
                }
            }
        }
    }

//-----------------------黑名单---------------------
    public void loadBlackList(TIMCallBack messageListener){
        if(roomCode != null) {
            // This request sends no room code; the guard above only requires that one is set.
            WebSocketUtils.getInstance().send("room.im.blacklist.get", null, 3000, new WebSocketUtils.OnWebRequestListener() {
                @Override
                public void onWebRequest(String method,Object bean) {
                    // A null payload means an empty blacklist; otherwise the list is replaced
                    // wholesale and null entries are skipped.
                    if(bean!=null) {
                        Log.i(TAG, "onWebRequest method = " + method + " bean = " + bean.toString());
                        RoomMemberListBean memberListBean = GsonUtils.getGson().fromJson(bean.toString(), RoomMemberListBean.class);
                        List<WebRoomMemberBean> blackWebRoomMembers = memberListBean.getMember_list();
                        mBlackList.clear();
                        for(WebRoomMemberBean _bean:blackWebRoomMembers){
                            if(_bean!=null){
                                mBlackList.add(_bean);
                            }
                        }
                    }else{
                        mBlackList.clear();
                        Log.i(TAG, "onWebRequest method = " + method + " 聊天黑名单为空");
                    }
                    if(messageListener!=null) messageListener.onSuccess();
                }

                @Override
                public void onWebRequestErr(int code, String err,String rawJson) {
                    Log.i(TAG, "code = " + code + "err = " + err);
                    if(messageListener!=null) messageListener.onError(code, err);
                }
            });
        }else {
            if(messageListener!=null) messageListener.onError(-999, "参数异常");
        }
    }

    /**
     * Returns the live list, so callers see later loads, additions and removals.
     */
    public ArrayList<WebRoomMemberBean> getBlackList(){ return mBlackList; }

    public void addBlackUser(long userId){
        boolean isIn = false;
        for (WebRoomMemberBean bean : mBlackList) {
            if (bean.getUser_id() == userId) {
                isIn = true;
                break;
            }
        }
        // Added only when absent and known in the member map; an unknown id or a repeat leaves the
        // list unchanged.
        if(!isIn && mMemMap.get(userId)!=null) mBlackList.add(mMemMap.get(userId));
    }

    public void removeBlackUser(WebRoomMemberBean blackUser){
        for(WebRoomMemberBean bean:mBlackList){
            if(bean.getUser_id()==blackUser.getUser_id()) {
                // Breaking right after the removal stops the loop from stepping over a list it has
                // just changed; only the first match by user id is removed.
                mBlackList.remove(bean);
                break;
            }
        }
    }

    /**
     * Linear scan by user id over the current blacklist.
     */
    public boolean isBlackUser(long target){
        for(WebRoomMemberBean bean:mBlackList){
            if(bean.getUser_id()==target) return true;
        }
        return false;
    }
//-----------------------ConvertBean----------------------------------------------------

    public WebRoomMemberBean getUserById(long uid){
        // Null for users never seen through insertMember or through sender or receiver info of a
        // loaded or inserted message.
        return mMemMap.get(uid);
    }

    public void insertMessage(TimMessageDataBaseBean message){
        if(roomCode!=null) {
            // Duplicates are detected with the bean's equals here, not with the msg id comparison
            // used for paged history.
            if (!mMessages.contains(message)) {
                mMessages.add(message);
                analysisUserFromMessage(message);
            }
        }
    }

    /**
     * Builds a bean stamped with server time, sets sender and receiver info only when the id is
     * non-null and the member is found, and fills the payload from the element. The bean is
     * returned without being stored.
     */
    public TimMessageDataBaseBean receiveMessage(TIMElem message,String senderTinyId,String groupReceiverTinyId){
        TimMessageDataBaseBean messageBean =new TimMessageDataBaseBean();
        TimMessageDataInfoBean wsMessageBean = new TimMessageDataInfoBean();
        messageBean.setTs(com.solnevia.miatable.MiaApplication.doubleServerTimeStamp());

        if(senderTinyId!=null){
            // Long.valueOf throws NumberFormatException for a non-numeric id.
            long uid=Long.valueOf(senderTinyId);
            WebRoomMemberBean sender=TRTCPersonManagerControl.getInstance().getMember(uid);
            if(sender!=null){
                RoomSubUserBean _sender= new RoomSubUserBean();
                _sender.setUser_id(uid);
                _sender.setNick(sender.getNick());
                _sender.setAvatar_url(sender.getAvatar_url());
                messageBean.setSenderInfo(_sender);
            }
        }
        if(groupReceiverTinyId!=null){
            long uid=Long.valueOf(groupReceiverTinyId);
            WebRoomMemberBean receiver=TRTCPersonManagerControl.getInstance().getMember(uid);
            // The receiver also needs a positive id; the sender has no such check.
            if(receiver!=null && uid>0){
                RoomSubUserBean _receiver= new RoomSubUserBean();
                _receiver.setUser_id(uid);
                _receiver.setNick(receiver.getNick());
                _receiver.setAvatar_url(receiver.getAvatar_url());
                messageBean.setReceiverInfo(_receiver);
            }
        }

        // Image elements are read from their first image, and every other element is read as text.
        if(message.getType()== TIMElemType.Image){
            TIMImageElem imageElem = (TIMImageElem) message;
            // Width and height are copied only when a first image exists, truncated to int.
            wsMessageBean.setFinalUrl(imageElem.getImageList().size()>0?imageElem.getImageList().get(0).getUrl():"");
            if(imageElem.getImageList() != null && imageElem.getImageList().size()>0){
                wsMessageBean.setWidth((int) imageElem.getImageList().get(0).getWidth());
                wsMessageBean.setHeight((int) imageElem.getImageList().get(0).getHeight());
            }
            messageBean.setType(TimMessageDataBaseBean.TYPE_IMAGE);
        }else{
            TIMTextElem textElem = (TIMTextElem) message;
            wsMessageBean.setText(textElem.getText());
            messageBean.setType(TimMessageDataBaseBean.TYPE_TEXT);
        }
        messageBean.setData(wsMessageBean);
        return messageBean;
    }

    /**
     * Returns the live list, so later inserts, pages and changeMeeting clears show through to
     * callers.
     */
    public ArrayList<TimMessageDataBaseBean> getAllMessage(){ return mMessages; }

}
