/*
 * Links a third-party account to a phone number. LoginActivity passes icon, name, id and type
 * extras, the user requests an SMS code, then confirms with phone, code and password.
 * onViewClicked checks the inputs before sendcode or toBind runs. sendcode starts a 60-second
 * countdown on the code button once the server accepts. On success, toBind saves the token, opens
 * MainActivity and closes both this screen and LoginActivity.instance. mdDisposable is shared by
 * the SMS request and the countdown and is disposed in onDestroy.
 */
package com.example.www.momokaola.ui.login;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.example.www.momokaola.MainActivity;
import com.example.www.momokaola.R;
import com.example.www.momokaola.api.RetrofitFactory;
import com.example.www.momokaola.base.BaseActivity;
import com.example.www.momokaola.bean.BaseEntity;
import com.example.www.momokaola.bean.User;
import com.example.www.momokaola.util.SharedPreferenceUtils;
import com.umeng.analytics.MobclickAgent;

import io.reactivex.Flowable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

public class BindPhoneActivity extends BaseActivity {

    @Bind(R.id.tv_title)
    TextView mTvTitle;
    @Bind(R.id.et_code)
    EditText mEtCode;
    @Bind(R.id.tv_code)
    Button mTvCode;
    @Bind(R.id.et_phone)
    EditText mEtPhone;
    @Bind(R.id.et_pwd)
    EditText mEtPwd;
    /**
     * Filled from the data of sendcode's successful reply; initPage resets it to empty for each
     * new screen.
     */
    String code; //返回的验证码
    /**
     * Holds the SMS request subscription first, then the countdown subscription that replaces it,
     * so onDestroy always disposes whichever is current.
     */
    private Disposable mdDisposable;


    @Override
    public void initPage() {
        code = "";
        mTvTitle.setText("关联手机号");
    }

    @Override
    public int getLayoutResources() {
        return R.layout.ac_bindphone;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    @OnClick({R.id.iv_back, R.id.tv_code, R.id.tv_sure})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_code:
                // length() counts characters, so only an 11-character entry passes; the characters
                // themselves are not checked to be digits.
                if (mEtPhone.getText().length() != 11) {
                    showToast("请输入正确的手机号");
                    return;
                }
                sendcode();
                break;
            case R.id.tv_sure:
                if (mEtPhone.getText().length() != 11) {
                    showToast("请输入正确的手机号");
                    return;
                }
                if (mEtCode.getText().length() == 0) {
                    showToast("请输入验证码");
                    return;
                }
                // The password needs at least 6 characters: 5 is rejected, 6 is accepted.
                if (mEtPwd.getText().length() < 6) {
                    showToast("请输入6位以上密码");
                    return;
                }
                toBind();
                break;
        }
    }

    private void toBind() {
        // The icon, name, id and type extras are the ones LoginActivity puts in its bundle when
        // scopeLogin reports no linked phone.
        RetrofitFactory.getInstance().bindAccount(mEtPhone.getText().toString(), mEtCode.getText().toString(),
                getExtras().getString("icon"),getExtras().getString("name"),getExtras().getString("id"),mEtPwd.getText().toString(),getExtras().getInt("type"))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseEntity<User>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(BaseEntity<User> user) {
                        // Only code "1" counts as a successful bind; any other code just falls
                        // through to the info toast.
                        if (user.code.equals("1")) {  //登录成功
                            // Type 1 is recorded as qq and 2 as wx, and every other value,
                            // including 3, is recorded as wb.
                            if (getExtras().getInt("type")==1) {
                                MobclickAgent.onProfileSignIn("qq", getExtras().getString("id"));
                            } else if (getExtras().getInt("type")==2) {
                                MobclickAgent.onProfileSignIn("wx", getExtras().getString("id"));
                            } else {
                                MobclickAgent.onProfileSignIn("wb", getExtras().getString("id"));
                            }
                            SharedPreferenceUtils.putString("token", user.data.token);
                            SharedPreferenceUtils.putString("logintype", "1");
                            redirectActivity(MainActivity.class);
                            finish();
                            // mainOpened is set before LoginActivity.finish runs, so its finish
                            // override does not start a second MainActivity after the one opened
                            // above.
                            LoginActivity.instance.mainOpened = true;
                            LoginActivity.instance.finish();
                        }
                        // The server's info text is shown whether or not the bind succeeded.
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

    private void sendcode() {
        RetrofitFactory.getInstance().sendSMS(4, mEtPhone.getText().toString())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseEntity>() {
                    @Override
                    public void onSubscribe(Disposable disposable) {
                        // Kept until the code is sent, so leaving the screen first drops the answer.
                        mdDisposable = disposable;
                    }

                    @Override
                    public void onNext(BaseEntity baseEntity) {
                        if (baseEntity.code.equals("1")) {
                            code = (String) baseEntity.data;

                            // intervalRange(0, 60, 0, 1, SECONDS) emits 0 through 59, one per
                            // second, starting at once. The label therefore reads 60 on the first
                            // tick and 1 on the last, then doOnComplete restores the button.
                            // Storing the result in mdDisposable lets onDestroy stop the
                            // countdown.
                            mdDisposable = Flowable.intervalRange(0, 60, 0, 1, TimeUnit.SECONDS)
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .doOnNext(new Consumer<Long>() {
                                        @Override
                                        public void accept(Long aLong) throws Exception {
                                            // Disabling on every tick keeps the button blocked for
                                            // the whole minute, so no second code can be requested
                                            // meanwhile.
                                            mTvCode.setEnabled(false);
                                            mTvCode.setText("重新获取(" + (60 - aLong) + ")");
                                        }
                                    })
                                    .doOnComplete(new Action() {
                                        @Override
                                        public void run() throws Exception {
                                            mTvCode.setEnabled(true);
                                            mTvCode.setText("获取验证码");
                                        }
                                    })
                                    .subscribe();
                        }
                        // The info text is shown on both success and refusal; only success starts
                        // the countdown.
                        showToast(baseEntity.info);
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        showToast(throwable.toString());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // It stays null when no code was ever requested.
        if (mdDisposable != null) {
            mdDisposable.dispose();
        }
    }
}
