package com.example.www.momokaola.ui.user;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.example.www.momokaola.AppTestCase;
import com.example.www.momokaola.R;
import com.example.www.momokaola.ui.WebActivity;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItemAdapter;
import com.scwang.smart.refresh.layout.constant.RefreshState;

import org.junit.Test;

/** Job 14: unread and read messages; opening an unread one marks it read. */
public class MessageTest extends AppTestCase {

    @Test
    public void openingAnUnreadMessageMovesItToRead() throws Exception {
        signIn("13800000001");
        String id = note("我的猫", "");
        signIn("13800000002");
        api().praiseCircle(id).blockingFirst();
        api().collectionCircle(id).blockingFirst();
        String token = signIn("13800000001");
        MyMessageActivity screen = start(MyMessageActivity.class, new Intent().putExtra("type", "0"));
        FragmentPagerItemAdapter pages = (FragmentPagerItemAdapter) screen.mViewpager.getAdapter();
        MyMessageFragment unread = (MyMessageFragment) pages.getPage(0);
        MyMessageFragment read = (MyMessageFragment) pages.getPage(1);
        RecyclerView list = unread.mRecyclerView;
        waitText(list, 0, R.id.tv_content, "收藏了你的随记");
        waitText(list, 1, R.id.tv_content, "赞了你的随记");
        waitText(list, 0, R.id.tv_title, "我的猫");
        assertEquals(0, read.mAdapter.getItemCount());

        press(cell(list, 0, R.id.rlbg));
        Intent web = started(WebActivity.class);
        assertEquals("0", web.getStringExtra("read"));
        assertEquals("https://h5.app.example/apph5/find-article-details.html?id=" + id + "&token=" + token,
                web.getStringExtra("url"));
        start(WebActivity.class, web);
        until(() -> api().getMessage("0", 1).blockingFirst().data.size() == 1);
        until(read.mRefreshLayout::autoRefresh);
        waitText(read.mRecyclerView, 0, R.id.tv_content, "收藏了你的随记");

        press(cell(list, 1, R.id.rlbg));
        start(WebActivity.class, started(WebActivity.class));
        until(() -> api().getMessage("0", 1).blockingFirst().data.isEmpty());
        until(unread.mRefreshLayout::autoRefresh);
        until(() -> unread.mRefreshLayout.getState() == RefreshState.None);
        assertEquals(2, unread.mAdapter.getItemCount());
    }
}
