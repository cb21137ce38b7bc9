package com.example.www.momokaola.ui.user;

import android.widget.TextView;

import com.example.www.momokaola.R;
import com.example.www.momokaola.api.RetrofitFactory;
import com.example.www.momokaola.bean.BaseEntity;
import com.example.www.momokaola.ui.login.RegisterActivity;

import io.reactivex.Observable;

/**
 * The register screen's form for a new password: the phone is the "phone" extra from
 * SettingActivity, the SMS code has the reset note type 2, and the form goes to updatePassword.
 */
public class ChangePwdActivity extends RegisterActivity {

    @Override
    public void initPage() {
        mTvTitle.setText("修改密码");
        mEtPhone.setText(getExtras().getString("phone"));
        mEtPhone.setEnabled(false);
        mEtPwd.setHint("请输入新密码（6位以上）");
        ((TextView) findViewById(R.id.tv_sure)).setText("确定");
    }

    @Override
    protected int noteType() {
        return 2;
    }

    @Override
    protected Observable<BaseEntity> submit(String phone, String password, String code) {
        return RetrofitFactory.getInstance().updatePassword(password, code, phone);
    }
}
