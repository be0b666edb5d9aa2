/*
 * Presenter contract for a conference item screen: delete the item identified by room_code, with
 * results delivered to a ConferenceItemActivityView.
 */
package com.solnevia.miatable.biz.meet.presenter;

import android.content.Context;

import com.solnevia.miatable.base.Presenter;
import com.solnevia.miatable.biz.meet.ui.view.ConferenceItemActivityView;

public interface ConferenceItemPresenter extends Presenter<ConferenceItemActivityView> {

    /**
     * 删除item
     * @param context
     * @param room_code
     */
    void deleteItem(Context context, String room_code);

}
