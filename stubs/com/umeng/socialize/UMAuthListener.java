// Stand-in for Umeng share's UMAuthListener (not served here): the sign-in callbacks UMShareAPI fires.
package com.umeng.socialize;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

/** 第三方授权回调，在主线程触发。 */
public interface UMAuthListener {
    void onStart(SHARE_MEDIA platform);

    /** data: openid, access_token, name, iconurl, unionid */
    void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data);

    void onError(SHARE_MEDIA platform, int action, Throwable t);

    void onCancel(SHARE_MEDIA platform, int action);
}
