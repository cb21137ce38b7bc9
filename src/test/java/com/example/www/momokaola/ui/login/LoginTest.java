/*
 * Walks the login screen and the screens it opens, with the server answering over the API.
 * `grantPhoneState` runs before each test, granting READ_PHONE_STATE and making MainActivity the
 * running task's base, and some tests then change that base. `started` waits until the activity
 * has launched something, then consumes that intent and checks its class, so successive calls see
 * successive starts. The stored token, logintype and imei preferences show the result of each
 * flow, with "0" for a visitor and "1" for a signed-in account. `holdRequests` and
 * `leaveBeforeAnswer` release a server answer only after the screen has gone, so a late answer can
 * be checked.
 */
package com.example.www.momokaola.ui.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;

import com.example.www.momokaola.AppTestCase;
import com.example.www.momokaola.MainActivity;
import com.example.www.momokaola.R;
import com.example.www.momokaola.util.SharedPreferenceUtils;

import io.reactivex.schedulers.TestScheduler;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * Jobs 6 to 9: the login screen, register, phone login and binding a phone.
 */
public class LoginTest extends AppTestCase {

    @Before
    public void grantPhoneState() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        runningTaskBase(MainActivity.class);
    }

    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void type(Activity activity, int id, String text) {
        ((android.widget.EditText) activity.findViewById(id)).setText(text);
    }

    private static String pref(String key) {
        // A missing key reads as "", which the waits below treat as not yet set.
        return SharedPreferenceUtils.getString(key, "");
    }

    private static Intent started(Activity activity, Class<?> cls) throws Exception {
        // Waits because the start happens only after a server answer on another thread.
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(cls, shadowOf(intent).getIntentClass());
        return intent;
    }

    @Test
    public void loginScreenGetsAVisitorTokenAndOpensItsScreens() throws Exception {
        LoginActivity login = start(LoginActivity.class);
        // Opening the screen fetches a visitor token and stores logintype "0" and a non-empty
        // imei.
        waitFor(() -> !pref("token").isEmpty());
        assertEquals("0", pref("logintype"));
        assertFalse(pref("imei").isEmpty());
        int[] buttons = {R.id.tv_register, R.id.tv_login, R.id.tv_look};
        Class<?>[] screens = {RegisterActivity.class, PhoneLoginActivity.class, MainActivity.class};
        // buttons and screens are parallel arrays, and each click's start is consumed before the
        // next click.
        for (int i = 0; i < buttons.length; i++) {
            click(login, buttons[i]);
            started(login, screens[i]);
        }
        assertTrue(login.isFinishing());
    }

    @Test
    public void refusedPhoneStateStillGetsAVisitorToken() throws Exception {
        // Both the app permission and TelephonyManager refuse phone state, yet after the refusal
        // is answered an imei is still stored and a visitor token arrives.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.READ_PHONE_STATE);
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(TelephonyManager.class)).setReadPhoneStatePermission(false);
        LoginActivity login = start(LoginActivity.class);
        var asked = shadowOf(login).getLastRequestedPermission();
        login.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        waitFor(() -> !pref("token").isEmpty());
        assertFalse(pref("imei").isEmpty());
    }

    @Test
    public void aRootLoginScreenOpensTheMainScreenOnce() throws Exception {
        signIn("13800000005");
        // This account already has the platform id bound, so the qq button signs it in without a
        // bind step.
        api().bindingThirdparty("qq_openid_1", 1).blockingFirst();
        runningTaskBase(LoginActivity.class);
        int[] buttons = {R.id.tv_look, R.id.iv_qq};
        // With LoginActivity as the task's base, each button starts MainActivity exactly once, and
        // finishing the screen also starts it.
        for (int button : buttons) {
            LoginActivity login = start(LoginActivity.class);
            click(login, button);
            started(login, MainActivity.class);
            assertNull(shadowOf(login).getNextStartedActivity());
        }
        LoginActivity back = start(LoginActivity.class);
        back.finish();
        started(back, MainActivity.class);
    }

    @Test
    public void platformSignInBindsAPhoneThenSignsInDirectly() throws Exception {
        LoginActivity login = start(LoginActivity.class);
        waitFor(() -> !pref("token").isEmpty());
        String visitorToken = pref("token");
        click(login, R.id.iv_qq);
        // An unbound platform sign-in goes to BindPhoneActivity with type 1.
        Intent toBind = started(login, BindPhoneActivity.class);
        assertEquals(1, toBind.getIntExtra("type", 0));

        BindPhoneActivity bind = start(BindPhoneActivity.class, toBind);
        type(bind, R.id.et_phone, "1380000");
        // The checks run in this order: a short phone number fails when asking for a code, and
        // confirming without a code fails before the password is looked at.
        click(bind, R.id.tv_code);
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
        type(bind, R.id.et_phone, "13800000009");
        click(bind, R.id.tv_sure);
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());
        click(bind, R.id.tv_code);
        // A successful code request stores the code in bind.code and disables the button for a
        // 60-step countdown.
        waitFor(() -> !bind.code.isEmpty() && !bind.mTvCode.isEnabled());
        assertEquals("重新获取(60)", bind.mTvCode.getText().toString());
        type(bind, R.id.et_code, bind.code);
        type(bind, R.id.et_pwd, "12345");
        click(bind, R.id.tv_sure);
        // Five characters are refused, and the next try with six passes.
        assertEquals("请输入6位以上密码", ShadowToast.getTextOfLatestToast());
        type(bind, R.id.et_pwd, "123456");
        click(bind, R.id.tv_sure);
        started(bind, MainActivity.class);
        assertEquals("1", pref("logintype"));
        // Binding signs in, so both the bind and login screens finish.
        assertTrue(bind.isFinishing() && login.isFinishing());

        // Going back to the visitor state shows that the now-bound qq id signs in directly with a
        // new token.
        SharedPreferenceUtils.putString("token", visitorToken);
        SharedPreferenceUtils.putString("logintype", "0");
        LoginActivity again = start(LoginActivity.class);
        click(again, R.id.iv_qq);
        started(again, MainActivity.class);
        assertEquals("1", pref("logintype"));
        assertNotEquals(visitorToken, pref("token"));
    }

    @Test
    public void registerChecksItsInputAndCreatesAnAccount() throws Exception {
        RegisterActivity register = start(RegisterActivity.class);
        type(register, R.id.et_phone, "13800000007");
        click(register, R.id.tv_sure);
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());
        click(register, R.id.tv_code);
        waitFor(() -> smsCode("13800000007") != null);
        // Picks a code that surely differs from the one sent: "111111" if the real one is
        // "000000", otherwise "000000".
        type(register, R.id.et_code, "000000".equals(smsCode("13800000007")) ? "111111" : "000000");
        type(register, R.id.et_pwd, "secret7");
        click(register, R.id.tv_sure);
        waitForToast("验证码错误");
        type(register, R.id.et_code, smsCode("13800000007"));
        click(register, R.id.tv_sure);
        waitForToast("注册成功");
        assertTrue(register.isFinishing());
        // A code of "1" from the login call confirms that the account was created with this
        // password.
        assertEquals("1", api().tologin("13800000007", "secret7").blockingFirst().code);

        RegisterActivity taken = start(RegisterActivity.class);
        type(taken, R.id.et_phone, "13800000007");
        click(taken, R.id.tv_code);
        // A second registration of the same number is refused when the code is requested.
        waitForToast("该手机号已注册");
    }

    @Test
    public void phoneLoginRefusesEmptyOrWrongInputAndSignsIn() throws Exception {
        signIn("13800000008");
        runningTaskBase(LoginActivity.class);
        SharedPreferenceUtils.putString("logintype", "0");
        LoginActivity login = start(LoginActivity.class);
        PhoneLoginActivity phone = start(PhoneLoginActivity.class);
        click(phone, R.id.tv_login);
        // Empty phone and empty password are refused locally in that order, and a wrong password
        // is refused by the server and leaves logintype at "0".
        assertEquals("手机号码不能为空!", ShadowToast.getTextOfLatestToast());
        type(phone, R.id.et_phone, "13800000008");
        click(phone, R.id.tv_login);
        assertEquals("密码不能为空!", ShadowToast.getTextOfLatestToast());
        type(phone, R.id.et_pwd, "wrong1");
        click(phone, R.id.tv_login);
        waitForToast("密码错误");
        assertEquals("0", pref("logintype"));
        type(phone, R.id.et_pwd, "secret1");
        click(phone, R.id.tv_login);
        started(phone, MainActivity.class);
        // A correct password starts MainActivity once and finishes both this screen and the login
        // screen under it.
        assertNull(shadowOf(phone).getNextStartedActivity());
        assertEquals("1", pref("logintype"));
        assertTrue(phone.isFinishing() && login.isFinishing());

        SharedPreferenceUtils.putString("logintype", "0");
        PhoneLoginActivity left = start(PhoneLoginActivity.class);
        type(left, R.id.et_phone, "13800000008");
        type(left, R.id.et_pwd, "secret1");
        // Holding the request lets the screen close first, and the late answer then must not sign
        // in, so logintype stays "0".
        List<TestScheduler> held = holdRequests();
        click(left, R.id.tv_login);
        leaveBeforeAnswer(left, held.get(0));
        assertEquals("0", pref("logintype"));
    }
}
