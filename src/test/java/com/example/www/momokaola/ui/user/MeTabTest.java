/*
 * Signs in, opens MainActivity, switches to the me tab and checks that each row starts its own
 * screen, the message row with type "0".
 */
package com.example.www.momokaola.ui.user;

import static org.junit.Assert.assertEquals;

import com.example.www.momokaola.AppTestCase;
import com.example.www.momokaola.MainActivity;
import com.example.www.momokaola.R;

import org.junit.Test;

/** Job 10: the me tab's rows. */
public class MeTabTest extends AppTestCase {

    @Test
    public void eachRowOpensItsScreen() {
        signIn("13800000001");
        MainActivity main = start(MainActivity.class);
        press(main.findViewById(R.id.ll_me));
        press(main.findViewById(R.id.rl_message));
        // started takes the next recorded start off the queue, so each check sees only what the
        // tap just before it started.
        assertEquals("0", started(MyMessageActivity.class).getStringExtra("type"));
        press(main.findViewById(R.id.rl_follow));
        started(MyFollowActivity.class);
        press(main.findViewById(R.id.rl_collect));
        started(MyCollectActivity.class);
        press(main.findViewById(R.id.rl_setting));
        started(SettingActivity.class);
    }
}
