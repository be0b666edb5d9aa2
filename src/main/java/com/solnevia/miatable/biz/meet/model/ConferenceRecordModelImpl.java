/*
 * Turns each record call into one HTTP request. URLs come from ServiceHelper.buildUrl keys, with
 * the room code and a path suffix appended. Query values go into a string map, and the upload
 * request sends a ChangeHeadBean as JSON through the shared Gson. Every method uses its context
 * argument rather than the stored field and passes its ResultListener straight to HttpRequest.
 */
package com.solnevia.miatable.biz.meet.model;

import android.content.Context;

import com.solnevia.libs.bean.ChangeHeadBean;
import com.solnevia.libs.net.HttpRequest;
import com.solnevia.libs.net.ResultListener;
import com.solnevia.libs.util.MiaLog;
import com.solnevia.libs.util.SettingUtils;
import com.solnevia.miatable.base.BasePresenter;
import com.solnevia.miatable.utils.GsonUtils;
import com.solnevia.miatable.utils.ServiceHelper;

import java.util.HashMap;
import java.util.Map;

public class ConferenceRecordModelImpl extends BasePresenter implements ConferenceRecordModel{
    private Context mContext;
    public ConferenceRecordModelImpl(Context context) {
        this.mContext=context;
    }

    @Override
    public void deleteRoom(Context mContext, String room_code, ResultListener mResultListener) {
        // The room code is appended directly to the base URL and is also passed as the third
        // argument of the delete call.
        String conferenceRecord = ServiceHelper.buildUrl("api.conference.room")+room_code;
        HttpRequest.delete(mContext, conferenceRecord, room_code,mResultListener);
    }

    @Override
    public void getItem(Context mContext, String room_code, ResultListener mResultListener) {
        String conferenceRecord = ServiceHelper.buildUrl("api.conference.room")+room_code+"/summary";
        HttpRequest.get(mContext, conferenceRecord, null,mResultListener);
    }

    @Override
    public void getConferenceRecordList(Context mContext,int category, int page, int limit, ResultListener mResultListener) {
        String conferenceRecord = ServiceHelper.buildUrl("api.conference.record");
        Map<String,String> param=new HashMap<String,String>();
        param.put("page",""+page);
        param.put("limit",""+limit);
        // Category 1 asks for records the user hosted and 2 for records the user joined; any other
        // value, such as 0, adds no role parameter.
        if(category==1){
            param.put("role","host");//角色类型, host 未主讲, participant 参与者
        }else if(category==2){
            param.put("role","participant");//角色类型, host 未主讲, participant 参与者
        }
        HttpRequest.get(mContext, conferenceRecord, param,mResultListener);
    }

    @Override
    public void getChatMessageList(Context mContext,String room_code, long id, int limit, ResultListener mResultListener) {
        String conferenceRecordWall = ServiceHelper.buildUrl("api.conference.room")+room_code+"/wall";
        Map<String,String> param=new HashMap<String,String>();
        // The room code travels twice, once in the path and once as a query parameter.
        param.put("id",id+"");
        param.put("limit",""+limit);
        param.put("room_code",""+room_code);
        HttpRequest.get(mContext, conferenceRecordWall, param,mResultListener);
    }

    @Override
    public void getUploadFileInfo(Context mContext,String route, long length, String ext, String type, ResultListener mResultListener) {
        String MaterialRamUpload = ServiceHelper.buildUrl("api.account.ramupload");
        // The body carries the route as name, the byte length as a decimal string, the extension,
        // the type and the id from SettingUtils.ownUid().
        ChangeHeadBean mChangeHeadBean=new ChangeHeadBean();
        mChangeHeadBean.setName(route);
        mChangeHeadBean.setType(type);
        mChangeHeadBean.setSize(""+length);
        mChangeHeadBean.setExt(ext);
        mChangeHeadBean.setUser_id(SettingUtils.getInstance().ownUid());

        // The same JSON string is logged before it is posted, so the log shows the exact request
        // body.
        MiaLog.logi("TAG","获取上传权限:"+ GsonUtils.getGson().toJson(mChangeHeadBean));
        HttpRequest.post(mContext,MaterialRamUpload, GsonUtils.getGson().toJson(mChangeHeadBean),mResultListener);
    }
}
