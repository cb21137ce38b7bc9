package com.example.www.momokaola;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.example.www.momokaola.api.Const;
import com.example.www.momokaola.api.RetrofitFactory;
import com.example.www.momokaola.api.ServiceApi;
import com.example.www.momokaola.bean.User;
import com.example.www.momokaola.stubserver.StubServer;
import com.example.www.momokaola.util.SharedPreferenceUtils;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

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
 * main looper for answers that come from io threads. An error that RxJava could hand to no
 * observer, which ends the app on a device, fails the test.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {

    protected StubServer server;
    private final List<ActivityController<?>> controllers = new ArrayList<>();
    private final List<Throwable> crashes = new ArrayList<>();

    private final ByteArrayOutputStream output = new ByteArrayOutputStream();
    private PrintStream systemOut;

    @Before
    public void startServer() throws Exception {
        RxJavaPlugins.setErrorHandler(crashes::add);
        systemOut = System.out;
        System.setOut(new PrintStream(output, true, "UTF-8"));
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
        RxJavaPlugins.reset();
        System.setOut(systemOut);
        System.out.print(output);
        assertEquals(List.of(), crashes);
    }

    /** The last SMS code the stub server sent to phone, read off its output as a user reads an SMS. */
    protected String smsCode(String phone) throws Exception {
        Matcher m = Pattern.compile("SMS code for " + phone + " .*: (\\d{6})").matcher(output.toString("UTF-8"));
        String code = null;
        while (m.find()) {
            code = m.group(1);
        }
        return code;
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

    /** Taps v and idles, so a next ButterKnife tap counts too. */
    protected static void press(View v) {
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** waitFor, letting the main looper's clock run on (animations, delays). */
    protected static void until(Callable<Boolean> condition) throws Exception {
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return condition.call();
        });
    }

    /** The next activity started, which must be cls. */
    protected static Intent started(Class<?> cls) {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** View id of a list's row i as shown, once shown. */
    protected static <V extends View> V cell(RecyclerView list, int i, int id) throws Exception {
        until(() -> list.findViewHolderForAdapterPosition(i) != null);
        return list.findViewHolderForAdapterPosition(i).itemView.findViewById(id);
    }

    /** Waits until text view id of a list's row i reads text. */
    protected static void waitText(RecyclerView list, int i, int id, String text) throws Exception {
        until(() -> text.equals(((TextView) cell(list, i, id)).getText().toString()));
    }

    /** From here on each request waits, on a scheduler of its own in the order made, until answered. */
    protected static List<TestScheduler> holdRequests() {
        List<TestScheduler> held = new ArrayList<>();
        RxJavaPlugins.setIoSchedulerHandler(io -> {
            TestScheduler request = new TestScheduler();
            held.add(request);
            return request;
        });
        return held;
    }

    /** Sends a held request and hands its answer to the main looper's observers. */
    protected static void answer(TestScheduler request) {
        answer(request, () -> { });
    }

    /** Sends a held request, runs first, then hands the answer to the main looper's observers. */
    protected static void answer(TestScheduler request, Runnable first) {
        request.triggerActions();
        first.run();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Shows fragment alone in a plain activity and answers that activity's fragment manager. */
    protected FragmentManager show(Fragment fragment) {
        FragmentManager fm = start(FragmentActivity.class).getSupportFragmentManager();
        fm.beginTransaction().add(android.R.id.content, fragment).commitNow();
        return fm;
    }

    /** Shows fragment and takes it away once its first request is sent, before the answer is handled. */
    protected void leaveBeforeAnswer(Fragment fragment) {
        List<TestScheduler> held = holdRequests();
        FragmentManager fm = show(fragment);
        answer(held.get(0), () -> fm.beginTransaction().remove(fragment).commitNow());
    }

    /** Leaves activity as the back key does once request is sent, before the answer is handled. */
    protected void leaveBeforeAnswer(Activity activity, TestScheduler request) {
        ActivityController<?> screen = controllers.stream().filter(c -> c.get() == activity).findFirst().get();
        controllers.remove(screen);
        answer(request, () -> screen.pause().stop().destroy());
    }

    /** Posts a note through api() and answers its id. */
    protected static String note(String describe, String imgs) {
        return (String) ((Map<?, ?>) api().addCircle(Map.of("describe", describe, "imgs", imgs)).blockingFirst().data).get("circleId");
    }
}
