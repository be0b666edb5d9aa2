package com.solnevia.miatable.biz.mine.model;

import android.content.Context;

import com.solnevia.libs.net.ResultListener;
import com.solnevia.miatable.base.PlusBaseService;

/**
 * Requests to get upload permission for a head picture or video and to save personal or corporate
 * profiles. Results arrive through the ResultListener passed to each call.
 */
public interface ChangeHeadModel extends PlusBaseService {

    /**
     * changeHeadCode
     *
     * @param mContext
     * @param name
     * @param size
     * @param ext
     * @param type
     * @param resultListener
     */
    void ChangeHeadCode(Context mContext, String name, long size, String ext, String type, ResultListener resultListener);

    /**
     * putProfile
     *
     * @param mContext
     * @param picture_id
     * @param nick
     * @param resultListener
     */
    void putProfile(Context mContext, long picture_id, String nick, ResultListener resultListener);

    /**
     * putCorpProfile
     *
     * @param mContext
     * @param picture_id
     * @param corp_id
     * @param short_name
     * @param resultListener
     */
    void putCorpProfile(Context mContext, long picture_id, long corp_id, String short_name,String cropnick, ResultListener resultListener);

    /**
     * getVideoPermission  获取视频权限
     * @param mContext
     * @param name
     * @param size
     * @param ext
     * @param type
     * @param resultListener
     */
    void getVideoPermission(Context mContext, String name, long size, String ext, String type, ResultListener resultListener);
}
