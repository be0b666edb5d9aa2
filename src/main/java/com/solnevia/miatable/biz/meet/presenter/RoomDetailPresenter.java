/*
 * Declares the single room-deletion request, whose outcome goes to a DeleteRoomActivityView.
 */
package com.solnevia.miatable.biz.meet.presenter;

import android.content.Context;

import com.solnevia.miatable.base.Presenter;
import com.solnevia.miatable.biz.meet.ui.view.DeleteRoomActivityView;

public interface RoomDetailPresenter extends Presenter<DeleteRoomActivityView> {

    void deleteRoom(Context context, String room_code);

}
