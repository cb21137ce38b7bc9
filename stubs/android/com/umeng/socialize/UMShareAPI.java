/*
 * Stands in for com.umeng.socialize.UMShareAPI of Umeng's share / third-party sign-in SDK, which
 * is not served here: a small replacement written for this project. getPlatformInfo stands in for
 * the platform's sign-in: it answers at once with a fixed plain profile for that platform.
 */
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;

public class UMShareAPI {

    /** The action code passed to onComplete for a profile fetch. */
    private static final int ACTION_GET_INFO = 2;

    private static UMShareAPI sInstance;

    private UMShareConfig mConfig;

    private UMShareAPI() {
    }

    /**
     * One instance per process.
     */
    public static synchronized UMShareAPI get(Context context) {
        if (sInstance == null) {
            sInstance = new UMShareAPI();
        }
        return sInstance;
    }

    public void setShareConfig(UMShareConfig config) {
        mConfig = config;
    }

    /**
     * Nothing to hand back: the stand-in sign-in never leaves the app.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    /**
     * Calls listener.onStart, then listener.onComplete with the platform's profile map ("uid",
     * "name", "iconurl"), both synchronously on the calling thread.
     */
    public void getPlatformInfo(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        if (listener == null) {
            return;
        }
        listener.onStart(platform);
        Map<String, String> data = new HashMap<>();
        switch (platform) {
            case QQ:
                data.put("uid", "qq_openid_1");
                data.put("name", "QQ用户");
                break;
            case WEIXIN:
                data.put("uid", "weixin_openid_1");
                data.put("name", "微信用户");
                break;
            default:
                data.put("uid", "sina_openid_1");
                data.put("name", "微博用户");
                break;
        }
        data.put("iconurl", "");
        listener.onComplete(platform, ACTION_GET_INFO, data);
    }
}
