/*
 * Home screen with a bottom bar of four tabs and an add button; every tab switch goes through
 * setSelect, which resets all icons, hides every fragment created so far and then adds or shows
 * the chosen one in a single FrameLayout. Tab fragments are built lazily on first visit and kept
 * in fields, so later switches only toggle visibility. The add button opens a bottom popup that
 * dims the window until it is dismissed. An EventBus subscriber opens the login screen on login
 * messages, and the back key goes to the video player first and otherwise needs a second press
 * within two seconds to exit.
 */
package com.example.www.momokaola;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import cn.jzvd.JZVideoPlayer;

import com.example.www.momokaola.base.BaseActivity;
import com.example.www.momokaola.ui.add.AddPicTopicActivity;
import com.example.www.momokaola.ui.add.AddTxtActivity;
import com.example.www.momokaola.ui.add.AddVideoActivity;
import com.example.www.momokaola.ui.bring.BringFragment;
import com.example.www.momokaola.ui.find.fragment.FindFragment;
import com.example.www.momokaola.ui.login.LoginActivity;
import com.example.www.momokaola.ui.shop.ShopFragment;
import com.example.www.momokaola.ui.user.UserFragment;
import com.example.www.momokaola.util.Density;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainActivity extends BaseActivity {

    @Bind(R.id.fragments_content)
    FrameLayout mFragmentsContent;
    @Bind(R.id.iv_find)
    ImageView mIvFind;
    @Bind(R.id.tv_find)
    TextView mTvFind;
    @Bind(R.id.ll_find)
    LinearLayout mLlFind;
    @Bind(R.id.iv_bring)
    ImageView mIvBring;
    @Bind(R.id.tv_bring)
    TextView mTvBring;
    @Bind(R.id.ll_bring)
    LinearLayout mLlBring;
    @Bind(R.id.iv_shop)
    ImageView mIvShop;
    @Bind(R.id.tv_shop)
    TextView mTvShop;
    @Bind(R.id.ll_shop)
    LinearLayout mLlShop;
    @Bind(R.id.iv_me)
    ImageView mIvMe;
    @Bind(R.id.tv_me)
    TextView mTvMe;
    @Bind(R.id.ll_me)
    LinearLayout mLlMe;
    @Bind(R.id.iv_add)
    ImageView mIvAdd;
    @Bind(R.id.ll_add)
    LinearLayout mLlAdd;
    /**
     * Each tab fragment field stays null until setSelect first opens that tab, then keeps the same
     * instance; hideFragment relies on null meaning the tab was never added.
     */
    FindFragment mFindFragment;
    BringFragment mBringFragment;
    ShopFragment mShopFragment;
    UserFragment mUserFragment;
    /**
     * Index last passed to setSelect: 0 find, 1 bring, 3 shop, 4 me; the add button opens a popup
     * instead of a tab, so 2 is never passed.
     */
    int selected =0;
    /**
     * The add menu popup, kept so a second tap on the add button can see that it is already
     * showing.
     */
    PopupWindow window;
    /**
     * Assigned to the running activity in initPage.
     */
    public static MainActivity instance;

    @Override
    public int getLayoutResources() {
        return R.layout.activity_main;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //initHeight
        Density.setDefault(this);

    }

    @Override
    public void initPage() {
        instance=this;
        // Opens the find tab first; no fragment exists yet, so this call creates and adds
        // FindFragment.
        setSelect(0);
    }



    /**
     * 根据选择点击位置跳转更改icon图标
     * @param i
     */
    private void setSelect(int i){
        // All icons and labels go dark first, so after the switch below only the chosen tab is
        // highlighted.
        resetImgs();
        selected = i;
        FragmentManager fm = getSupportFragmentManager();
        // 开启Fragment事务
        FragmentTransaction transaction = fm.beginTransaction();
        //想要显示一个Fragment,先隐藏所有Fragment,防止重叠
        hideFragment(transaction);
        // Only 0, 1, 3 and 4 have cases; any other value still commits a transaction that leaves
        // every fragment hidden and every icon dark.
        switch (i){
            case 0:
                // 如果mFindFragment为空，就new一个出来,并且添加到 transation中
                if (mFindFragment == null) {
                    // add both attaches and shows the new fragment, so no show call is needed on
                    // this first visit.
                    mFindFragment = FindFragment.newInstance();
                    transaction.add(R.id.fragments_content, mFindFragment);
                } else {
                    // 如果不为空就直接将它显示出来
                    transaction.show(mFindFragment);

                }
                mIvFind.setImageResource(R.mipmap.index_find_click);
                mTvFind.setTextColor(getResources().getColor(R.color.title_click));
                break;
            case 1:
                if (mBringFragment == null) {
                    mBringFragment = BringFragment.newInstance();
                    transaction.add(R.id.fragments_content, mBringFragment);
                } else {
                    transaction.show(mBringFragment);
                }
                mIvBring.setImageResource(R.mipmap.index_bring_click);
                mTvBring.setTextColor(getResources().getColor(R.color.title_click));
                break;
            case 3:
                if (mShopFragment == null) {
                    mShopFragment = ShopFragment.newInstance();
                    transaction.add(R.id.fragments_content, mShopFragment);
                } else {
                    transaction.show(mShopFragment);
                }
                mIvShop.setImageResource(R.mipmap.index_shop_click);
                mTvShop.setTextColor(getResources().getColor(R.color.title_click));
                break;
            case 4:
                if (mUserFragment == null) {
                    mUserFragment = UserFragment.newInstance();
                    transaction.add(R.id.fragments_content, mUserFragment);
                } else {
                    transaction.show(mUserFragment);
                }
                mIvMe.setImageResource(R.mipmap.index_me_click);
                mTvMe.setTextColor(getResources().getColor(R.color.title_click));
                break;
        }
        // commitAllowingStateLoss lets the switch run even after the activity state was saved,
        // accepting that the change may not survive a restore.
        transaction.commitAllowingStateLoss();
    }

    /**
     * 隐藏所有的Fragment
     *
     * @param transaction
     * 用于对Fragment执行操作的事务
     */
    private void hideFragment(FragmentTransaction transaction) {
        // A null field means that tab was never added, so there is nothing to hide for it.
        if (mFindFragment != null) {
            transaction.hide(mFindFragment);
        }
        if (mBringFragment != null) {
            transaction.hide(mBringFragment);
        }
        if (mShopFragment != null) {
            transaction.hide(mShopFragment);
        }
        if (mUserFragment != null) {
            transaction.hide(mUserFragment);
        }
    }

    /**
     * 切换图片至暗色
     */
    private void resetImgs() {
        mIvFind.setImageResource(R.mipmap.index_find);
        mIvBring.setImageResource(R.mipmap.index_bring);
        mIvShop.setImageResource(R.mipmap.index_shop);
        mIvMe.setImageResource(R.mipmap.index_me);
        mTvFind.setTextColor(getResources().getColor(R.color.title_bg));
        mTvBring.setTextColor(getResources().getColor(R.color.title_bg));
        mTvShop.setTextColor(getResources().getColor(R.color.title_bg));
        mTvMe.setTextColor(getResources().getColor(R.color.title_bg));
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(MessageEvent event) {
        // Both "tologin" and "needlogin" open LoginActivity, and only "needlogin" first shows the
        // expired-session toast; any other message is ignored.
        if (event.getMessage().equals("tologin")||event.getMessage().equals("needlogin")) {
            if (event.getMessage().equals("needlogin")){
                showToast("登录过期，请重新登录");
            }
            Intent intent = new Intent();
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setClass(getBaseContext(), LoginActivity.class);
            startActivity(intent);

        }
    }

    @OnClick({R.id.ll_find, R.id.ll_bring, R.id.ll_shop, R.id.ll_me, R.id.ll_add})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_find:
                setSelect(0);
                break;
            case R.id.ll_bring:
                setSelect(1);
                break;
            case R.id.ll_shop:
                setSelect(3);
                break;
            case R.id.ll_me:
                // The me tab opens only when CheckLoginStatus.checkStatus returns true; otherwise
                // the current tab stays selected.
                if (CheckLoginStatus.checkStatus(this,true,false)){
                    setSelect(4);
                }

                break;
            case R.id.ll_add:
                // Tapping add while the popup is showing does nothing; otherwise a new popup and
                // view are built on every open.
                if (window!=null&&window.isShowing()){

                }else {
                    showAddWindow();
                }
                break;
        }
    }
    /**
     * Time in milliseconds of the last back press that showed the exit hint; it starts at 0, so
     * the first press is always more than 2000 ms later and only shows the hint.
     */
    private long exitTime; // 退出时间

    public void showAddWindow(){
        View view = ((LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.window_add, null,
                false);
        // Full screen width and only as tall as its content, so it sits as a panel at the bottom.
        window = new PopupWindow(view, FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        // 设置可触摸弹出框以外区域
        window.setFocusable(true);
        // A background drawable together with setOutsideTouchable lets a tap outside the popup
        // dismiss it; this color has alpha 0, so the background is transparent.
        ColorDrawable dw = new ColorDrawable(0x000000);
        window.setBackgroundDrawable(dw);
        window.setOutsideTouchable(true);
        window.setFocusable(true);
        // Anchored to the fragment container with BOTTOM gravity and no offset, so it appears at
        // the bottom edge of the window.
        window.showAtLocation((View) findViewById(R.id.fragments_content), Gravity.BOTTOM, 0, 0);
        // Fades the activity to 60% while the popup shows; the dismiss listener restores 1.0, so
        // every way of closing, including outside taps, brings the screen back.
        backgroundAlpha(0.6f);
        window.setOnDismissListener(new PopupWindow.OnDismissListener() {
            // 在dismiss中恢复透明度
            @Override
            public void onDismiss() {
                backgroundAlpha(1f);
            }
        });
        ImageView iv_video = view.findViewById(R.id.iv_video);
        ImageView iv_pic = view.findViewById(R.id.iv_pic);
        ImageView iv_txt = view.findViewById(R.id.iv_txt);
        ImageView iv_close = view.findViewById(R.id.iv_close);
        iv_video.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        // Each option opens its editor first and then dismisses the popup, which runs the dismiss
        // listener and restores full opacity.
        iv_pic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                redirectActivity(AddPicTopicActivity.class);
                window.dismiss();
            }
        });
        iv_txt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                redirectActivity(AddTxtActivity.class);
                window.dismiss();
            }
        });
        iv_video.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                redirectActivity(AddVideoActivity.class);
                window.dismiss();
            }
        });
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                window.dismiss();
            }
        });
    }
    /**
     * 设置添加屏幕的背景透明度
     * @param bgAlpha
     */
    private void backgroundAlpha(float bgAlpha)
    {
        // Alpha is changed on the activity's own window attributes, so the whole screen behind the
        // popup fades, not only the fragment area.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        getWindow().setAttributes(lp);
    }

    @Override
    public void onBackPressed() {
        // backPress returns true when the video player used the press itself, for example to leave
        // fullscreen, and then the activity must not go back.
        if (JZVideoPlayer.backPress()){
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Releasing every video when the activity leaves the foreground stops playback from going
        // on in the background.
        JZVideoPlayer.releaseAllVideos();

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        if (KeyEvent.KEYCODE_BACK == keyCode) {
            // The video player gets the press first, for example to leave fullscreen.
            if (JZVideoPlayer.backPress()) {
                return true;
            }
            // Double-press exit: with a hint at t=10000 and the next press at t=11500, the gap is
            // 1500, which is not over 2000, so the app exits; a press at t=12500 would only show
            // the hint again and restart the window.
            if ((System.currentTimeMillis() - exitTime) > 2000) {
                exitTime = System.currentTimeMillis();
                showToast("再按一次退出");
            } else {
                // finish alone would close only this activity; System.exit and killProcess then
                // end the whole process.
                finish();
                System.exit(0);
                android.os.Process.killProcess(android.os.Process.myPid());

            }
            // Back is always consumed here, so super.onKeyDown never receives it.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


}
