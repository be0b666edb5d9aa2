/*
 * Implements the account calls: verification codes, password change, code validation, profile and
 * nickname updates, WeChat bind and unbind, and account deletion. Each resolves a named endpoint
 * with ServiceHelper.buildUrl and makes one HttpRequest GET, POST or PUT. Results reach the caller
 * only through the ResultListener, and nothing is stored between calls. Each method uses its
 * Context parameter, which shadows the field.
 */
package com.solnevia.miatable.biz.mine.model;

import android.content.Context;

import com.solnevia.libs.net.HttpRequest;
import com.solnevia.libs.net.ResultListener;
import com.solnevia.libs.util.SettingUtils;
import com.solnevia.miatable.base.BasePresenter;
import com.solnevia.miatable.bean.ChangePortBean;
import com.solnevia.miatable.bean.ReqUnBindWeChatBean;
import com.solnevia.miatable.utils.GsonUtils;
import com.solnevia.miatable.utils.ServiceHelper;

import java.util.HashMap;
import java.util.Map;

public class MineModellmpl extends BasePresenter implements MineModel {

    private Context mContext;

    public MineModellmpl(Context mContext) {
        this.mContext = mContext;
    }

    @Override
    public void sendProfileChangeNameCode(Context mContext, String nick, String open_id, String union_id, String access_token, ResultListener resultListener) {
        final String url = ServiceHelper.buildUrl("api.passport.file.change");//修改昵称
        ChangePortBean mChangePortBean = new ChangePortBean();
        mChangePortBean.setOpen_id(open_id);
        mChangePortBean.setNick(nick);
        mChangePortBean.setUnion_id(union_id);
        mChangePortBean.setToken(access_token);
        HttpRequest.post(mContext, url, GsonUtils.getGson().toJson(mChangePortBean), resultListener);
    }

    @Override
    public void putProfile(Context mContext, int picture_id, String nick, ResultListener resultListener) {
        final String url = ServiceHelper.buildUrl("api.passport.profile");//保存用户信息
        ChangePortBean changePortBean = new ChangePortBean();
        changePortBean.setPicture_id(picture_id);
        changePortBean.setNick(nick);
        changePortBean.setToken(SettingUtils.getInstance().getKeyToken());
        HttpRequest.put(mContext, url, GsonUtils.getGson().toJson(changePortBean), resultListener);
    }

    @Override
    public void sendVerificationCode(Context mContext, String region, String phone, int type, ResultListener resultListener) {
        final String url = ServiceHelper.buildUrl("api.account.pauth");//发送验证码
        // Removes every plus sign and the surrounding whitespace from the dial code, so " +86 "
        // becomes "86"; a null region throws NullPointerException.
        String mRegion = region.replaceAll("\\+", "").trim();
        final Map<String, String> params = new HashMap<>();
        params.put("region", mRegion + "");
        // Concatenating with "" turns a null phone into the text "null" instead of failing.
        params.put("phone", phone + "");
        params.put("type", type + "");
        params.put("ver", 1 + "");
        HttpRequest.get(mContext, url, params, resultListener);
    }

    @Override
    public void putChangePassWord(Context mContext, String phone, int code, String password, ResultListener resultListener) {
        final String url = ServiceHelper.buildUrl("api.passport.profile.changepassword");//修改密码
        ChangePortBean changePortBean = new ChangePortBean();
        // Any value containing @ is sent as email, otherwise as phone: "name@host" goes to email
        // and "5551234" to phone. A null value throws.
        if (phone.indexOf("@") != -1) {
            changePortBean.setEmail(phone);
        } else {
            changePortBean.setPhone(phone);
        }
        changePortBean.setCode(code);
        changePortBean.setPassword(password);
        changePortBean.setToken(SettingUtils.getInstance().getKeyToken());
        HttpRequest.put(mContext, url, GsonUtils.getGson().toJson(changePortBean), resultListener);
    }

    @Override
    public void validatePhoneCode(Context mContext, String mPhone, int mType, int code, String secret, ResultListener resultListener) {
        final String url = ServiceHelper.buildUrl("api.account.phone");//验证验证码
        ChangePortBean changePortBean = new ChangePortBean();
        changePortBean.setPhone(mPhone);
        changePortBean.setStep(mType);
        changePortBean.setCode(code);
        changePortBean.setSecret(secret);
        HttpRequest.put(mContext, url, GsonUtils.getGson().toJson(changePortBean), resultListener);
    }

    @Override
    public void bind(Context mContext, String access_token, ResultListener resultListener) {
        final String url = ServiceHelper.buildUrl("api.account.wechat.bind");//绑定微信
        ReqUnBindWeChatBean changePortBean = new ReqUnBindWeChatBean();
        changePortBean.setAccess_token(access_token);
        HttpRequest.post(mContext, url, GsonUtils.getGson().toJson(changePortBean), resultListener);
    }

    @Override
    public void unbind(Context mContext ,ResultListener resultListener) {
        final String url = ServiceHelper.buildUrl("api.account.wechat.unbind");//解绑微信
        // A PUT with a null body; nothing that identifies the account is added here.
        HttpRequest.put(mContext,url,null,resultListener);
    }

    @Override
    public void userDel(Context mContext, String region, String phone, int code, ResultListener resultListener) {
        final String url = ServiceHelper.buildUrl("api.account.del");//注销账户
        Map<String,Object> mMap=new HashMap<>();
        mMap.put("region",region);
        mMap.put("phone",phone);
        mMap.put("code",code);
        HttpRequest.post(mContext, url,GsonUtils.getGson().toJson(mMap) , resultListener);
    }
}
