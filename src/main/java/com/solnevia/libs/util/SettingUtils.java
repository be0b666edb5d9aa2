/*
 * Keeps the signed-in account and per-user app preferences in Android SharedPreferences behind a
 * lazily created, process-wide singleton. init must run once with the Application before any
 * getter or setter, because every accessor goes through getCurrentUserSetting, which opens its
 * file from the stored context. Each setter writes one key and commits it asynchronously with
 * apply. Each getter returns a fixed default when its key is absent. save copies a registration
 * result into those keys and keeps the object in memory, reset blanks the account keys, and
 * checkNeedReset, run from init, calls reset when neither a phone nor an email is stored.
 */
package com.solnevia.libs.util;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.solnevia.libs.bean.ResultRegisterBean;

public class SettingUtils {

    /**
     * File names passed to getSharedPreferences; the per-user file name is this prefix plus a
     * fixed suffix, so every account shares one file.
     */
    public static final String NAME_APP_SETTING = "cookie";
    public static final String NAME_USER_SETTING_PREFIX = "cookie_";
    /**
     * Preference keys; changing any of these values leaves data already saved under the old name
     * unreadable by these accessors.
     */
    private static final String KEY_HOST_TYPE = "mhost_type";
    private static final String KEY_LAST_PERMISSION_REQUEST_TIME = "last_permission_request_time";
    private static final String KEY_COMMON_CATEGORY = "common_category";
    private static String KEY_USER_UID = "user_id";
    private static String KEY_TOKEN = "token";
    private static String KEY_PHONE = "phone";
    private static String KEY_EMAIL = "email";
    private static String KEY_NAME = "name";
    private static String KEY_AVATAR = "avatar";
    private static String KEY_AVATAR_TEXT = "avatar_text";
    private static String REGION_BEAN = "region_bean";
    private static String KEY_SHOW_GUIDEVIEW = "mia_show_guide_view";
    private static String KEY_VIDEO_MIRROR = "mia_video_mirror";
    private static String KEY_VIDEO_BEAUTY = "mia_video_beauty";
    private static String KEY_WECHAT_NICK = "wechat_nick";
    private static String KEY_UNION_ID = "wechat_union_id";
    private static String KEY_GUID = "guid";
    private static String KEY_KNOW = "know_list";
    private static String TIPS_VERSION = "tips_version";
    private static String KEY_HISTORY_MEET = "history_meet";
    private static String KEY_GUIDE = "guide";
    private static String KEY_REGION = "region";
    private static final String KEY_RECEIVER_ID = "receiver_id";
    private static final String KEY_HOST = "host";
    /**
     * The single shared instance, created on the first getInstance call.
     */
    private static SettingUtils sInstance;
    protected Context mContext;
    protected SharedPreferences mAppSetting;
    /**
     * Opened lazily by getCurrentUserSetting and reused by every later accessor.
     */
    protected SharedPreferences mUserSetting;
    /**
     * The last bean passed to save, held only in memory; it stays null until save runs on this
     * instance.
     */
    private ResultRegisterBean bean;
    private static String KEY_MEETING_PROMPTTONE = "meeting_prompt_tone";

    /**
     * Synchronized so that two threads racing on first use cannot create two instances; the new
     * instance has no context until init is called.
     */
    public static synchronized SettingUtils getInstance() {
        if (sInstance == null) {
            sInstance = new SettingUtils();
        }
        return sInstance;
    }

    /**
     * Must precede any other call because it stores the context that getCurrentUserSetting needs;
     * checkNeedReset runs last because it reads phone and email through the user file.
     */
    public void init(Application context) {
        mContext = context;
        mAppSetting = mContext.getSharedPreferences(NAME_APP_SETTING,
                Context.MODE_PRIVATE);

        checkNeedReset();
    }

