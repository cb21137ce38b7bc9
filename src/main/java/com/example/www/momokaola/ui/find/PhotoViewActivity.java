/*
 * A full-screen image pager. The list comes from the extras, each page is an ImageView made when
 * the pager asks for it and removed when dropped, and a counter tracks the shown page. With no
 * extras or no "data" list, the pager is empty and the counter blank.
 */
package com.example.www.momokaola.ui.find;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import com.bumptech.glide.Glide;
import com.example.www.momokaola.R;
import com.example.www.momokaola.base.BaseActivity;
import com.example.www.momokaola.util.ImageUrlGenerator;

import java.util.ArrayList;

/**
 * Pages through the "data" image urls, opened at "currentPosition"; a tap on an image closes it.
 */
public class PhotoViewActivity extends BaseActivity {

    @Bind(R.id.vp_photo)
    ViewPager mVpPhoto;
    @Bind(R.id.tv_num)
    TextView mTvNum;
    ArrayList<String> mList;

    @Override
    public int getLayoutResources() {
        return R.layout.ac_photoview;
    }

    @Override
    public void initPage() {
        mList = getExtras() == null ? null : getExtras().getStringArrayList("data");
        if (mList == null) {
            mList = new ArrayList<>();
        }
        // Read straight from the intent; when absent, the first image opens.
        int currentPosition = getIntent().getIntExtra("currentPosition", 0);
        mVpPhoto.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return mList.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // The pages are the ImageViews themselves, so a view and its key are the same
                // object.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ImageView imageView = new ImageView(PhotoViewActivity.this);
                container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                // Stored paths are turned into full urls before loading.
                Glide.with(PhotoViewActivity.this).load(ImageUrlGenerator.getFullImageUrl(mList.get(position))).into(imageView);
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
                return imageView;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                // Removes pages the pager no longer keeps, so only nearby images hold views.
                container.removeView((View) object);
            }
        });
        mVpPhoto.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showNum(position);
            }
        });
        // The pager clamps the position to its range, e.g. 5 with three images opens the third.
        // Staying on page 0 fires no onPageSelected, so the counter is set here from the actual
        // page, showing "3/3" in that example.
        mVpPhoto.setCurrentItem(currentPosition);
        showNum(mVpPhoto.getCurrentItem());
    }

    /**
     * Shows "n/total", e.g. "2/3" on the second of three images.
     */
    private void showNum(int position) {
        mTvNum.setText(mList.isEmpty() ? "" : (position + 1) + "/" + mList.size());
    }
}
