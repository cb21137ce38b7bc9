/*
 * Stands in for com.umeng.socialize.bean.SHARE_MEDIA of Umeng's share / third-party sign-in SDK,
 * which is not served here: a small replacement written for this project. Only the platforms the
 * app signs in with.
 */
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    WEIXIN,
    QQ,
    SINA
}
