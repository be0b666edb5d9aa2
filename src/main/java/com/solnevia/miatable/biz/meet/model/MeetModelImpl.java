/*
 * Implements MeetModel by mapping each call onto one HttpRequest get, post, put or delete. URLs
 * come from ServiceHelper.buildUrl keys, often extended with a course id, corp id or room code and
 * a path suffix. Query values go into string maps as decimal or true/false text, and bodies are
 * beans serialized to JSON with the shared Gson instance. No method reads a response; each
 * listener is passed straight to HttpRequest, so callers get results only there.
 */
package com.solnevia.miatable.biz.meet.model;

import android.content.Context;

import com.solnevia.libs.net.HttpRequest;
import com.solnevia.libs.net.ResultListener;
import com.solnevia.miatable.base.BasePresenter;
import com.solnevia.miatable.bean.ApplicationList;
import com.solnevia.miatable.bean.CreateOrderBean;
import com.solnevia.miatable.bean.CreateRoomBean;
import com.solnevia.miatable.bean.FileListPostBean;
import com.solnevia.miatable.bean.MiaRoomReplayBillingBean;
import com.solnevia.miatable.bean.RoomSubUserBean;
import com.solnevia.miatable.utils.GsonUtils;
import com.solnevia.miatable.utils.ServiceHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 描述：课堂Model
 */
public class MeetModelImpl extends BasePresenter implements MeetModel {
    /**
     * Context captured at construction; only createRoom and postCorporationMember send their
     * requests with it, while the other methods use their context argument.
     */
    private Context mContext;

    public MeetModelImpl(Context context) {
        this.mContext = context;
    }

    @Override
    public void createRoom(Context context, long corp_id, boolean is_check_asset, int duration, String start_time
    , String title, String enrollment_deadline, int online_mode, int type, int category, int sub_categroy, boolean is_lock, boolean is_phone_leav, List<RoomSubUserBean> userBeans, RoomSubUserBean assis,ResultListener listener) {
        String createRoom= ServiceHelper.buildUrl("api.conference.create.room");
        CreateRoomBean roomBean=new CreateRoomBean();
        roomBean.setCorp_id(corp_id);
        roomBean.setCategory(category);
        roomBean.setSub_category(sub_categroy);
        roomBean.setDuration(duration);
        // Host video and member video are always requested closed and member audio open; none of
        // these flags comes from the caller.
        roomBean.setIs_close_host_video(true);
        roomBean.setIs_close_member_audio(false);
        roomBean.setOnline_mode(online_mode);
        roomBean.setIs_check_asset(is_check_asset);
        roomBean.setIs_close_member_video(true);
        // is_lock is sent as the muted flag.
        roomBean.setIs_muted(is_lock);
        roomBean.setIs_phone_leave(is_phone_leav);
        roomBean.setStart_time(start_time);
        // A null deadline sends has_enrollment_deadline false and leaves enrollment_deadline
        // unset. Any non-null string, even an empty one, turns the deadline on.
        if(enrollment_deadline!=null){
            roomBean.setHas_enrollment_deadline(true);
            roomBean.setEnrollment_deadline(enrollment_deadline);
        }else{
            roomBean.setHas_enrollment_deadline(false);
        }
        roomBean.setTitle(title);
        roomBean.setType(type);
        // Only the assistant's user id is sent; with no assistant the field stays unset.
        if(assis!=null){
            roomBean.setAssistant_id(assis.getUser_id());
        }

        // A non-empty list sends the users' ids in list order and marks the room as
        // student-limited. Null or empty sends is_student_limited false and no id list. For
        // example, users with ids 7 and 9 give student_user_ids [7, 9].
        if(userBeans != null && userBeans.size()>0){
            List<Long> list=new ArrayList<>();
            for(RoomSubUserBean userBean : userBeans){
                list.add(userBean.getUser_id());
            }
            roomBean.setStudent_user_ids(list);
            roomBean.setIs_student_limited(true);
        }else{
            roomBean.setIs_student_limited(false);
        }

        HttpRequest.post(mContext,createRoom, GsonUtils.getGson().toJson(roomBean),listener);

    }

    @Override
    public void postFileList(Context context, long corp_id, int page, int limit, ResultListener listener) {
        String classificationlist= ServiceHelper.buildUrl("api.account.material.filelist");
        // Here limit travels as page_size inside a JSON body, unlike the other list calls, which
        // send query parameters.
        FileListPostBean fileListBean=new FileListPostBean();
        fileListBean.setCorp_id(corp_id);
        fileListBean.setPage(page);
        fileListBean.setPage_size(limit);
        HttpRequest.post(context,classificationlist, GsonUtils.getGson().toJson(fileListBean),listener);
    }

