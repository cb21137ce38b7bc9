/*
 * Entry screen for signing in. initPage gets a device id, with a stored fallback, and requests a
 * token for it through visitor. The buttons open the register or phone-login screens, start a QQ,
 * WeChat or Weibo authorization through the UMeng share API, or go straight to MainActivity. After
 * authorization, umAuthListener sends the profile to scopeLogin. Code 0 hands the profile to
 * BindPhoneActivity, and code 1 stores the token and opens MainActivity. The static instance lets
 * the other login screens close this one, and mainOpened keeps the finish override from opening
 * MainActivity twice.
 */
package com.example.www.momokaola.ui.login;

import android.Manifest;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.example.www.momokaola.MainActivity;
import com.example.www.momokaola.R;
import com.example.www.momokaola.api.RetrofitFactory;
import com.example.www.momokaola.base.BaseActivity;
import com.example.www.momokaola.bean.BaseEntity;
import com.example.www.momokaola.bean.User;
import com.example.www.momokaola.util.SharedPreferenceUtils;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareConfig;
import com.umeng.socialize.bean.SHARE_MEDIA;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.Map;

public class LoginActivity extends BaseActivity {
    @Bind(R.id.tv_register)
    TextView mBtRegister;
    @Bind(R.id.tv_login)
    TextView mBtLogin;
    @Bind(R.id.iv_weixin)
    ImageView mIvWeixin;
    @Bind(R.id.iv_weibo)
    ImageView mIvWeibo;
    @Bind(R.id.iv_qq)
    ImageView mIvQq;

    UMShareAPI mShareAPI;

    /**
     * The device id sent to visitor; when the phone gives none it is replaced by a stored
     * millisecond timestamp.
     */
    String imei = "";
    String userIcon = "", nickName = "", unionId = "";
    /**
     * Set by onViewClicked just before doAuth: 1 for QQ, 2 for WeChat, 3 for Weibo. It is sent to
     * scopeLogin and forwarded to BindPhoneActivity.
     */
    int type;

