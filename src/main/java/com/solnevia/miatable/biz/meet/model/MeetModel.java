/*
 * Declares the room and course network API: creating, updating, deleting and enrolling in rooms,
 * plus paged lists of files, history, arrangements, participants, students, assistants and
 * corporation members. It also covers orders, products, versions and replay data. Every call takes
 * a Context and a ResultListener that the implementation hands to the request. getArrangement is
 * overloaded, and its long corp_id and int category forms reach different endpoints.
 */
package com.solnevia.miatable.biz.meet.model;

import android.content.Context;

import com.solnevia.libs.net.ResultListener;
import com.solnevia.miatable.base.PlusBaseService;
import com.solnevia.miatable.bean.CreateOrderBean;
import com.solnevia.miatable.bean.RoomSubUserBean;

import java.util.List;

/**
 * 描述：课堂Model
 */
                public interface MeetModel extends PlusBaseService {
        /**
         * A non-empty userBeans limits the room to those users' ids, and assis supplies the
         * assistant id when it is non-null. A null enrollment_deadline means no deadline.
         */
        void createRoom(Context context, long corp_id, boolean is_check_asset, int duration,
                String start_time, String title, String enrollment_deadline, int online_mode, int type, int category,
                int sub_categroy, boolean is_lock, boolean is_phone_leav, List<RoomSubUserBean> userBeans, RoomSubUserBean assis,ResultListener listener);

        void postFileList(Context context, long corp_id, int page, int limit,ResultListener listener);

                /**
                 * The implementation sets source to "app" on the passed bean and posts it to the
                 * top-up endpoint.
                 */
                void getOrder(Context context, CreateOrderBean createOrderBean,ResultListener mResultListener);

                void getProductList(Context context,int category, ResultListener mResultListener);

                void getHistory(Context context, long corp_id, int page, int limit, int days,ResultListener mResultListener);

                void getVersion(Context context, int page, int limit,ResultListener mResultListener);

                void getArrangement(Context context, long corp_id, int page, int limit,ResultListener mResultListener);

                void getClassInformation(Context context, String course_code,ResultListener mResultListener);

                /**
                 * A course_id at or below zero together with a non-null code switches the request
                 * to the room's enrollment list.
                 */
                void getEnrollment(Context context, long course_id,String classId, int page, int limit,ResultListener mResultListener);

                void corpList(Context context,ResultListener mResultListener);

                void getReplayList(Context context,String room_code,ResultListener resultListener);

                void getReplayStatus(Context context,String room_code,ResultListener resultListener);

                /**
                 * A type of 0 or -1 leaves out the type filter.
                 */
                void getParticipants(Context context, String room_code, int page, int limit,boolean include_host, int type,ResultListener resultListener);

                void getRoomRecord(Context context,String room_code,ResultListener resultListener);

                void deleteRoom(Context context,String room_code,ResultListener resultListener);

                /**
                 * A non-null short_code takes precedence over course_id.
                 */
                void enrollmentRoom(Context context,long course_id,String short_code,ResultListener resultListener);

                void getDetailRoom(Context context,String room_code,ResultListener resultListener);

                void postAttendance(Context context,String short_code,ResultListener resultListener);

                void getStudentsPerson(Context context,long corp_id,int page,int limit,String search,ResultListener resultListener);

                /**
                 * Sends room settings like createRoom's by PUT to an existing room. Corporation,
                 * category and asset-check values are not part of it.
                 */
                void updateRoom(Context context, int mode,String room_code, int duration ,
                String start_time, String deadline,String title, int type,boolean lock, boolean isAllOwnSpeech, List<RoomSubUserBean> list,RoomSubUserBean conferenceModerator ,ResultListener resultListener);

                /**
                 * Category 1 filters by host role and 2 by participant role.
                 */
                void getArrangement(Context context, int category, int page, int limit,ResultListener resultListener);

                void getCorpList(Context context,ResultListener resultListener);

                void getMeetUpload(Context context,String room_code,String version,ResultListener resultListener);

                void getAssiontPerson(Context context,long corp_id,int page,int limit,String search,ResultListener resultListener);

                void getCorporationMember(Context context,long corp_id,int page,int limit,boolean is_handle,ResultListener resultListener);

                void postCorporationMember(Context context,long id,boolean is_agree,ResultListener resultListener);

                /**
                 * A non-null room_code wins; otherwise course_id is used. Either one is appended
                 * to the URL as a query string.
                 */
                void checkCourseEnrollment(Context context,long course_id,String room_code,ResultListener resultListener);

                /**
                 * The implementation sends id as the billing id in the request body.
                 */
                void postReplayAudience(Context context,String room_code,long version,long id,ResultListener resultListener);


        }
