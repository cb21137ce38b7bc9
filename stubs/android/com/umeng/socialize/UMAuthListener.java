/*
 * Stands in for com.umeng.socialize.UMAuthListener of Umeng's share / third-party sign-in SDK,
 * which is not served here: a small replacement written for this project.
 */
package com.umeng.socialize;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

/**
 * Receives the outcome of {@link UMShareAPI#getPlatformInfo}.
 */
public interface UMAuthListener {

    void onStart(SHARE_MEDIA platform);

    /**
     * @param data the platform's profile: "uid", "name" and "iconurl"
     */
    void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data);

    void onError(SHARE_MEDIA platform, int action, Throwable t);

    void onCancel(SHARE_MEDIA platform, int action);
}
