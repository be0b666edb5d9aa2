/*
 * Declares the request for a room's records, answered through a RoomRecrodView.
 */
package com.solnevia.miatable.biz.meet.presenter;

import android.content.Context;

import com.solnevia.miatable.base.Presenter;
import com.solnevia.miatable.biz.meet.ui.view.RoomRecrodView;

public interface RoomRecordPresenter extends Presenter<RoomRecrodView> {

    void getRoomRecord(Context context, String room_code);

}
