/*
 * Drives SettingActivity against the stub server with a signed-in account: renaming through a
 * dialog, binding and unbinding QQ, an avatar picked after a permission request, clearing the
 * cache, the about page, signing out, and changing the password through ChangePwdActivity with an
 * SMS code. Results are checked on screen and by asking the server through api().
 */
package com.example.www.momokaola.ui.user;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;

import com.example.www.momokaola.AppTestCase;
import com.example.www.momokaola.MainActivity;
import com.example.www.momokaola.R;
import com.example.www.momokaola.ui.WebActivity;
import com.example.www.momokaola.ui.login.LoginActivity;
import com.example.www.momokaola.util.SharedPreferenceUtils;

import io.reactivex.schedulers.TestScheduler;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Jobs 15 and 16: the settings screen and changing the password. */
public class SettingTest extends AppTestCase {

    /**
     * Waiting for the phone number marks the profile answer as handled, so the other fields can be
     * read at once.
     */
    private SettingActivity open() throws Exception {
        signIn("13800000001");
        SettingActivity screen = start(SettingActivity.class);
        waitFor(() -> "13800000001".equals(screen.mTvPhone.getText().toString()));
        return screen;
    }

    @Test
    public void profileNicknameAndQq() throws Exception {
        SettingActivity screen = open();
        assertEquals("用户0001", screen.mTvName.getText().toString());
        press(screen.mRlName);
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText name = dialog.findViewById(R.id.et_content);
        name.setText("");
        press(dialog.findViewById(R.id.btn_ok));
        // Read without waiting, since the empty name is refused on the main thread before any
        // request.
        assertEquals("内容不能为空!", ShadowToast.getTextOfLatestToast());
        name.setText("小白");
        press(dialog.findViewById(R.id.btn_ok));
        waitForToast("修改成功");
        assertEquals("小白", screen.mTvName.getText().toString());
        assertEquals("小白", api().getUserInfo().blockingFirst().data.nickname);

        press(screen.findViewById(R.id.rl_qq));
        waitForToast("绑定成功");
        // scopeLogin with the same openid and type 1 answers "1" while QQ is bound and "0" after
        // unbinding, which checks the binding on the server.
        assertEquals("1", api().scopeLogin("", "", "qq_openid_1", 1).blockingFirst().code);
        press(screen.findViewById(R.id.rl_qq));
        waitForToast("解绑成功");
        assertEquals("0", api().scopeLogin("", "", "qq_openid_1", 1).blockingFirst().code);

        press(screen.mRlName);
        ShadowDialog.getLatestDialog().<EditText>findViewById(R.id.et_content).setText("小黑");
        List<TestScheduler> held = holdRequests();
        press(ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok));
        // The held rename is answered after the screen is left: the server must still keep the new
        // name, and the late answer must not raise an error.
        leaveBeforeAnswer(screen, held.get(0));
        assertEquals("小黑", api().getUserInfo().blockingFirst().data.nickname);
    }

    @Test
    public void avatarNeedsPermissionThenUploads() throws Exception {
        SettingActivity screen = open();
        press(screen.mRlIcon);
        var asked = shadowOf(screen).getLastRequestedPermission();
        // -1 is PackageManager.PERMISSION_DENIED, given for every entry.
        screen.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{-1, -1, -1});
        waitForToast("您没有授权该权限，请在设置中打开授权");
        var app = shadowOf(RuntimeEnvironment.getApplication());
        // The first recorded start is the permission request itself; the null after it shows the
        // refusal opened nothing else.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, app.getNextStartedActivity().getAction());
        assertNull(app.getNextStartedActivity());

        app.grantPermissions(asked.requestedPermissions);
        press(screen.mRlIcon);
        Intent pick = started(MultiImageSelectorActivity.class);
        File image = File.createTempFile("head", ".png");
        // A readable image file is written, so the picked path points at real data for the upload.
        ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", image);
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("select_result", new ArrayList<>(List.of(image.getPath()))));
        waitForToast("修改成功");
        // The profile keeps the upload's server path, not a full URL.
        assertTrue(api().getUserInfo().blockingFirst().data.headimg.startsWith("files/"));
    }

    @Test
    public void cacheAboutPageAndSignOut() throws Exception {
        // 2048 bytes in the cache directory show as "2KB"; after clearing, the text reads "0K" and
        // the file is gone.
        File junk = Files.write(RuntimeEnvironment.getApplication().getCacheDir().toPath().resolve("junk"), new byte[2048]).toFile();
        SettingActivity screen = open();
        assertEquals("2KB", screen.mTvClear.getText().toString());
        press(screen.findViewById(R.id.rl_clearcache));
        until(() -> "0K".equals(screen.mTvClear.getText().toString()));
        assertFalse(junk.exists());
        press(screen.findViewById(R.id.rl_about));
        assertEquals("https://h5.example/web/about-us.html", started(WebActivity.class).getStringExtra("url"));

        MainActivity main = start(MainActivity.class);   // the tab screen, which signing out closes too
        press(screen.findViewById(R.id.bt_exit));
        press(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE));
        // Signing out leaves an empty token and login type "0", which CheckLoginStatus treats as
        // not signed in.
        assertEquals("", SharedPreferenceUtils.getString("token", null));
        assertEquals("0", SharedPreferenceUtils.getString("logintype", null));
        started(LoginActivity.class);
        assertTrue(screen.isFinishing() && main.isFinishing());
    }

    @Test
    public void changePasswordWithSmsCode() throws Exception {
        press(open().mRlPwd);
        // Started from the recorded intent, so it gets the phone extra SettingActivity put in.
        ChangePwdActivity change = start(ChangePwdActivity.class, started(ChangePwdActivity.class));
        press(change.findViewById(R.id.tv_code));
        waitForToast("发送成功");
        ((EditText) change.findViewById(R.id.et_pwd)).setText("newpass1");
        EditText code = change.findViewById(R.id.et_code);
        // Seven digits can't match the six-digit code the stub server sends, so the change is
        // refused.
        code.setText("1234567");
        press(change.findViewById(R.id.tv_sure));
        waitForToast("验证码错误");
        // The real code, taken from the stub server's output captured since the test began.
        code.setText(smsCode("13800000001"));
        press(change.findViewById(R.id.tv_sure));
        waitForToast("密码修改成功");
        assertTrue(change.isFinishing());
        // Signing in with the new password answering "1" shows the server changed it.
        assertEquals("1", api().tologin("13800000001", "newpass1").blockingFirst().code);
    }
}