        @Override
        public void getOrder(Context context, CreateOrderBean orderBean, ResultListener mResultListener) {
        String topup=ServiceHelper.buildUrl("api.account.topup");
                // Setting source changes the caller's own bean before serialization, so the caller
                // sees source "app" afterwards.
                orderBean.setSource("app");
                HttpRequest.post(context,topup,GsonUtils.getGson().toJson(orderBean),mResultListener);
    }

        @Override
        public void getProductList(Context context,int category, ResultListener mResultListener) {
                String topup=ServiceHelper.buildUrl("api.account.product");
                Map<String, String> map = new HashMap<>();
                map.put("category",category+"");
                HttpRequest.get(context,topup,map,mResultListener);
        }

        @Override
        public void getHistory(Context context, long corp_id, int page, int limit, int days,ResultListener mResultListener) {
        // Uses the same record endpoint as ConferenceRecordModelImpl's list, but filters by
        // corp_id and days instead of role.
        String getHistory=ServiceHelper.buildUrl("api.conference.record");
        Map<String, String> map = new HashMap<>();
        map.put("corp_id",corp_id+"");
        map.put("page",page+"");
        map.put("limit",limit+"");
        map.put("days",days+"");
        HttpRequest.get(context,getHistory,map,mResultListener);
    }

        @Override
        public void getVersion(Context context,int page, int limit,ResultListener mResultListener) {
                String topup=ServiceHelper.buildUrl("api.account.version");
                Map<String, String> map = new HashMap<>();
                // The platform is fixed as endtype=android; callers choose only page and limit.
                map.put("endtype","android");
                map.put("page",page+"");
                map.put("limit",limit+"");
                HttpRequest.get(context,topup,map,mResultListener);
        }

    @Override
    public void getArrangement(Context context, long corp_id, int page, int limit, ResultListener mResultListener) {
        // corp_id is appended as a path segment of the course URL, followed by /room.
        String getArrangement=ServiceHelper.buildUrl("api.conference.course")+corp_id+"/room";
        Map<String, String> map = new HashMap<>();
        map.put("page",page+"");
        map.put("limit",limit+"");
        HttpRequest.get(context,getArrangement,map,mResultListener);
    }

    @Override
    public void getClassInformation(Context context, String short_code,ResultListener mResultListener) {
        // The short code is appended directly to the course URL to fetch that course.
        String getArrangement=ServiceHelper.buildUrl("api.conference.course")+short_code;
        HttpRequest.get(context, getArrangement, null,mResultListener);
    }

    @Override
    public void getEnrollment(Context context, long course_id ,String short_code, int page, int limit,ResultListener mResultListener) {
        String getEnrollment = ServiceHelper.buildUrl("api.conference.course")+course_id+"/enrollment";
        // The course URL is the default and is replaced by the room URL only when course_id is
        // zero or negative and short_code is non-null. For example, course_id 0 with code R1 gives
        // R1's room /enrollment path, while course_id 5 keeps the course path even if a code is
        // given.
        if(course_id<=0 && short_code!=null ){
            getEnrollment = ServiceHelper.buildUrl("api.conference.room")+short_code+"/enrollment";
        }
        Map<String, String> map = new HashMap<>();
        map.put("page",page+"");
        map.put("limit",limit+"");
        HttpRequest.get(context, getEnrollment, map,mResultListener);
    }

    @Override
    public void corpList(Context context,ResultListener mResultListener) {
        // Makes the same request as getCorpList.
        String corpList = ServiceHelper.buildUrl("api.account.corplist");
        HttpRequest.get(context, corpList, null,mResultListener);
    }

    @Override
    public void getReplayList(Context context,String short_code,ResultListener resultListener) {
        String replayList = ServiceHelper.buildUrl("api.conference.room")+short_code+"/replay";
        HttpRequest.get(context, replayList, null,resultListener);
    }

    @Override
    public void getReplayStatus(Context context,String short_code,ResultListener resultListener) {
        // Differs from getReplayList only by the extra /status segment.
        String replayStatus = ServiceHelper.buildUrl("api.conference.room")+short_code+"/replay/status";
        HttpRequest.get(context, replayStatus, null,resultListener);
    }

    @Override
    public void getParticipants(Context context, String short_code, int page, int limit, boolean include_host, int type, ResultListener resultListener) {
        String Participant = ServiceHelper.buildUrl("api.conference.room")+short_code+"/participant";
        Map<String, String> map = new HashMap<>();
        map.put("page",page+"");
        map.put("limit",limit+"");
        // include_host is sent as the text true or false.
        map.put("include_host",include_host+"");
        // Both 0 and -1 mean no type filter, so the parameter is left out; any other value, such
        // as 2, is sent as type=2.
        if(type!=0 && type!=-1){
            map.put("type",type+"");
        }
        HttpRequest.get(context, Participant, map,resultListener);
    }

