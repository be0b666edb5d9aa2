package com.solnevia.miatable.biz.meet.presenter;

import android.content.Context;

import com.solnevia.miatable.base.Presenter;
import com.solnevia.miatable.biz.meet.ui.view.CropActivityView;

/**
 * Queries for one corp: two paged lists filtered by keyword, join applications filtered by
 * member_status, and a decision on one application. For postCorporationMember, position only marks
 * the caller's row.
 */
public interface CorpPersonPresenter extends Presenter<CropActivityView> {

    /**
     * 学员列表
     * @param mContext
     * @param corp_id
     * @param page
     * @param limt
     * @param keyword
     */
    void getStudentList(Context mContext, long corp_id, int page, int limt, String keyword);

    /**
     * 助教列表
     * @param mContext
     * @param corp_id
     * @param page
     * @param limt
     * @param keyword
     */
    void getAssiontList(Context mContext, long corp_id, int page, int limt, String keyword);

    /**
     * 机构加入申请列表
     * @param mContext
     * @param corp_id
     * @param page
     * @param limt
     * @param member_status
     */
    void getCorporationMember(Context mContext, long corp_id, int page, int limt, boolean member_status);

    /**
     * 同意或拒绝
     * @param mContext
     * @param application_id
     * @param is_agree
     * @param position
     */
    void postCorporationMember(Context mContext, long application_id, boolean is_agree,int position);
}
