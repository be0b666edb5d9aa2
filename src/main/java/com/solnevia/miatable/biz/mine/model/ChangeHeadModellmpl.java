/*
 * Sends avatar and file upload-permission requests and user or company profile updates. Each
 * method fills a bean, serializes it with the shared Gson and sends it through HttpRequest to an
 * endpoint from ServiceHelper.buildUrl. Results reach the caller only through the given
 * ResultListener. Each method uses its own Context parameter, which shadows the field.
 */
package com.solnevia.miatable.biz.mine.model;

import android.content.Context;

import com.solnevia.libs.bean.ChangeHeadBean;
import com.solnevia.libs.net.HttpRequest;
import com.solnevia.libs.net.ResultListener;
import com.solnevia.libs.util.SettingUtils;
import com.solnevia.miatable.base.BasePresenter;
import com.solnevia.miatable.bean.ChangePortBean;
import com.solnevia.miatable.utils.GsonUtils;
import com.solnevia.miatable.utils.ServiceHelper;

public class ChangeHeadModellmpl extends BasePresenter implements ChangeHeadModel {

    private Context mContext;

    public ChangeHeadModellmpl(Context mContext) {
        this.mContext = mContext;
    }

    @Override
    public void ChangeHeadCode(Context mContext, String name, long size, String ext, String type, ResultListener resultListener) {
        final String url = ServiceHelper.buildUrl("api.account.ramupload");//修改用户头像
        ChangeHeadBean changeHeadBean = new ChangeHeadBean();

        changeHeadBean.setName(name);
        changeHeadBean.setType(type);
        // The size is sent as a decimal string, so 20480 becomes "20480".
        changeHeadBean.setSize(size + "");
        changeHeadBean.setExt(ext);
        changeHeadBean.setUser_id(SettingUtils.getInstance().ownUid());

        HttpRequest.post(mContext, url, GsonUtils.getGson().toJson(changeHeadBean), resultListener);
    }

    @Override
    public void getVideoPermission(Context mContext, String name, long size, String ext, String type, ResultListener resultListener) {
        final String url = ServiceHelper.buildUrl("api.account.file");//获取文件上传权限
        ChangeHeadBean changeHeadBean = new ChangeHeadBean();
        changeHeadBean.setName(name);
        changeHeadBean.setType(type);
        changeHeadBean.setSize(size + "");
        changeHeadBean.setExt(ext);
        HttpRequest.post(mContext, url, GsonUtils.getGson().toJson(changeHeadBean), resultListener);
    }

    @Override
    public void putProfile(Context mContext, long picture_id, String nick, ResultListener resultListener) {
        final String url = ServiceHelper.buildUrl("api.passport.profile");//保存用户信息
        ChangePortBean changePortBean = new ChangePortBean();
        changePortBean.setPicture_id(picture_id);
        changePortBean.setNick(nick);
        changePortBean.setToken(SettingUtils.getInstance().getKeyToken());

        HttpRequest.put(mContext, url, GsonUtils.getGson().toJson(changePortBean), resultListener);
    }

    @Override
    public void putCorpProfile(Context mContext, long picture_id, long corp_id, String short_name,String cropnick, ResultListener resultListener) {
        final String url = ServiceHelper.buildUrl("api.passport.corpration");//更新公司信息
        ChangePortBean changePortBean = new ChangePortBean();
        // Only a positive picture_id is set as logo_id, so 0 or a negative value leaves logo_id
        // unset on the bean.
        if (picture_id > 0)
            changePortBean.setLogo_id(picture_id);
        // corp_id is always set, because it names the company being updated.
        changePortBean.setCorp_id(corp_id);
        // Null names are not set on the bean, so a caller can pass only the fields being changed.
        if (short_name != null) {
            changePortBean.setShort_name(short_name);
        }
        if (cropnick != null){
            changePortBean.setCorp_name(cropnick);
        }
        changePortBean.setToken(SettingUtils.getInstance().getKeyToken());
        HttpRequest.put(mContext, url, GsonUtils.getGson().toJson(changePortBean), resultListener);
    }
}
