/*
 * Declares the account requests the app sends to the web API. They cover area codes, phone and
 * email verification codes, code validation, login by phone, guest or WeChat, registration,
 * company lookup, joining and creation, the company word, token refresh, TIM login info, notices
 * and upload permission. Every method returns void and hands its outcome to the ResultListener it
 * is given.
 */
package com.solnevia.miatable.biz.account.model;

import android.content.Context;

import com.solnevia.libs.net.ResultListener;
import com.solnevia.miatable.base.PlusBaseService;

/**
 * Web 账户业务接口
 */

public interface AccountModel extends PlusBaseService {
    void getAreaCode(String version, ResultListener listener);// 请求区号列表
    /**
     * type picks the purpose of the code, which the implementation notes as 1 for register, 2 for
     * login and 3 for change password.
     */
    void sendVerificationCode(Context context, String region, final String phone, int type, ResultListener listener);// 请求验证码
    void sendEmailVerificationCode(Context context, String email, int type, ResultListener listener);
    void validateCode(Context context, String region, final String phone, int type, int code, ResultListener listener);// 请求验证码校验
    /**
     * One method carries every login credential at once, and the implementation sends all of them
     * in a single body.
     */
    void login(Context context, String region, String phone, String password, String access_token, int code, String email, ResultListener listener);//  登录
    // 获取企业名称列表
    void corpList(Context context, ResultListener listener);

    void onGuestLogin(Context context, String guid, String screenName, ResultListener listener);
    void onWeChatLogin(Context context, String open_id, String nick, String union_id, String access_token, String avatar, ResultListener listener);

    // 注册接口
    void register(Context context, String region,String phone, String password, int code, String name,String access_token,int picture_id,ResultListener listener);

    /**
     * This overload looks up a company by its code. The five-argument corporation below submits a
     * new company instead.
     */
    void corporation(Context context, String code, ResultListener listener);//输入公司号码查询公司接口
    void employee(Context context, long corp_id, ResultListener listener);// 加入公司接口

    /**
     * is_refresh is sent as the text "true" or "false".
     */
    void getCropWord(Context context, long corpId, boolean is_refresh, ResultListener listener);// 获取随机口令
    void corporation(Context context, int category, String corp_name, String short_name,long logo_id, ResultListener listener);// 创建公司
    void createCorp(Context context, String name, ResultListener listener);
    // 刷新令牌
    void refreshToken(Context context, String token, ResultListener callback);
    // 获取TIM登录信息
    void getTimLoginInfo(Context context, ResultListener listener);
    void getNotice(Context context, ResultListener listener);

    // 获取上传权限
    void ChangeHeadCode(Context mContext, String name, long size, String ext, String type, ResultListener listener);
}
