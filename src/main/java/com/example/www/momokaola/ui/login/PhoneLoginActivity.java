/*
 * Signs in with a phone number and password. onViewClicked rejects empty fields, then toLogin
 * calls tologin on an IO thread and handles the reply on the main thread. On code 1 it records the
 * sign-in with the phone text as id, saves the token and the login type from the reply, and opens
 * MainActivity. It then closes itself and LoginActivity.instance, setting mainOpened first so
 * LoginActivity's finish does not open MainActivity again.
 */
package com.example.www.momokaola.ui.login;

import android.view.View;
import android.widget.EditText;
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
import com.trello.rxlifecycle2.android.ActivityEvent;
import com.umeng.analytics.MobclickAgent;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class PhoneLoginActivity extends BaseActivity {
    @Bind(R.id.iv_back)
    ImageView mIvBack;

    @Bind(R.id.et_phone)
    EditText mEtPhone;
    @Bind(R.id.et_pwd)
    EditText mEtPwd;
    @Bind(R.id.tv_login)
    TextView mTvLogin;

    @Override
    public void initPage() {

    }

    @Override
    public int getLayoutResources() {
        return R.layout.ac_phonelogin;
    }

    @OnClick({R.id.iv_back, R.id.tv_login})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_login:
                String phone = mEtPhone.getText().toString();
                String password = mEtPwd.getText().toString();
                // Only empty strings are rejected; a number of any length or one with spaces goes
                // to the server as typed.
                if ("".equals(phone)) {
                    showToast("手机号码不能为空!");
                    return;
                }
                if ("".equals(password)) {
                    showToast("密码不能为空!");
                    return;
                }
                toLogin(phone, password);
                break;
        }
    }

    private void toLogin(String phone, String password) {
        RetrofitFactory.getInstance().tologin(phone, password)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(this.<BaseEntity<User>>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new Observer<BaseEntity<User>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(BaseEntity<User> user) {
                        // The info text is shown before the code is checked, so it appears for
                        // success and refusal alike.
                        showToast(user.info);
                        if (user.code.equals("1")) {  //登录成功
                            // The id recorded is the phone field's text at the time the reply
                            // arrives.
                            MobclickAgent.onProfileSignIn(mEtPhone.getText().toString());
                            SharedPreferenceUtils.putString("token", user.data.token);
                            // Unlike the third-party paths, which store "1", the login type here
                            // comes from the reply.
                            SharedPreferenceUtils.putString("logintype", user.data.type);
                            redirectActivity(MainActivity.class);
                            finish();
                            LoginActivity.instance.mainOpened = true;
                            LoginActivity.instance.finish();
                        }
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
}
