/*
 * Fills the signed-in account with eleven collected notes and one collected article, then checks
 * MyCollectActivity's two pages. The notes page shows pages of 10, newest first; load-more appends
 * the eleventh and refresh returns to one page. Taps on a row open WebActivity with the item's url
 * and token, or the photo viewer on its picture. The heart and collect toggles are checked on row
 * 0 of both lists.
 */
package com.example.www.momokaola.ui.user;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.example.www.momokaola.AppTestCase;
import com.example.www.momokaola.R;
import com.example.www.momokaola.ui.WebActivity;
import com.example.www.momokaola.ui.find.PhotoViewActivity;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItemAdapter;

import java.util.List;

import org.junit.Test;

/** Job 11: collected articles and notes, paging, taps, heart and collect. */
public class CollectTest extends AppTestCase {

    @Test
    public void collectionsPageOpenAndToggle() throws Exception {
        String token = signIn("13800000001");
        String last = null;
        for (int n = 1; n <= 11; n++) {
            // Note n gets picture files/pn.png, so the newest note, n11, shows files/p11.png.
            last = note("n" + n, "files/p" + n + ".png");
            api().collectionCircle(last).blockingFirst();
        }
        api().collectionCircle("a1").blockingFirst();
        FragmentPagerItemAdapter pages = (FragmentPagerItemAdapter) start(MyCollectActivity.class).mViewpager.getAdapter();
        MyCollectFragment articles = (MyCollectFragment) pages.getPage(0);
        MyCollectFragment notes = (MyCollectFragment) pages.getPage(1);
        waitText(notes.mRecyclerView, 0, R.id.tv_dis, "n11");
        assertEquals(10, notes.mList.size());
        until(notes.mRefreshLayout::autoLoadMore);
        until(() -> notes.mList.size() == 11);
        until(notes.mRefreshLayout::autoRefresh);
        until(() -> notes.mList.size() == 10);

        press(cell(articles.mRecyclerView, 0, R.id.rl_bg));
        assertEquals("https://h5.shop.example/mobile/article-details.html?id=a1&token=" + token,
                started(WebActivity.class).getStringExtra("url"));
        press(cell(notes.mRecyclerView, 0, R.id.tv_dis));
        assertEquals("https://h5.shop.example/mobile/find-article-details.html?id=" + last + "&token=" + token,
                started(WebActivity.class).getStringExtra("url"));
        press(cell(notes.mRecyclerView, 0, R.id.iv_image));
        Intent photo = started(PhotoViewActivity.class);
        assertEquals(List.of("files/p11.png"), photo.getStringArrayListExtra("data"));
        // A row with one picture opens the viewer on just that picture at position 0.
        assertEquals(0, photo.getIntExtra("currentPosition", -1));

        for (RecyclerView list : new RecyclerView[]{articles.mRecyclerView, notes.mRecyclerView}) {
            // The heart starts unset, so it goes to 1 and back to 0. Collect starts set, so it
            // goes to 0 and back to 1.
            tap(list, R.id.tv_heart, "♥ 1", "♡ 0");
            tap(list, R.id.tv_collect, "☆ 0", "★ 1");
        }
    }

    @Test
    public void leavingBeforeTheListArrives() {
        signIn("13800000001");
        api().collectionCircle(note("n", "")).blockingFirst();
        MyCollectFragment notes = MyCollectFragment.newInstance();
        notes.getArguments().putString("type", "2");
        // The fragment is left before its list answer comes back, and the late answer still fills
        // mList with the one note.
        leaveBeforeAnswer(notes);
        assertEquals(1, notes.mList.size());
    }

    /** Taps view id of row 0, waiting after each tap for the next text. */
    static void tap(RecyclerView list, int id, String... texts) throws Exception {
        for (String text : texts) {
            // Each press sends a request, so the label is awaited before the next press.
            press(cell(list, 0, id));
            waitText(list, 0, id, text);
        }
    }
}
