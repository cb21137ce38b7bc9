/*
 * Tests the message screens against the stub server: one account posts notes, a second praises or
 * collects them, and the first signs back in to read the messages those actions leave. The tests
 * cover a message moving to the read page once its web page opens, a failed load-more asked for
 * again, a fragment taken away before its list arrives, and a recycled adapter row that must show
 * only its own image and time.
 */
package com.example.www.momokaola.ui.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.RecyclerView;
import android.widget.FrameLayout;

import com.example.www.momokaola.AppTestCase;
import com.example.www.momokaola.R;
import com.example.www.momokaola.api.Const;
import com.example.www.momokaola.bean.Message;
import com.example.www.momokaola.ui.WebActivity;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItemAdapter;
import com.scwang.smart.refresh.layout.constant.RefreshState;

import java.util.ArrayList;
import java.util.GregorianCalendar;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** Job 14: unread and read messages; opening an unread one marks it read. */
public class MessageTest extends AppTestCase {

    @Test
    public void openingAnUnreadMessageMovesItToRead() throws Exception {
        signIn("13800000001");
        String id = note("我的猫", "");
        signIn("13800000002");
        api().praiseCircle(id).blockingFirst();
        api().collectionCircle(id).blockingFirst();
        // Signing back in as the note's owner; the token is kept because the opened page's URL
        // must carry it.
        String token = signIn("13800000001");
        MyMessageActivity screen = start(MyMessageActivity.class, new Intent().putExtra("type", "0"));
        FragmentPagerItemAdapter pages = (FragmentPagerItemAdapter) screen.mViewpager.getAdapter();
        MyMessageFragment unread = (MyMessageFragment) pages.getPage(0);
        MyMessageFragment read = (MyMessageFragment) pages.getPage(1);
        RecyclerView list = unread.mRecyclerView;
        // The collection, made after the praise, is expected in row 0 and the praise in row 1.
        waitText(list, 0, R.id.tv_content, "收藏了你的随记");
        waitText(list, 1, R.id.tv_content, "赞了你的随记");
        waitText(list, 0, R.id.tv_title, "我的猫");
        assertEquals(0, read.mAdapter.getItemCount());

        press(cell(list, 0, R.id.rlbg));
        Intent web = started(WebActivity.class);
        assertEquals("0", web.getStringExtra("read"));
        assertEquals("https://h5.app.example/apph5/find-article-details.html?id=" + id + "&token=" + token,
                web.getStringExtra("url"));
        // After the web screen starts, the server's unread page 1 is awaited to shrink from two
        // messages to one.
        start(WebActivity.class, web);
        until(() -> api().getMessage("0", 1).blockingFirst().data.size() == 1);
        // autoRefresh answers false when it can't begin a refresh, so until keeps calling it until
        // one starts.
        until(read.mRefreshLayout::autoRefresh);
        waitText(read.mRecyclerView, 0, R.id.tv_content, "收藏了你的随记");

        // The unread list hasn't reloaded since the first tap, so row 1 still holds the praise.
        press(cell(list, 1, R.id.rlbg));
        start(WebActivity.class, started(WebActivity.class));
        until(() -> api().getMessage("0", 1).blockingFirst().data.isEmpty());
        until(unread.mRefreshLayout::autoRefresh);
        // Waits for the refresh to settle, so the count is read after the answer is handled.
        until(() -> unread.mRefreshLayout.getState() == RefreshState.None);
        assertEquals(0, unread.mAdapter.getItemCount());
    }

    private static MyMessageFragment unread() {
        MyMessageFragment unread = MyMessageFragment.newInstance();
        unread.getArguments().putString("type", "0");
        return unread;
    }

    @Test
    public void aFailedLoadMoreIsAskedForAgain() throws Exception {
        signIn("13800000001");
        List<String> notes = new ArrayList<>();
        for (int n = 1; n <= 11; n++) {
            notes.add(note("n" + n, ""));
        }
        signIn("13800000002");
        for (String id : notes) {
            api().praiseCircle(id).blockingFirst();
        }
        signIn("13800000001");
        MyMessageFragment unread = unread();
        show(unread);
        until(() -> unread.mAdapter.getItemCount() == 10);
        String server = Const.BASE_URL;
        // With the base URL pointed at port 1 the load-more is expected to fail, leaving the
        // layout back at None.
        Const.BASE_URL = "http://127.0.0.1:1/";
        until(unread.mRefreshLayout::autoLoadMore);
        until(() -> unread.mRefreshLayout.getState() == RefreshState.None);
        Const.BASE_URL = server;
        until(unread.mRefreshLayout::autoLoadMore);
        // Eleven praised notes give a first page of 10; reaching 11 = 10 + 1 shows the retry asked
        // for the failed page again, while skipping past it would leave 10.
        until(() -> unread.mAdapter.getItemCount() == 11);
    }

    @Test
    public void leavingBeforeTheListArrives() {
        signIn("13800000001");
        String id = note("我的猫", "");
        signIn("13800000002");
        api().praiseCircle(id).blockingFirst();
        signIn("13800000001");
        MyMessageFragment unread = unread();
        // The answer is handed over after the fragment is removed; it must still fill the adapter
        // with the one praise, and the shared teardown fails on any error RxJava could not
        // deliver.
        leaveBeforeAnswer(unread);
        assertEquals(1, unread.mAdapter.getItemCount());
    }

    @Test
    public void aReboundRowShowsItsOwnImageAndTime() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        MyMessageAdapter adapter = new MyMessageAdapter(app);
        adapter.addAll(List.of(message("android.resource://" + app.getPackageName() + "/" + R.mipmap.index_find),
                message(null)));
        MyMessageAdapter.IndexViewHolder row = adapter.onCreateViewHolder(new FrameLayout(app), 0);
        adapter.onBindViewHolder(row, 0);
        until(() -> row.mIvImage.getDrawable() instanceof BitmapDrawable);
        adapter.onBindViewHolder(row, 1);
        // Rebinding to the message without images must drop the bitmap the row kept from message
        // 0.
        assertFalse(row.mIvImage.getDrawable() instanceof BitmapDrawable);
        assertEquals("2026-12-17 15:30:00", row.mTvTime.getText().toString());
    }

    /** A message sent at 15:30, with image img or none. */
    private static Message message(String img) {
        Message m = new Message();
        // GregorianCalendar months start at 0, so 11 is the twelfth month, read back as "12" in
        // the expected text.
        m.createtime = String.valueOf(new GregorianCalendar(2026, 11, 17, 15, 30).getTimeInMillis());
        m.hashMaps = new Message.HashMaps();
        m.hashMaps.imgs = img == null ? null : List.of(img);
        return m;
    }
}
