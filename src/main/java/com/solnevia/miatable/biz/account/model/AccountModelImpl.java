/*
 * Implements each account request the same way: it resolves an endpoint key with
 * ServiceHelper.buildUrl and passes the URL to HttpRequest together with the caller's listener.
 * Lookups and code requests use HttpRequest.get, with any query values converted to strings.
 * Submissions fill a request bean, turn it into JSON with the shared Gson from GsonUtils and post
 * it. The only state kept is the Context given to the constructor, and each response goes straight
 * to the listener.
 */
package com.solnevia.miatable.biz.account.model;

import android.content.Context;
import android.util.Log;

import com.solnevia.libs.bean.ChangeHeadBean;
import com.solnevia.libs.net.HttpRequest;
import com.solnevia.libs.net.ResultListener;
import com.solnevia.libs.util.SettingUtils;
import com.solnevia.miatable.base.BasePresenter;
import com.solnevia.miatable.bean.RegisterCorporation;
import com.solnevia.miatable.bean.ReqCodeBean;
import com.solnevia.miatable.bean.ReqCorpNameBean;
import com.solnevia.miatable.bean.ReqGuestLoginBean;
import com.solnevia.miatable.bean.ReqLoginBean;
import com.solnevia.miatable.bean.ReqRegisterBean;
import com.solnevia.miatable.bean.ReqValidateBean;
import com.solnevia.miatable.bean.ReqWeChatLoginBean;
import com.solnevia.miatable.bean.ResultCorporationBean;
import com.solnevia.miatable.bean.WebConnectBean;
import com.solnevia.miatable.utils.GsonUtils;
import com.solnevia.miatable.utils.ServiceHelper;

import java.util.HashMap;
import java.util.Map;

/**
 * Web 账户业务实现
 */

public class AccountModelImpl extends BasePresenter implements AccountModel {
    private static String TAG = "AccountModelImpl";

    /**
     * getAreaCode has no Context argument, so it uses the one stored here.
     */
    private Context mContext;

    public AccountModelImpl(Context context) {
        mContext = context;
    }

    @Override
    public void sendVerificationCode(Context mContext,String region ,String phone, int type, ResultListener listener) {
        String uri = ServiceHelper.buildUrl("api.account.pauth");
        // 打包参数
        Map<String, String> params = new HashMap<>();
        // Each value becomes a string by concatenation with "", so a null region or phone is sent
        // as the text "null" rather than left out.
        params.put("region", "" + region);
        params.put("phone", "" + phone);
        // Like region and phone, the int becomes text, so type 2 is sent as "2".
        params.put("type", "" + type);//	验证码发送类型	1：注册 2：登录 3：修改密码
        params.put("ver", "1");
        // 开始请求
        HttpRequest.get(mContext, uri, params, listener);
    }

    @Override
    public void sendEmailVerificationCode(Context mContext, String email, int type, ResultListener listener) {
        // Unlike the phone code, the email code request goes out as a JSON body, with ver fixed at
        // 1 as in the phone request.
        String uri = ServiceHelper.buildUrl("api.account.email");
        ReqCodeBean bean = new ReqCodeBean();
        bean.setEmail(email);
        bean.setType(type);
        bean.setVer(1);
        Log.e("TAG", "邮箱验证码："+bean.toString());
        HttpRequest.post(mContext, uri, GsonUtils.getGson().toJson(bean), listener);
    }
    @Override
    public void corpList(Context mContext, ResultListener listener) {
        // Passes a null parameter map, so this call adds no query values of its own.
        String uri = ServiceHelper.buildUrl("api.account.corplist");
        // 开始请求
        HttpRequest.get(mContext, uri, null, listener);
    }
    //获取TIM登录信息
    @Override
    public void getTimLoginInfo(Context mContext, ResultListener listener) {
        String uri = ServiceHelper.buildUrl("api.account.tim.logininfo");
        HttpRequest.get(mContext, uri, null, listener);
    }

    @Override
    public void getAreaCode(String version, ResultListener listener) {
        // 拼接Uri
        String uri = ServiceHelper.buildUrl("api.account.getareacode");
        // The version argument is not used in building this request.
        HttpRequest.get(mContext, uri, null,listener);
    }

    @Override
    public void createCorp(Context mContext, String name, ResultListener listener) {
        String uri = ServiceHelper.buildUrl("api.account.corp.create");
        // The request body carries only the company name.
        ReqCorpNameBean bean = new ReqCorpNameBean();
        bean.setName(name);
        //  开始请求
        HttpRequest.post(mContext, uri, GsonUtils.getGson().toJson(bean), listener);
    }

    @Override
    public void onGuestLogin(Context context, String guid, String name, ResultListener listener) {
        String uri = ServiceHelper.buildUrl("api.account.guest");
        // The guid and the display name are the only fields sent for a guest login.
        ReqGuestLoginBean bean = new ReqGuestLoginBean();
        bean.setGuid(guid);
        bean.setName(name);
        //  开始请求
        HttpRequest.post(mContext, uri, GsonUtils.getGson().toJson(bean), listener);
    }

    @Override
    public void onWeChatLogin(Context context, String open_id, String nick, String union_id, String access_token, String avatar,ResultListener listener) {
        String uri = ServiceHelper.buildUrl("api.account.passport");
        // Every WeChat field comes directly from the caller and is posted in one body.
        ReqWeChatLoginBean bean = new ReqWeChatLoginBean();
        bean.setAccess_token(access_token);
        bean.setNick(nick);
        bean.setOpen_id(open_id);
        bean.setAvatar(avatar);
        bean.setUnion_id(union_id);
        //  开始请求
        HttpRequest.post(mContext, uri, GsonUtils.getGson().toJson(bean), listener);
    }