    @Override
    public void getRoomRecord(Context context,String short_code,ResultListener resultListener) {
        String Participant= ServiceHelper.buildUrl("api.conference.room")+short_code+"/record";
        HttpRequest.get(context, Participant, null,resultListener);
    }

    @Override
    public void deleteRoom(Context mContext, String room_code, ResultListener mResultListener) {
        String deleteRoom= ServiceHelper.buildUrl("api.conference.room")+room_code;
        // As in ConferenceRecordModelImpl, the room code goes into the URL and again as the third
        // argument.
        HttpRequest.delete(mContext, deleteRoom, room_code, mResultListener);
    }

    @Override
    public void enrollmentRoom(Context mContext, long course_id,String short_code, ResultListener mResultListener) {
        String enrollment= ServiceHelper.buildUrl("api.conference.course")+course_id+"/enrollment";
        // A non-null short_code always wins over course_id here, unlike getEnrollment, where
        // course_id must also be zero or less.
        if(short_code!=null){
            enrollment= ServiceHelper.buildUrl("api.conference.room")+short_code+"/enrollment";
        }

        // The body names the device as phone with endtype Android, capitalized, while getVersion
        // sends android in lower case.
        MiaRoomReplayBillingBean replayBillingBean=new MiaRoomReplayBillingBean();
        replayBillingBean.setDevice_type("phone");
        replayBillingBean.setEndtype("Android");
        HttpRequest.post(mContext, enrollment, GsonUtils.getGson().toJson(replayBillingBean), mResultListener);
    }

    @Override
    public void getDetailRoom(Context mContext, String short_code, ResultListener mResultListener) {
        // Makes the same summary request as ConferenceRecordModelImpl.getItem.
        String deleteRoom= ServiceHelper.buildUrl("api.conference.room")+short_code+"/summary";
        HttpRequest.get(mContext, deleteRoom, null, mResultListener);
    }

    @Override
    public void postAttendance(Context mContext, String short_code, ResultListener mResultListener) {
        String signUp=ServiceHelper.buildUrl("api.conference.room")+short_code+"/attendance";
        // Posts with a null body; the short code in the path is the only input.
        HttpRequest.post(mContext, signUp, null, mResultListener);
    }

    @Override
    public void getStudentsPerson(Context mContext, long corp_id, int page, int limit, String keyword,ResultListener listener) {
        String classificationlist= ServiceHelper.buildUrl("api.account.students");
        Map<String, String> map = new HashMap<>();
        map.put("corp_id",corp_id+"");
        // A null or empty keyword omits the search parameter; corp_id, limit and page are always
        // sent.
        if(!(keyword==null || keyword.isEmpty())){
            map.put("search",keyword+"");
        }
        map.put("limit",limit+"");
        map.put("page",page+"");
        HttpRequest.get(mContext, classificationlist, map,listener);
    }

    @Override
    public void updateRoom(Context context, int mode, String room_code, int duration , String start_time, String enrollment_deadline, String title, int type, boolean is_lock,boolean is_phone_leav, List<RoomSubUserBean> userBeans,RoomSubUserBean assis , ResultListener resultListener) {
        // Unlike createRoom, the room code goes into the URL, and corp_id, category, sub_category
        // and is_check_asset are never set on the bean. The fixed video and audio flags match
        // createRoom.
        String createRoom= ServiceHelper.buildUrl("api.conference.room")+room_code;
        CreateRoomBean roomBean=new CreateRoomBean();
        roomBean.setDuration(duration);
        roomBean.setIs_close_host_video(true);
        roomBean.setIs_close_member_audio(false);
        roomBean.setOnline_mode(mode);
        roomBean.setIs_close_member_video(true);
        roomBean.setIs_muted(is_lock);
        roomBean.setIs_phone_leave(is_phone_leav);
        roomBean.setStart_time(start_time);
        if(enrollment_deadline!=null){
            roomBean.setHas_enrollment_deadline(true);
            roomBean.setEnrollment_deadline(enrollment_deadline);
        }else{
            roomBean.setHas_enrollment_deadline(false);
        }
        roomBean.setTitle(title);
        roomBean.setType(type);
        // Assistant and student handling match createRoom: a null assis leaves the assistant
        // unset, and an empty or null list sends is_student_limited false.
        if(assis!=null){
            roomBean.setAssistant_id(assis.getUser_id());
        }

        if(userBeans!=null && userBeans.size()>0){
            List<Long> list=new ArrayList<>();
            for(RoomSubUserBean userBean : userBeans){
                list.add(userBean.getUser_id());
            }
            roomBean.setStudent_user_ids(list);
            roomBean.setIs_student_limited(true);
        }else{
            roomBean.setIs_student_limited(false);
        }

        // Sent with PUT to the existing room's URL, using the context argument.
        HttpRequest.put(context, createRoom, GsonUtils.getGson().toJson(roomBean),resultListener);
    }

