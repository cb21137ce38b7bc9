/*
 * Collects a phone number, an SMS code and a password, checks them locally on the sure tap, then
 * sends them through submit and closes the screen when the server answers code "1". The code
 * button checks the phone length and asks sendSMS for a code of noteType. On success it locks the
 * button for a 60-second countdown. noteType and submit are the hooks a subclass overrides to
 * reuse the form, as ChangePwdActivity does for a password reset. One Disposable field holds first
 * the SMS request and then the countdown, and onDestroy disposes whichever it holds.
 */
package com.example.www.momokaola.ui.login;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.example.www.momokaola.R;
import com.example.www.momokaola.api.RetrofitFactory;
import com.example.www.momokaola.base.BaseActivity;
import com.example.www.momokaola.bean.BaseEntity;

import io.reactivex.Flowable;
import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

/**
 * Phone, SMS code (register note type 1) and password make an account; the user then signs in
 * with them.
 */
public class RegisterActivity extends BaseActivity {

    /**
     * These fields are protected so that a subclass's initPage can retitle, prefill or lock them.
     */
    @Bind(R.id.tv_title)
    protected TextView mTvTitle;
    @Bind(R.id.et_phone)
    protected EditText mEtPhone;
    @Bind(R.id.et_code)
    protected EditText mEtCode;
    @Bind(R.id.tv_code)
    protected Button mTvCode;
    @Bind(R.id.et_pwd)
    protected EditText mEtPwd;
    /**
     * Holds the SMS request while it is in flight, then is replaced by the countdown once that
     * starts; onDestroy disposes whichever was stored last.
     */
    private Disposable mdDisposable;

    @Override
    public int getLayoutResources() {
        return R.layout.ac_register;
    }

    @Override
    public void initPage() {
        mTvTitle.setText("注册");
    }

    /**
     * The SMS note type this screen asks a code for.
     */
    protected int noteType() {
        return 1;
    }

    /**
     * Sends the filled-in form; a success is toasted and ends the screen.
     */
    protected Observable<BaseEntity> submit(String phone, String password, String code) {
        return RetrofitFactory.getInstance().toRegister(phone, password, code);
    }

    @OnClick({R.id.iv_back, R.id.tv_code, R.id.tv_sure})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_code:
                // Length is the only phone check, so any 11 characters pass and 10 or 12 are
                // refused.
                if (mEtPhone.getText().length() != 11) {
                    showToast("请输入正确的手机号");
                    return;
                }
                sendcode();
                break;
            case R.id.tv_sure:
                // Checks run phone, then code, then password; the first failure toasts and
                // returns, so each tap shows at most one message.
                if (mEtPhone.getText().length() != 11) {
                    showToast("请输入正确的手机号");
                    return;
                }
                if (mEtCode.getText().length() == 0) {
                    showToast("请输入验证码");
                    return;
                }
                // Six characters is the minimum: a 5-character password is refused, a 6-character
                // one passes.
                if (mEtPwd.getText().length() < 6) {
                    showToast("请输入6位以上密码");
                    return;
                }
                toRegister();
                break;
        }
    }

    private void toRegister() {
        submit(mEtPhone.getText().toString(), mEtPwd.getText().toString(), mEtCode.getText().toString())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseEntity>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(BaseEntity entity) {
                        showToast(entity.info);
                        // The server's info text is always toasted, but only code "1" closes the
                        // screen, so a rejected code leaves the form filled for another try.
                        if (entity.code.equals("1")) {
                            finish();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Network and parse failures surface as the exception's text.
                        showToast(e.toString());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    private void sendcode() {
        // The phone is read when the tap happens, so editing it afterwards does not change the
        // request already sent.
        RetrofitFactory.getInstance().sendSMS(noteType(), mEtPhone.getText().toString())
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
                        // Only code "1" starts the countdown; on any other code the button stays
                        // usable. The info is toasted in both cases.
                        if (baseEntity.code.equals("1")) {
                            // The button stays disabled for 60 s, counting down.
                            mdDisposable = Flowable.intervalRange(0, 60, 0, 1, TimeUnit.SECONDS)
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .doOnNext(new Consumer<Long>() {
                                        @Override
                                        public void accept(Long aLong) throws Exception {
                                            // Disabling on every tick, including the first tick at
                                            // 0 s, blocks a second request while the countdown
                                            // runs.
                                            mTvCode.setEnabled(false);
                                            // intervalRange emits 0 to 59 one second apart,
                                            // starting at once, so the label counts from 60 down
                                            // to 1. doOnComplete re-enables the button after the
                                            // tick that shows 1.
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
        // The field is null when no code was ever requested. Disposing stops a pending SMS answer
        // or a running countdown, so neither touches the views after the screen is gone.
        if (mdDisposable != null) {
            mdDisposable.dispose();
        }
    }
}
