package com.example.www.momokaola;

import android.content.Context;

import com.example.www.momokaola.api.Const;
import com.example.www.momokaola.util.SharedPreferenceUtils;

import org.greenrobot.eventbus.EventBus;

public class CheckLoginStatus {

    /**
     * True when the saved login type is a signed-in account ("1"). Otherwise, with toLogin set,
     * posts "tologin" so MainActivity opens the login screen. The last flag is unused by callers.
     */
    public static boolean checkStatus(Context context, boolean toLogin, boolean finish) {
        if ("1".equals(SharedPreferenceUtils.getString(Const.LOGINTYPE, "0"))) {
            return true;
        }
        if (toLogin) {
            EventBus.getDefault().post(new MessageEvent("tologin"));
        }
        return false;
    }
}
