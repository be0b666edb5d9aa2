// Stand-in for Umeng share's SHARE_MEDIA (not served here): the platforms the app names.
package com.umeng.socialize.bean;

/** 分享 / 授权平台 */
public enum SHARE_MEDIA {
    WEIXIN,
    WEIXIN_CIRCLE,
    QZONE
}
