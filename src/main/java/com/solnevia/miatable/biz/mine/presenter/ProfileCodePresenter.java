/*
 * Declares the account requests that a presenter for a ProfileActivtyView makes: a nickname change
 * with open, union and access-token ids, a profile update, sending and checking verification
 * codes, a password change, binding, unbinding and deleting a user.
 */
package com.solnevia.miatable.biz.mine.presenter;

import android.content.Context;

import com.solnevia.miatable.base.Presenter;
import com.solnevia.miatable.biz.mine.ui.view.ProfileActivtyView;

public interface ProfileCodePresenter  extends Presenter<ProfileActivtyView> {
    void sendProfileChangeNameCode(Context mContext, String nick, String open_id, String union_id, String access_token);
    void putProfile(Context mContext, int picture_id, String nick);
    void sendVerificationCode(Context mContext, String region, String phone, int type);
    void putChangerPassWord(Context mContext, String phone, int code, String password);

    void validateCode(Context mContext, String mPhone, int mType, int code, String secret);

    void bind(Context mContext,String access_token);

    void unbind(Context mContext);

    void userDel(Context mContext,String region, String phone, int code);
}
