/*
 * Shows a title bar and a tab strip over a ViewPager holding two MyCollectFragment pages that
 * differ only in their "type" argument. The back key and pausing also go through JZVideoPlayer. A
 * video in a page is released when the screen pauses. A back press the player handles does not
 * close the screen.
 */
package com.example.www.momokaola.ui.user;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import cn.jzvd.JZVideoPlayer;

import com.example.www.momokaola.R;
import com.example.www.momokaola.base.BaseActivity;
import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItemAdapter;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems;

/**
 * Two tabs of MyCollectFragment: "文章" gets type "1" and "随记" gets type "2", the values of
 * FindEntity.relateType.
 */
public class MyCollectActivity extends BaseActivity {

    @Bind(R.id.tab)
    SmartTabLayout mTab;
    @Bind(R.id.viewpager)
    ViewPager mViewpager;
    @Bind(R.id.tv_title)
    TextView mTvTitle;
    FragmentPagerItems pages;

    @Override
    public int getLayoutResources() {
        return R.layout.ac_mycollect;
    }

    @Override
    public void initPage() {
        Bundle b1 = new Bundle();
        Bundle b2 = new Bundle();
        b1.putString("type", "1");
        b2.putString("type", "2");
        mTvTitle.setText("我的收藏");
        pages = FragmentPagerItems.with(this)
                .add("文章", MyCollectFragment.class, b1)
                .add("随记", MyCollectFragment.class, b2)
                .create();
        FragmentPagerItemAdapter adapter = new FragmentPagerItemAdapter(
                getSupportFragmentManager(), pages);
        // With only two pages, a limit of 1 keeps the other page alive, so switching tabs does not
        // rebuild it.
        mViewpager.setOffscreenPageLimit(1);
        mViewpager.setAdapter(adapter);
        mTab.setViewPager(mViewpager);
    }

    @OnClick(R.id.iv_back)
    public void onViewClicked() {
        finish();
    }

    @Override
    public void onBackPressed() {
        // When the player consumes the back key, for example to leave full screen, the activity
        // stays open.
        if (JZVideoPlayer.backPress()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Videos stop whenever the screen pauses, such as when another activity covers it.
        JZVideoPlayer.releaseAllVideos();
    }
}
