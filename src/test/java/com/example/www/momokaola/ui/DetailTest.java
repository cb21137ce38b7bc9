/*
 * Checks that WebActivity loads the url it is given and that PhotoViewActivity opens at the
 * requested position with a 1-based counter.
 */
package com.example.www.momokaola.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.example.www.momokaola.AppTestCase;
import com.example.www.momokaola.R;
import com.example.www.momokaola.ui.find.PhotoViewActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

/** Job 18: the detail page loads its url; the photo viewer opens at its position. */
public class DetailTest extends AppTestCase {

    @Test
    public void detailPageAndPhotoViewer() {
        String url = "https://h5.shop.example/mobile/article-details.html?id=a1&token=";
        WebActivity web = start(WebActivity.class, new Intent().putExtra("url", url));
        // The url, including its empty token parameter, reaches the WebView unchanged.
        assertEquals(url, shadowOf(web.mWebview).getLastLoadedUrl());

        PhotoViewActivity photos = start(PhotoViewActivity.class, new Intent().putExtra("currentPosition", 1)
                .putStringArrayListExtra("data", new ArrayList<>(List.of("a.png", "b.png", "c.png"))));
        ViewPager pager = photos.findViewById(R.id.vp_photo);
        TextView num = photos.findViewById(R.id.tv_num);
        // Position 1 of the three paths selects page 1, and the counter shows position plus one
        // over the list size, so "2/3".
        assertEquals(1, pager.getCurrentItem());
        assertEquals("2/3", num.getText().toString());
    }
}
