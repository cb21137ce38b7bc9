/*
 * Drives MainActivity under Robolectric through its bottom tabs, the add popup, the back key and
 * login events posted on the default EventBus. The helpers share one pattern: `click` runs the
 * view's listener and then drains the main looper, so posted work has finished before any
 * assertion runs. `startedClass` removes the next started intent from the activity's queue, so a
 * later `assertNull` proves nothing else was launched. A `logintype` of "1" in
 * SharedPreferenceUtils is what these tests set to count as signed in.
 */
package com.example.www.momokaola;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.widget.PopupWindow;

import cn.jzvd.JZVideoPlayer;
import cn.jzvd.JZVideoPlayerManager;
import cn.jzvd.JZVideoPlayerStandard;

import com.example.www.momokaola.ui.add.AddPicTopicActivity;
import com.example.www.momokaola.ui.add.AddTxtActivity;
import com.example.www.momokaola.ui.add.AddVideoActivity;
import com.example.www.momokaola.ui.bring.BringFragment;
import com.example.www.momokaola.ui.login.LoginActivity;
import com.example.www.momokaola.ui.user.SettingActivity;
import com.example.www.momokaola.ui.user.UserFragment;
import com.example.www.momokaola.util.SharedPreferenceUtils;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class MainActivityTest extends AppTestCase {

    /**
     * Answers the first fragment that is not hidden, or null when there is none. This relies on
     * the activity keeping one tab visible by hiding the others.
     */
    private static Fragment shown(MainActivity main) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (!f.isHidden()) {
                return f;
            }
        }
        return null;
    }

    private static void click(android.view.View view) {
        view.performClick();
        // Without idling, runnables the click posts would still be queued when the assertions run.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Class<?> startedClass(MainActivity main) {
        // getNextStartedActivity consumes the intent, so each call sees only starts made since the
        // last one.
        Intent intent = shadowOf(main).getNextStartedActivity();
        return intent == null ? null : shadowOf(intent).getIntentClass();
    }

    @Test
    public void tabsShowTheirFragmentAndTheMeTabNeedsSignIn() {
        MainActivity main = start(MainActivity.class);
        click(main.mLlBring);
        assertTrue(shown(main) instanceof BringFragment);
        // The selected tab's text takes title_click and the other tabs keep title_bg.
        assertEquals(main.getResources().getColor(R.color.title_click), main.mTvBring.getCurrentTextColor());
        assertEquals(main.getResources().getColor(R.color.title_bg), main.mTvFind.getCurrentTextColor());

        // While signed out, the me tab leaves BringFragment visible and launches LoginActivity
        // instead.
        click(main.mLlMe);
        assertTrue(shown(main) instanceof BringFragment);
        assertEquals(LoginActivity.class, startedClass(main));

        SharedPreferenceUtils.putString("logintype", "1");
        // With logintype "1" the same tap switches fragments and starts nothing.
        click(main.mLlMe);
        assertTrue(shown(main) instanceof UserFragment);
        assertNull(startedClass(main));
    }

    @Test
    public void addPopupOpensThePostScreens() {
        MainActivity main = start(MainActivity.class);
        click(main.mLlAdd);
        PopupWindow popup = main.window;
        assertTrue(popup.isShowing());
        // The window is dimmed to alpha 0.6 while the popup shows.
        assertEquals(0.6f, main.getWindow().getAttributes().alpha, 0.001f);
        click(main.mLlAdd);
        // A second tap keeps the same PopupWindow instance rather than building a new one.
        assertSame(popup, main.window);

        int[] buttons = {R.id.iv_txt, R.id.iv_pic, R.id.iv_video};
        Class<?>[] screens = {AddTxtActivity.class, AddPicTopicActivity.class, AddVideoActivity.class};
        // buttons and screens are parallel arrays. Each button dismisses the popup, restores alpha
        // 1 and starts its screen, and the popup is reopened for the next round.
        for (int i = 0; i < buttons.length; i++) {
            click(main.window.getContentView().findViewById(buttons[i]));
            assertFalse(main.window.isShowing());
            assertEquals(1f, main.getWindow().getAttributes().alpha, 0.001f);
            assertEquals(screens[i], startedClass(main));
            click(main.mLlAdd);
        }
        // The close button only dismisses, so no screen is started.
        click(main.window.getContentView().findViewById(R.id.iv_close));
        assertFalse(main.window.isShowing());
        assertNull(startedClass(main));
    }

    @Test
    public void firstBackPressAsksForASecond() {
        MainActivity main = start(MainActivity.class);
        JZVideoPlayer player = new JZVideoPlayerStandard(main);
        // A fullscreen player registered as first floor makes the first back press leave
        // fullscreen, which clears the first floor and shows no toast.
        player.currentScreen = JZVideoPlayer.SCREEN_WINDOW_FULLSCREEN;
        JZVideoPlayerManager.setFirstFloor(player);
        assertTrue(main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertNull(JZVideoPlayerManager.getFirstFloor());
        assertNull(ShadowToast.getTextOfLatestToast());

        // With no fullscreen player, the next press shows the press-again toast and the activity
        // keeps running.
        assertTrue(main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertEquals("再按一次退出", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
    }

    @Test
    public void loginEventsOpenTheLoginScreen() {
        MainActivity main = start(MainActivity.class);
        // The asserts right after each post rely on delivery finishing before post returns.
        // "tologin" opens login silently, "other" is ignored, and "needlogin" also shows the
        // expiry toast.
        EventBus.getDefault().post(new MessageEvent("tologin"));
        assertEquals(LoginActivity.class, startedClass(main));
        assertNull(ShadowToast.getTextOfLatestToast());
        EventBus.getDefault().post(new MessageEvent("other"));
        assertNull(startedClass(main));
        EventBus.getDefault().post(new MessageEvent("needlogin"));
        assertEquals(LoginActivity.class, startedClass(main));
        assertEquals("登录过期，请重新登录", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void goneSessionOpensTheLoginScreen() throws Exception {
        MainActivity main = start(MainActivity.class);
        // A token the server does not know makes SettingActivity's request answer with an expired
        // session, and the still-running MainActivity reacts by starting LoginActivity.
        SharedPreferenceUtils.putString("token", "gone");
        start(SettingActivity.class);
        waitForToast("登录过期，请重新登录");
        assertEquals(LoginActivity.class, startedClass(main));
    }
}
