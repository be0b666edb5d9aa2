package com.solnevia.miatable.biz.mine.model;

import android.content.Context;

import com.solnevia.libs.net.ResultListener;
import com.solnevia.miatable.base.PlusBaseService;

/**
 * Account requests for the mine section: verification codes, password, profile, WeChat binding and
 * account deletion.
 */
public interface MineModel extends PlusBaseService {

    /**
     * 发送验证码
     *
     * @param mContext
     * @param region
     * @param phone
     * @param type
     * @param resultListener
     */
    void sendVerificationCode(Context mContext, String region, String phone, int type, ResultListener resultListener);

    /**
     * 修改密码
     *
     * @param mContext
     * @param phone
     * @param code
     * @param password
     * @param resultListener
     */
    void putChangePassWord(Context mContext, String phone, int code, String password, ResultListener resultListener);

    /**
     * 验证验证码
     *
     * @param mContext
     * @param mPhone
     * @param mType
     * @param code
     * @param secret
     * @param resultListener
     */
    void validatePhoneCode(Context mContext, String mPhone, int mType, int code, String secret, ResultListener resultListener);

    /**
     * putProfile
     *
     * @param mContext
     * @param picture_id
     * @param nick
     * @param resultListener
     */
    void putProfile(Context mContext, int picture_id, String nick, ResultListener resultListener);

    void sendProfileChangeNameCode(Context mContext, String nick, String open_id, String union_id, String access_token, ResultListener resultListener);

    /**
     * Unbinds WeChat for the current session; it takes no arguments besides the listener.
     */
    void unbind(Context mContext,  ResultListener resultListener);


    void bind(Context mContext, String access_token, ResultListener resultListener);

    /**
     * Deletes the account, using the region, phone and verification code from the caller.
     */
    void userDel(Context mContext, String region, String phone, int code, ResultListener resultListener);

}
