// Stand-in for Umeng share's UMShareAPI (not served here): a plain WeChat sign-in that answers with a stand-in WeChat identity.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;

/**
 * 微信登录 / 分享服务的替身。没有微信客户端可调起，getPlatformInfo 直接在主线程
 * 以一个固定的替身微信身份完成授权（onStart 后 onComplete）。
 */
public class UMShareAPI {
    /** 获取用户资料的授权动作序号 */
    private static final int ACTION_GET_PROFILE = 2;

    /** 替身微信身份 */
    private static final String STAND_IN_OPENID = "stand-in-wx-openid";
    private static final String STAND_IN_UNIONID = "stand-in-wx-unionid";
    private static final String STAND_IN_ACCESS_TOKEN = "stand-in-wx-access-token";
    private static final String STAND_IN_NAME = "微信用户";

    private static UMShareAPI sInstance;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static synchronized UMShareAPI get(Context context) {
        if (sInstance == null) {
            sInstance = new UMShareAPI();
        }
        return sInstance;
    }

    public void getPlatformInfo(Activity activity, final SHARE_MEDIA platform, final UMAuthListener listener) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // Any platform, QZONE included, gets the same WeChat-style identity here, and
                // onError and onCancel never fire; the real UMShareAPI asks the chosen platform's
                // client instead.
                listener.onStart(platform);
                Map<String, String> data = new HashMap<>();
                data.put("openid", STAND_IN_OPENID);
                data.put("unionid", STAND_IN_UNIONID);
                data.put("access_token", STAND_IN_ACCESS_TOKEN);
                data.put("name", STAND_IN_NAME);
                data.put("iconurl", "");
                listener.onComplete(platform, ACTION_GET_PROFILE, data);
            }
        });
    }

    /** 授权结果在 getPlatformInfo 中已经给出，这里接受并忽略。 */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
