/*
 * A screen with a title and two tabs over a ViewPager. Each tab is a MyMessageFragment, and the
 * two differ only in their "type" argument, "0" or "1". initPage builds the pages with
 * FragmentPagerItems, hands them to a FragmentPagerItemAdapter and links the SmartTabLayout to the
 * pager. The back button finishes the activity. System back does the same unless
 * JZVideoPlayer.backPress reports it has handled the press.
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

public class MyMessageActivity extends BaseActivity {

    @Bind(R.id.tab)
    SmartTabLayout mTab;
    @Bind(R.id.viewpager)
    ViewPager mViewpager;
    @Bind(R.id.tv_title)
    TextView mTvTitle;
    FragmentPagerItems pages;
    String type;

    @Override
    public int getLayoutResources() {
        return R.layout.ac_mycollect;
    }

    @Override
    public void initPage() {
        Bundle b1 = new Bundle();
        Bundle b2 = new Bundle();
        // These values reach MyMessageFragment as getArguments().getString("type") and are sent as
        // the type of each message request.
        b1.putString("type", "0");
        b2.putString("type", "1");
        type = getExtras().getString("type");
        mTvTitle.setText("我的消息");
        pages = FragmentPagerItems.with(this)
                .add("未读", MyMessageFragment.class, b1)
                .add("已读", MyMessageFragment.class, b2)
                .create();
        FragmentPagerItemAdapter adapter = new FragmentPagerItemAdapter(
                getSupportFragmentManager(), pages);
        // A limit of one page on either side means that, with two tabs, both fragments stay
        // created while the user switches between them.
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
        if (JZVideoPlayer.backPress()) {
            return;
        }
        super.onBackPressed();
    }


    @Override
    protected void onPause() {
        super.onPause();
        // Every player is released whenever the activity pauses, not only when it closes.
        JZVideoPlayer.releaseAllVideos();
    }


}
