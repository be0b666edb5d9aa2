/*
 * Presenter contract for creating an order from a CreateOrderBean and for listing the
 * organizations the user has joined, reporting to a CorpActivityView.
 */
package com.solnevia.miatable.biz.meet.presenter;

import android.content.Context;

import com.solnevia.miatable.base.Presenter;
import com.solnevia.miatable.bean.CreateOrderBean;
import com.solnevia.miatable.biz.account.ui.view.CorpActivityView;

public interface CorpOrderPresenter extends Presenter<CorpActivityView> {

    void getCreateOrder(Context context, CreateOrderBean mOrderBean);

    /**
     * 加入的机构列表
     * @param mContext
     */
    void corpList(Context mContext);

}