    @Override
    public void getArrangement(Context context, int category, int page, int limit, ResultListener resultListener) {
        String getArrangement=ServiceHelper.buildUrl("api.conference.arrangement.room");
        Map<String, String> map = new HashMap<>();
        map.put("page",page+"");
        map.put("limit",limit+"");
        // Category 1 sends role host, 2 sends participant, and any other value sends no role, the
        // same mapping as ConferenceRecordModelImpl's record list.
        if(category==1){
            map.put("role","host");//角色类型, host 未主讲, participant 参与者
        }else if(category==2){
            map.put("role","participant");//角色类型, host 未主讲, participant 参与者
        }
        HttpRequest.get(context,getArrangement,map,resultListener);
    }

    @Override
    public void getCorpList(Context mContext, ResultListener mResultListener) {
        String corpList = ServiceHelper.buildUrl("api.account.corplist");
        HttpRequest.get(mContext, corpList, null,mResultListener);
    }

    @Override
    public void getMeetUpload(Context mContext, String short_code, String version, ResultListener mResultListener) {
        // The version becomes its own path segment between the room code and /replay/upload; code
        // R1 with version 3 ends in R1/3/replay/upload.
        String uploadList = ServiceHelper.buildUrl("api.conference.room")+short_code+"/"+version+"/replay/upload";
        HttpRequest.get(mContext, uploadList, null,mResultListener);
    }

    @Override
    public void getAssiontPerson(Context context, long corp_id, int page, int limit,String keyword, ResultListener resultListener) {
        // Follows the same search and paging rules as getStudentsPerson, against the employee
        // endpoint.
        String getAssiontPerson = ServiceHelper.buildUrl("api.account.employee");
        Map<String, String> map = new HashMap<>();
        map.put("corp_id",corp_id+"");
        if(!(keyword==null || keyword.isEmpty())){
            map.put("search",keyword+"");
        }
        map.put("limit",limit+"");
        map.put("page",page+"");
        HttpRequest.get(context,getAssiontPerson,map,resultListener);
    }

    @Override
    public void getCorporationMember(Context context, long corp_id, int page, int limt, boolean is_handle, ResultListener resultListener) {
        String getCorporationMember = ServiceHelper.buildUrl("api.corporation.member");
        Map<String, String> map = new HashMap<>();
        map.put("corp_id",corp_id+"");
        map.put("limit",limt+"");
        map.put("page",page+"");
        // is_handle is sent as the text true or false.
        map.put("is_handle",is_handle+"");
        HttpRequest.get(context,getCorporationMember,map,resultListener);
    }

    @Override
    public void postCorporationMember(Context context,long id, boolean is_agree, ResultListener resultListener) {
        // The id is appended after an explicit slash rather than directly onto the base URL.
        String postCorporationMember = ServiceHelper.buildUrl("api.corporation.member")+"/"+id;

        // Only is_agree is set on the bean before it becomes the JSON body.
        ApplicationList.ApplicationListBean applicationListBean=new ApplicationList.ApplicationListBean();
        applicationListBean.setIs_agree(is_agree);
        HttpRequest.post(mContext,postCorporationMember,GsonUtils.getGson().toJson(applicationListBean),resultListener);
    }

    @Override
    public void checkCourseEnrollment(Context context, long course_id, String room_code, ResultListener resultListener) {
        // The lookup value is appended to the URL as a query string, and the map passed to the
        // request stays empty. A non-null room_code is used; otherwise course_id 12, for example,
        // gives enrollment?course_id=12.
        String courseEnrollment = ServiceHelper.buildUrl("api.conference.user")+"enrollment";
        Map<String, String> map = new HashMap<>();
        if(room_code!=null){
            courseEnrollment += "?room_code="+room_code;
         }else{
            courseEnrollment += "?course_id="+course_id;
        }
        HttpRequest.get(context,courseEnrollment,map,resultListener);
    }

    @Override
    public void postReplayAudience(Context mContext, String room_code, long version, long id, ResultListener mResultListener) {
        // The version is a path segment before /replay/audience, and id is sent as billing_id in a
        // phone/Android body like enrollmentRoom's.
        String audience=ServiceHelper.buildUrl("api.conference.room")+room_code+"/"+version+"/replay/audience";
        MiaRoomReplayBillingBean replayBillingBean=new MiaRoomReplayBillingBean();
        replayBillingBean.setDevice_type("phone");
        replayBillingBean.setEndtype("Android");
        replayBillingBean.setBilling_id(id);
        HttpRequest.post(mContext, audience, GsonUtils.getGson().toJson(replayBillingBean), mResultListener);
    }
}
