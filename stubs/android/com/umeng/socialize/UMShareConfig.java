/*
 * Stands in for com.umeng.socialize.UMShareConfig of Umeng's share / third-party sign-in SDK,
 * which is not served here: a small replacement written for this project. The setting is only
 * kept; the stand-in sign-in does not depend on it.
 */
package com.umeng.socialize;

public class UMShareConfig {

    private boolean mNeedAuthOnGetUserInfo;

    public UMShareConfig isNeedAuthOnGetUserInfo(boolean needAuth) {
        mNeedAuthOnGetUserInfo = needAuth;
        return this;
    }
}
