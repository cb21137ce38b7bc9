/*
 * Stands in for com.umeng.socialize.PlatformConfig of Umeng's share / third-party sign-in SDK,
 * which is not served here: a small replacement written for this project. The platform keys are
 * only kept; no platform is contacted.
 */
package com.umeng.socialize;

public class PlatformConfig {

    private static String sWeixinId, sWeixinSecret;
    private static String sQQId, sQQKey;
    private static String sSinaKey, sSinaSecret, sSinaRedirectUrl;

    public static void setWeixin(String appId, String appSecret) {
        sWeixinId = appId;
        sWeixinSecret = appSecret;
    }

    public static void setQQZone(String appId, String appKey) {
        sQQId = appId;
        sQQKey = appKey;
    }

    public static void setSinaWeibo(String appKey, String appSecret, String redirectUrl) {
        sSinaKey = appKey;
        sSinaSecret = appSecret;
        sSinaRedirectUrl = redirectUrl;
    }
}