    @Override
    public void login(Context mContext, String region,String phone, String password, String access_token, int code,String email, ResultListener listener) {
        String uri = ServiceHelper.buildUrl("api.account.login");
        // All login fields are set whichever way the caller logs in, so phone, email, password,
        // code and token always go in the same bean.
        ReqLoginBean bean = new ReqLoginBean();
        bean.setPhone(phone);
        bean.setPassword(password);//(是) 密码
        bean.setCode(code);//(是) 临时验证码
        bean.setAccess_token(access_token);//(是) 会话令牌
        bean.setRegion(region);
        bean.setEmail(email);
        //  开始请求
        HttpRequest.post(mContext, uri, GsonUtils.getGson().toJson(bean), listener);
    }

    @Override
    public void validateCode(Context mContext, String region, String phone, int type, int code, ResultListener listener) {
        String uri = ServiceHelper.buildUrl("api.account.pauth.validate");
        // The validation body matches the code request: region, phone and type, plus the code the
        // user entered.
        ReqValidateBean bean = new ReqValidateBean();
        bean.setPhone(phone);
        bean.setType(type);//	验证码类型	1：注册 2：登录 3：修改密码
        bean.setCode(code);
        bean.setRegion(region);
        HttpRequest.post(mContext, uri, GsonUtils.getGson().toJson(bean), listener);
    }

    @Override
    public void ChangeHeadCode(Context mContext, String name, long size, String ext, String type, ResultListener listener) {
        String uri = ServiceHelper.buildUrl("api.account.ramupload");
        ChangeHeadBean bean = new ChangeHeadBean();
        bean.setName(name);
        bean.setType(type);
        // size is turned into text before sending, so 2048 becomes "2048".
        bean.setSize(""+size);
        bean.setExt(ext);
        // The user id comes from SettingUtils' ownUid, not from the caller.
        bean.setUser_id(SettingUtils.getInstance().ownUid());
        // The bean is turned into JSON twice, once for this log line and once again for the post
        // body.
        Log.i("TAG","获取上传权限:"+GsonUtils.getGson().toJson(bean));
        HttpRequest.post(mContext, uri, GsonUtils.getGson().toJson(bean), listener);
    }

    @Override
    public void register(Context mContext, String region,String phone, String password, int code, String name,String access_token,int picture_id, ResultListener listener) {
        String uri = ServiceHelper.buildUrl("api.account.register");
        // Every registration field comes from the caller, including picture_id for the avatar.
        ReqRegisterBean bean = new ReqRegisterBean();
        bean.setAccess_token(access_token);// 	♦	(是)	会话令牌
        bean.setCode(code);// 	♦	(是)	临时令牌
        bean.setName(name);// 	♦	(是)	昵称
        bean.setPassword(password);// 	♦	(是)	密码
        bean.setPhone(phone);// 	♦	(是)	电话号码
        bean.setPicture_id(picture_id);// 	♦	(是)	头像
        bean.setRegion(region);// 	♦	(是)	电话号码国际区号 如86  1
        HttpRequest.post(mContext, uri, GsonUtils.getGson().toJson(bean), listener);
    }

    @Override
    public void corporation(Context mContext, String code, ResultListener listener) {
        //拼接地址
        String uri = ServiceHelper.buildUrl("api.account.password.get.corp") + code;
        //开始请求
        HttpRequest.get(mContext,uri,null,listener);
    }

    @Override
    public void employee(Context mContext, long corp_id, ResultListener listener) {
        String uri = ServiceHelper.buildUrl("api.account.password.post.employee");
        // A ResultCorporationBean is reused as the request body, with only corp_id set.
        ResultCorporationBean bean = new ResultCorporationBean();
        bean.setCorp_id(corp_id);//	♦	(是)	公司ID
        HttpRequest.post(mContext, uri, GsonUtils.getGson().toJson(bean), listener);
    }

    @Override
    public void getCropWord(Context mContext, long corp_id, boolean is_refresh , ResultListener listener) {
        String uri = ServiceHelper.buildUrl("api.corporation.corp.word");
        // 打包参数
        Map<String, String> params = new HashMap<>();
        params.put("corp_id", "" + corp_id);
        // A boolean concatenated with "" gives "true" or "false" as the query value.
        params.put("is_refresh", "" + is_refresh);
        // 开始请求
        HttpRequest.get(mContext, uri, params, listener);
    }

    @Override
    public void refreshToken(Context mContext, String token, ResultListener callback) {
        String uri = ServiceHelper.buildUrl("api.account.refreshtoken");
        // The token goes inside a WebConnectBean body instead of as a query value.
        WebConnectBean connectBean = new WebConnectBean();
        connectBean.setToken(token);
        HttpRequest.post(mContext, uri, GsonUtils.getGson().toJson(connectBean), callback);
    }

    @Override
    public void corporation(Context mContext, int category, String corp_name, String short_name, long logoId, ResultListener listener) {
        // This overload submits a new company application with its category, full and short names
        // and logo id.
        String uri = ServiceHelper.buildUrl("api.account.password.post.application");
        RegisterCorporation bean = new RegisterCorporation();
        bean.setCategory(category);
        bean.setCorp_name(corp_name);
        bean.setShort_name(short_name);
        bean.setLogo_id(logoId);
        HttpRequest.post(mContext, uri, GsonUtils.getGson().toJson(bean), listener);
    }
    @Override
    public void getNotice(Context mContext, ResultListener callback) {
        // The notice request sends no parameters, and the reply goes to the callback unchanged.
        String uri = ServiceHelper.buildUrl("api.account.notice");
        HttpRequest.get(mContext, uri, null, callback);
    }
}
