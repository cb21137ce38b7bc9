/*
 * Builds follow relations between numbered accounts over the API, then checks MyFollowActivity and
 * MyFollowFragment. `account` signs a phone in and answers its id. Each later API call then acts
 * as that phone, so the order of signIn and followUser calls decides who follows whom. Lists show
 * the newest relation first, with one label per row for followed, mutual or follow-back. held
 * request schedulers are answered out of order to show that an answer is applied to the tab that
 * asked for it, not to the tab now showing.
 */
package com.example.www.momokaola.ui.user;

import static com.example.www.momokaola.ui.user.CollectTest.tap;
import static org.junit.Assert.assertEquals;

import android.support.v7.widget.RecyclerView;

import com.example.www.momokaola.AppTestCase;
import com.example.www.momokaola.R;

import io.reactivex.schedulers.TestScheduler;

import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Jobs 12 and 13: the follow and fans lists. */
public class FollowTest extends AppTestCase {

    /** Signs phone in and answers its account id. */
    private static String account(String phone) {
        signIn(phone);
        return api().getUserInfo().blockingFirst().data.id;
    }

    @Test
    public void unfollowFollowAndFollowBack() throws Exception {
        String me = account("13800000001");
        String b = account("13800000002");
        api().followUser(me).blockingFirst();
        String c = account("13800000003");
        account("13800000004");
        api().followUser(me).blockingFirst();
        signIn("13800000001");
        api().followUser(b).blockingFirst();
        api().followUser(c).blockingFirst();
        MyFollowActivity screen = start(MyFollowActivity.class);
        RecyclerView list = screen.mRecyclerView;
        // The follow tab lists 0003 first as followed and 0002 second as mutual. The tap on row 0
        // unfollows and then follows again.
        waitText(list, 0, R.id.nickname, "用户0003");
        waitText(list, 0, R.id.tv_follow, "已关注");
        waitText(list, 1, R.id.tv_follow, "互相关注");
        tap(list, R.id.tv_follow, "关注", "已关注");

        press(screen.mTvTxt2);
        // The fans tab lists 0004 first with the follow-back label, and the tap on it follows
        // back.
        waitText(list, 0, R.id.nickname, "用户0004");
        waitText(list, 0, R.id.tv_follow, "回关");
        waitText(list, 1, R.id.tv_follow, "已关注");
        tap(list, R.id.tv_follow, "已关注");
    }

    @Test
    public void fragmentShowsThePagedListOfItsType() throws Exception {
        String me = account("13800000001");
        // Phones 13800000010 to 13800000020 give 11 fans, so 0020 comes first, the first page
        // holds 10 and load-more adds the eleventh.
        for (int n = 10; n <= 20; n++) {
            account("138000000" + n);
            api().followUser(me).blockingFirst();
        }
        signIn("13800000001");
        MyFollowFragment fans = MyFollowFragment.newInstance();
        fans.getArguments().putString("type", "findFansByPage.do");
        show(fans);
        waitText(fans.mRecyclerView, 0, R.id.nickname, "用户0020");
        waitText(fans.mRecyclerView, 0, R.id.tv_follow, "回关");
        assertEquals(10, fans.mAdapter.getItemCount());
        until(fans.mRefreshLayout::autoLoadMore);
        until(() -> fans.mAdapter.getItemCount() == 11);
    }

    @Test
    public void answersAfterATabSwitchStayWithTheirTab() throws Exception {
        String me = account("13800000001");
        String followed = account("13800000002");
        for (String fan : new String[]{"13800000003", "13800000004"}) {
            account(fan);
            api().followUser(me).blockingFirst();
        }
        signIn("13800000001");
        api().followUser(followed).blockingFirst();
        MyFollowActivity screen = start(MyFollowActivity.class);
        RecyclerView list = screen.mRecyclerView;
        waitText(list, 0, R.id.nickname, "用户0002");
        // Requests are numbered in the order they are made: 0 is the unfollow of 0002 and 1 is the
        // fans list load.
        List<TestScheduler> held = holdRequests();
        cell(list, 0, R.id.tv_follow).performClick();
        screen.onViewClicked(screen.mTvTxt2);
        // Answering the list before the unfollow still shows the unfollow toast and leaves the
        // fans list in place.
        answer(held.get(1));
        answer(held.get(0));
        assertEquals("已取消关注", ShadowToast.getTextOfLatestToast());
        waitText(list, 0, R.id.nickname, "用户0004");
        // Request 2 follows 0004 from the fans tab and request 3 reloads the follow tab.
        cell(list, 0, R.id.tv_follow).performClick();
        screen.onViewClicked(screen.mTvTxt1);
        answer(held.get(2));
        assertEquals("关注成功", ShadowToast.getTextOfLatestToast());
        answer(held.get(3));

        screen.onViewClicked(screen.mTvTxt2);
        screen.onViewClicked(screen.mTvTxt1);
        // The fans load (4) is answered after the follow load (5), and the follow tab still shows
        // only 0004.
        answer(held.get(5));
        answer(held.get(4));
        assertEquals(1, screen.mAdapter.getItemCount());
        waitText(list, 0, R.id.nickname, "用户0004");
    }

    @Test
    public void leavingBeforeTheListArrives() {
        String me = account("13800000001");
        account("13800000002");
        api().followUser(me).blockingFirst();
        signIn("13800000001");
        MyFollowFragment fans = MyFollowFragment.newInstance();
        fans.getArguments().putString("type", "findFansByPage.do");
        // The fragment is left before its answer comes back, and the late answer still puts the
        // one fan in the adapter.
        leaveBeforeAnswer(fans);
        assertEquals(1, fans.mAdapter.getItemCount());
    }
}
