/*
 * Application subclass that stores itself in a static field when the process starts. It then
 * configures the Umeng SDK, registers WeChat, QQ and Sina Weibo credentials with PlatformConfig,
 * turns on SDK logging and applies the Density setup.
 */
package com.example.www.momokaola;

import android.support.multidex.MultiDexApplication;

import com.example.www.momokaola.util.Density;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.socialize.PlatformConfig;

public class AppLication extends MultiDexApplication {


    /**
     * Null until onCreate runs; after that getInstance returns this application object for code
     * that has no Context of its own.
     */
    private static AppLication instance;
    public static AppLication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance=this;
        UMConfigure.init(this, "YOUR_UMENG_APPKEY","umeng",
                UMConfigure.DEVICE_TYPE_PHONE, "");
        PlatformConfig.setWeixin("YOUR_WEIXIN_APPID", "YOUR_WEIXIN_APPSECRET");
        //微信 appid appsecret
        PlatformConfig.setQQZone("YOUR_QQ_APPID", "YOUR_QQ_APPKEY");
        // QQ和Qzone appid appkey
        PlatformConfig.setSinaWeibo("YOUR_WEIBO_APPKEY", "YOUR_WEIBO_APPSECRET", "https://api.weibo.com/oauth2/default.html");
        // 新浪 appid appkey
        UMConfigure.setLogEnabled(true);
        Density.setDensity(this);

    }




}