    public SharedPreferences getCurrentUserSetting() {
        // Locks on the object held in KEY_USER_UID so that concurrent first callers assign
        // mUserSetting only once.
        synchronized (KEY_USER_UID) {
            if (mUserSetting == null) {
                mUserSetting = mContext.getSharedPreferences(
                        NAME_USER_SETTING_PREFIX + "com.miatable.loginfo",
                        Context.MODE_PRIVATE);
            }
        }

        return mUserSetting;
    }

    /**
     * Stored as an opaque string; the getter returns an empty string when nothing was saved, like
     * the other string getters here.
     */
    public void setKeyHistoryMeet(String strJson) {
        getCurrentUserSetting().edit()
                .putString(KEY_HISTORY_MEET, strJson).apply();
    }

    public String getKeyHistoryMeet() {
        return getCurrentUserSetting().getString(KEY_HISTORY_MEET, "");
    }

    public void setKeyKnow(String strJson) {
        getCurrentUserSetting().edit()
                .putString(KEY_KNOW, strJson).apply();
    }

    public String getKeyKnow() {
        return getCurrentUserSetting().getString(KEY_KNOW, "");
    }

    public void setTipsVersion(String strJson) {
        getCurrentUserSetting().edit()
                .putString(TIPS_VERSION, strJson).apply();
    }

    public String getTipsVersion() {
        return getCurrentUserSetting().getString(TIPS_VERSION, "");
    }





    /**
     * Defaults to false when never set, whereas mirror and beauty below default to true.
     */
    public boolean getShowGuideView() {
        return getCurrentUserSetting().getBoolean(KEY_SHOW_GUIDEVIEW,
                false);
    }

    public void setShowGuideView(boolean show) {
        getCurrentUserSetting().edit()
                .putBoolean(KEY_SHOW_GUIDEVIEW, show).apply();
    }

    public boolean getKeyVideoMirror() {
        return getCurrentUserSetting().getBoolean(KEY_VIDEO_MIRROR,
                true);
    }

    public void setKeyVideoMirror(boolean mirror) {
        getCurrentUserSetting().edit()
                .putBoolean(KEY_VIDEO_MIRROR, mirror).apply();
    }

    public boolean getKeyVideoBeauty() {
        return getCurrentUserSetting().getBoolean(KEY_VIDEO_BEAUTY,
                true);
    }

    public void setKeyVideoBeauty(boolean beauty) {
        getCurrentUserSetting().edit()
                .putBoolean(KEY_VIDEO_BEAUTY, beauty).apply();
    }

    public String getKeyGUID() {
        return getCurrentUserSetting().getString(KEY_GUID, "");
    }

    public void setKeyGUID(String GUID) {
        getCurrentUserSetting().edit()
                .putString(KEY_GUID, GUID).apply();
    }

    public void setKeyToken(String keyToken) {
        getCurrentUserSetting().edit()
                .putString(KEY_TOKEN, keyToken).apply();
    }

    /**
     * Only checks that a non-empty token string is stored; nothing about expiry or acceptance by a
     * server is tested here.
     */
    public Boolean isKeyTokenValid(){
        String token = getCurrentUserSetting().getString(KEY_TOKEN, "");
        if (token == null || token.isEmpty()) {
            return false;
        }
        return true;
    }

    public String getKeyToken() {
        return getCurrentUserSetting().getString(KEY_TOKEN, "");
    }

    public String getKeyUserId() {
        return getCurrentUserSetting().getString(KEY_USER_UID, "");
    }



    /**
     * Parses the stored user id as a long and falls back to 0 when it is empty or not a valid
     * number: "42" gives 42, while "", "abc" or a value too large for a long give 0.
     */
    public long ownUid() {
        String uid = getKeyUserId();
        if (uid != null && uid.length() > 0) {
            try {
                return Long.valueOf(uid);
            } catch (Exception e) {
            }
        }

        return 0;
    }

    public void setKeyUserId(String keyUserId) {

        getCurrentUserSetting().edit()
                .putString(KEY_USER_UID, keyUserId).apply();
    }

