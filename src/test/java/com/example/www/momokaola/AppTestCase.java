package com.example.www.momokaola;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.example.www.momokaola.api.Const;
import com.example.www.momokaola.api.RetrofitFactory;
import com.example.www.momokaola.api.ServiceApi;
import com.example.www.momokaola.bean.User;
import com.example.www.momokaola.stubserver.StubServer;
import com.example.www.momokaola.util.SharedPreferenceUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/**
 * Shared by the tests: a fresh stub server per test with the app's base URL pointed at it,
 * activities built from the manifest and destroyed afterwards, signing in, and waiting on the
 * main looper for answers that come from io threads.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {

    protected StubServer server;
    private final List<ActivityController<?>> controllers = new ArrayList<>();

    @Before
    public void startServer() throws Exception {
        server = new StubServer(0);
        server.start();
        Const.BASE_URL = "http://127.0.0.1:" + server.getListeningPort() + "/";
    }

    @After
    public void stopServer() {
        for (ActivityController<?> controller : controllers) {
            controller.pause().stop().destroy();
        }
        server.stop();
    }

    protected <T extends Activity> T start(Class<T> cls) {
        return start(cls, new Intent());
    }

    protected <T extends Activity> T start(Class<T> cls, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(cls, intent.setClass(RuntimeEnvironment.getApplication(), cls));
        controllers.add(controller);
        return controller.setup().get();
    }

    /** Makes cls the running task's base activity, which LoginActivity.finish reads. */
    protected static void runningTaskBase(Class<?> cls) {
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.baseActivity = new ComponentName(RuntimeEnvironment.getApplication(), cls);
        ActivityManager am = (ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE);
        shadowOf(am).setTasks(Collections.singletonList(task));
    }

    /** Idles the main looper until the condition holds, for up to five seconds. */
    protected static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 5000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("condition not met in time");
            }
            Thread.sleep(10);
        }
    }

    /** Waits until the latest toast reads text. */
    protected static void waitForToast(String text) throws Exception {
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    protected static ServiceApi api() {
        return RetrofitFactory.getInstance();
    }

    /** Registers an account with the server and signs it in, saved as the login screens save it. */
    protected static String signIn(String phone) {
        ServiceApi api = api();
        String code = (String) api.sendSMS(1, phone).blockingFirst().data;
        api.toRegister(phone, "secret1", code).blockingFirst();
        User user = api.tologin(phone, "secret1").blockingFirst().data;
        SharedPreferenceUtils.putString("token", user.token);
        SharedPreferenceUtils.putString("logintype", user.type);
        return user.token;
    }
}
