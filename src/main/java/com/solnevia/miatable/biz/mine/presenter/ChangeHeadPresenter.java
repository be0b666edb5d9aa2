/*
 * Declares the three requests that a presenter for a ChangeHeadActivtyView must make: one taking a
 * name, size, extension and type, and two profile updates that each take a picture id.
 */
package com.solnevia.miatable.biz.mine.presenter;

import android.content.Context;

import com.solnevia.miatable.base.Presenter;
import com.solnevia.miatable.biz.mine.ui.view.ChangeHeadActivtyView;

public interface ChangeHeadPresenter  extends Presenter<ChangeHeadActivtyView> {
    void postRamupload(Context mContext, String name, long size, String ext, String type);
    void putProfile( Context mContext,long picture_id,String nick);
    void putCorpProfile( Context mContext,long picture_id, long corp_id, String short_name,String cropnick);
}