    /**
     * Logged in means both a user id and a token are stored; for example, uid "42" with an empty
     * token gives false.
     */
    public boolean getKeyIsLogin() {
        String uid = getKeyUserId();
        String token = getKeyToken();

        if (uid != null && uid.length() > 0 && token != null
                && token.length() > 0) {
            return true;
        }

        return false;
    }

    /**
     * Stricter than getKeyIsLogin because it also needs a phone or, failing that, an email; uid
     * and token set but phone and email empty gives false.
     */
    public boolean isValideUser() {
        boolean isLogin = false;

        if (getKeyIsLogin()) {
            String account = getKeyPhone();
            String email = getKeyEmail();
            if (account != null && account.length() > 0) {
                isLogin = true;
            }

            else if (email != null && email.length() > 0) {
                isLogin = true;
            }
        }

        return isLogin;
    }

    public String getKeyName() {
        return getCurrentUserSetting().getString(KEY_NAME, "");
    }

    public void setKeyName(String keyName) {
        getCurrentUserSetting().edit()
                .putString(KEY_NAME, keyName).apply();
    }

    public void setKeyEmail(String email) {
        getCurrentUserSetting().edit().putString(KEY_EMAIL, email).apply();
    }

    public String getKeyEmail() {
        return getCurrentUserSetting().getString(KEY_EMAIL, "");
    }

    public String getKeyAvatar() {
        return getCurrentUserSetting().getString(KEY_AVATAR, "");
    }

    public void setKeyAvatar(String avatar) {
        getCurrentUserSetting().edit()
                .putString(KEY_AVATAR, avatar).apply();
    }

    public String getKeyAvatarText() {
        return getCurrentUserSetting().getString(KEY_AVATAR_TEXT, "");
    }

    public void setRegionBean(String regionBean) {
        getCurrentUserSetting().edit()
                .putString(REGION_BEAN, regionBean).apply();
    }

    public String getRegionBean() {
        return getCurrentUserSetting().getString(REGION_BEAN, "");
    }

    public void setKeyAvatarText(String avatarText) {
        getCurrentUserSetting().edit()
                .putString(KEY_AVATAR_TEXT, avatarText).apply();
    }

    public Boolean getKeyMeetingPrompttone() {
        return getCurrentUserSetting().getBoolean(KEY_MEETING_PROMPTTONE, false);
    }

    public void setKeyMeetingPrompttone(Boolean isopen) {
        getCurrentUserSetting().edit()
                .putBoolean(KEY_MEETING_PROMPTTONE, isopen).apply();
    }

    /**
     * Returns 0 when no request time has been stored.
     */
    public long getLastPermissionRequestTime() {
        return getCurrentUserSetting().getLong(KEY_LAST_PERMISSION_REQUEST_TIME, 0);
    }

    public void setLastPermissionRequestTime(long requestTime) {
        getCurrentUserSetting().edit()
                .putLong(KEY_LAST_PERMISSION_REQUEST_TIME, requestTime)
                .apply();
    }

    public String getKeyPhone() {
        return getCurrentUserSetting().getString(KEY_PHONE, "");
    }

    public void setKeyPhone(String phone) {
        getCurrentUserSetting().edit()
                .putString(KEY_PHONE, phone).apply();
    }

    public String getKeyWechatNick() {
        return getCurrentUserSetting().getString(KEY_WECHAT_NICK, "");
    }

    public void setKeyWechatNick(String wechatNick) {
        getCurrentUserSetting().edit()
                .putString(KEY_WECHAT_NICK, wechatNick).apply();
    }

    public String getKeyUnionId() {
        return getCurrentUserSetting().getString(KEY_UNION_ID, "");
    }

    public void setKeyUnionId(String unionId) {
        getCurrentUserSetting().edit()
                .putString(KEY_UNION_ID, unionId).apply();
    }



    public String getKeyGuide() {
        return getCurrentUserSetting().getString(KEY_GUIDE, "");
    }

