/*
 * Declares the requests a room-list screen can make (history, versions, quick room creation,
 * arrangement, delete, detail and company list), with results delivered to a
 * GetRoomListActivityView.
 */
package com.solnevia.miatable.biz.meet.presenter;

import android.content.Context;

import com.solnevia.miatable.base.Presenter;
import com.solnevia.miatable.biz.meet.ui.view.GetRoomListActivityView;

public interface GetRoomListPresenter extends Presenter<GetRoomListActivityView> {

    void getHistory(Context context,long corp_id,int page,int limit,int vip);

    void getVersion(Context context,int page,int limit);

    void createRoom(Context context, long corp_id, boolean checked, int duration, String start_time, String title, int category, int vip);

    void getArrangement(Context context,int vip, int page, int limit);

    void deleteRoom(Context context, String room_id);

    /**
     * The last argument is handed back to the view together with the detail result rather than
     * being sent with the request.
     */
    void getDetailRoom(Context context, String room_id,String reason);

    void getCorpList(Context context);
}