    /**
     * Receives the result of getPlatformInfo started in doAuth; onActivityResult must forward
     * results to the share API for these callbacks to arrive.
     */
    private UMAuthListener umAuthListener = new UMAuthListener() {
        //授权开始的回调
        @Override
        public void onStart(SHARE_MEDIA share_media) {

        }

        //授权成功的回调
        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
            // The profile's name, iconurl and uid values are kept in fields so onNext can still
            // put them into the bundle after the asynchronous request.
            nickName = data.get("name");
            userIcon = data.get("iconurl");
            unionId = data.get("uid");
            RetrofitFactory.getInstance().scopeLogin(userIcon, nickName, unionId, type)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<BaseEntity<User>>() {
                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onNext(BaseEntity<User> user) {
                            // This screen stays open under BindPhoneActivity, which closes it
                            // later through instance once the bind succeeds.
                            if (user.code.equals("0")) {  //没有关联手机号
                                Bundle bundle = new Bundle();
                                bundle.putString("icon", userIcon);
                                bundle.putString("name", nickName);
                                bundle.putString("id", unionId);
                                bundle.putInt("type", type);
                                redirectActivity(BindPhoneActivity.class, bundle);
                            } else if (user.code.equals("1")) {  //登录成功
                                if (type == 1) {
                                    MobclickAgent.onProfileSignIn("qq", unionId);
                                } else if (type == 2) {
                                    MobclickAgent.onProfileSignIn("wx", unionId);
                                } else {
                                    MobclickAgent.onProfileSignIn("wb", unionId);
                                }
                                SharedPreferenceUtils.putString("token", user.data.token);
                                SharedPreferenceUtils.putString("logintype", "1");
                                // Set before finish so the finish override skips starting another
                                // MainActivity.
                                mainOpened = true;
                                redirectActivity(MainActivity.class);
                                finish();
                                LoginActivity.instance.finish();
                            }
                            showToast(user.info);
                        }

                        @Override
                        public void onError(Throwable e) {
                            showToast(e.toString());
                        }

                        @Override
                        public void onComplete() {

                        }
                    });
        }

        //授权失败的回调
        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {
            showToast(t.toString());
        }

        //授权取消的回调
        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {
            showToast("取消授权");
        }
    };

    /**
     * Set to the newest instance in initPage. BindPhoneActivity and PhoneLoginActivity use it to
     * close this screen after their own sign-in succeeds.
     */
    public static LoginActivity instance;
    /**
     * Set once a sign-in or the look-around button has opened the main screen, so finish opens it
     * no more.
     */
    public boolean mainOpened;

    @Override
    public void initPage() {
        mShareAPI = UMShareAPI.get(this);
        UMShareConfig config = new UMShareConfig();
        // With this option, getPlatformInfo authorizes first and then fetches the profile in one
        // call.
        config.isNeedAuthOnGetUserInfo(true);
        UMShareAPI.get(this).setShareConfig(config);

        instance = this;
        SharedPreferenceUtils.putString("login", "1");
        new RxPermissions(this)
                .request(Manifest.permission.READ_PHONE_STATE)
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean granted) throws Exception {
                        TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
                        // getDeviceId is called only when the permission was granted.
                        imei = granted ? tm.getDeviceId() : null;
                        // a refused permission, or a device without telephony, gives no id
                        if (imei == null) {
                            imei = "";
                        }
                        // There are three outcomes. A real device id is used as is. With no id and
                        // nothing stored, the current time in milliseconds becomes the id and is
                        // saved under imei. With no id but a stored one, the stored value is
                        // reused, so the same fallback id persists across launches.
                        if (imei.equals("") && SharedPreferenceUtils.getString("imei", "").equals("")) {
                            imei = System.currentTimeMillis() + "";
                            SharedPreferenceUtils.putString("imei", imei);
                        } else if (imei.equals("")) {
                            imei = SharedPreferenceUtils.getString("imei", "");
                        }
                        RetrofitFactory.getInstance().visitor(imei)
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new Observer<BaseEntity<User>>() {
                                    @Override
                                    public void onSubscribe(Disposable d) {

                                    }

                                    @Override
                                    public void onNext(BaseEntity<User> user) {
                                        // The visitor token and type are stored on every reply; a
                                        // later sign-in on any login screen overwrites them.
                                        SharedPreferenceUtils.putString("token", user.data.token);
                                        SharedPreferenceUtils.putString("logintype", user.data.type);
                                    }

                                    @Override
                                    public void onError(Throwable e) {
                                        showToast(e.toString());
                                    }

                                    @Override
                                    public void onComplete() {

                                    }
                                });
                    }
                });
    }

    @Override
    public int getLayoutResources() {
        return R.layout.ac_login;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarding the result lets the share API finish the authorization and call
        // umAuthListener.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @OnClick({R.id.tv_register, R.id.tv_login, R.id.iv_weixin, R.id.iv_qq, R.id.iv_weibo, R.id.tv_look})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_register:
                redirectActivity(RegisterActivity.class);
                break;
            case R.id.tv_login:
                redirectActivity(PhoneLoginActivity.class);
                break;
            case R.id.iv_weixin:
                type = 2;
                doAuth(SHARE_MEDIA.WEIXIN);
                break;
            case R.id.iv_qq:
                type = 1;
                doAuth(SHARE_MEDIA.QQ);
                break;
            case R.id.iv_weibo:
                type = 3;
                doAuth(SHARE_MEDIA.SINA);
                break;
            case R.id.tv_look:
                // Set before finish so the override does not open a second MainActivity after the
                // one opened here.
                mainOpened = true;
                redirectActivity(MainActivity.class);
                finish();
                break;
        }
    }

    private void doAuth(SHARE_MEDIA share_media) {
        //授权加获取资料时使用
        mShareAPI.getPlatformInfo(this, share_media, umAuthListener);
    }

    /**
     * Also runs when BindPhoneActivity or PhoneLoginActivity close this screen through instance.
     * getRunningTasks(1) returns the current task, and its baseActivity is that task's root.
     */
    @Override
    public void finish() {
        super.finish();
        Intent intent = new Intent();
        ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        String name = am.getRunningTasks(1).get(0).baseActivity
                .getClassName();

        // Leaving a login screen that is the task's root opens the main screen, unless it is open
        // already.
        if (!mainOpened && !MainActivity.class.getName().equals(name)) {
            intent.setClass(LoginActivity.this, MainActivity.class);
            redirectActivity(intent);
        }
    }


}