    public void setKeyGuide(String keyguide) {
        getCurrentUserSetting().edit()
                .putString(KEY_GUIDE, keyguide).apply();
    }

    public String getKeyRegion() {
        return getCurrentUserSetting().getString(KEY_REGION, "");
    }

    public void setKeyRegion(String keyRegion) {
        getCurrentUserSetting().edit()
                .putString(KEY_REGION, keyRegion).apply();
    }


    /**
     * -1 is both the default when unset and the value reset writes back.
     */
    public int getCommonCategory() {
        return getCurrentUserSetting().getInt(KEY_COMMON_CATEGORY, -1);
    }

    public void setCommonCategory(int category) {
        getCurrentUserSetting().edit()
                .putInt(KEY_COMMON_CATEGORY, category).apply();
    }
    /**
     * Defaults to 1 when no host type was saved; reset leaves this key alone.
     */
    public int getHostType() {
        return getCurrentUserSetting().getInt(KEY_HOST_TYPE, 1);
    }

    public void setHostType(int type) {
        getCurrentUserSetting().edit()
                .putInt(KEY_HOST_TYPE, type).apply();
    }

    /**
     * Returns only the in-memory bean from save, not a copy rebuilt from the stored keys.
     */
    public ResultRegisterBean getSave () {
        return bean;
    }

    /**
     * bean must be non-null because its getters are read at once. Each field goes through its own
     * setter and apply, so the keys are not updated as one batch, and email is not written here.
     * The user id becomes text via String.valueOf and the guide via concatenation with an empty
     * string.
     */
    public void save (ResultRegisterBean bean) {
        this.bean = bean;
        MiaLog.logE("login ", "user_id = " + bean.getUser_id());
        SettingUtils.getInstance().setKeyUserId(String.valueOf(bean.getUser_id()));
        SettingUtils.getInstance().setKeyToken(bean.getToken());
        SettingUtils.getInstance().setKeyAvatar(bean.getAvatar());
        SettingUtils.getInstance().setKeyAvatarText(bean.getAvatar_text());
        SettingUtils.getInstance().setKeyPhone(bean.getPhone());
        SettingUtils.getInstance().setKeyName(bean.getName());
        SettingUtils.getInstance().setKeyGuide(bean.getGuide() + "");
        SettingUtils.getInstance().setKeyRegion(bean.getRegion());
        SettingUtils.getInstance().setKeyWechatNick(bean.getWechat_nick());
        SettingUtils.getInstance().setKeyUnionId(bean.getWechat_union_id());
    }

    /**
     * Blanks every account key written by save plus email, and sets category and guide view back
     * to their getter defaults. History, know list, tips version, GUID, video flags, region bean,
     * prompt tone, permission time and host type are kept, and the in-memory bean is not cleared.
     */
    public void reset() {
        MiaLog.logE("TAG", "reset acount info");
        SettingUtils.getInstance().setKeyToken("");
        SettingUtils.getInstance().setKeyUserId("");
        SettingUtils.getInstance().setKeyPhone("");
        SettingUtils.getInstance().setKeyAvatar("");
        SettingUtils.getInstance().setKeyAvatarText("");
        SettingUtils.getInstance().setKeyName("");
        SettingUtils.getInstance().setKeyGuide("");
        SettingUtils.getInstance().setKeyRegion("");
        SettingUtils.getInstance().setKeyWechatNick("");
        SettingUtils.getInstance().setKeyUnionId("");
        SettingUtils.getInstance().setKeyEmail("");
        SettingUtils.getInstance().setCommonCategory(-1);
        SettingUtils.getInstance().setShowGuideView(false);

    }

    /**
     * When neither phone nor email is stored, reset runs even if a uid and token exist, so
     * getKeyIsLogin then returns false.
     */
    public void checkNeedReset() {
        if ((getKeyPhone() == null || getKeyPhone().isEmpty())
                && (getKeyEmail() == null || getKeyEmail().isEmpty())) {
            SettingUtils.getInstance().reset();
        }
    }

}
