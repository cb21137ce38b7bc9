/*
 * Shows two paged user lists, follows and fans, behind two tabs. Each list is loaded from the
 * endpoint name held in type, and a row's button follows or unfollows that user. initPage sets up
 * the list and the refresh listeners and starts loading with autoRefresh. A tab click swaps type,
 * builds a fresh MyfollowAdapter, resets mPage and fetches again. getData, toFollow and unfollow
 * make their requests on the io scheduler and apply the results on the main thread, reading type,
 * mPage and mAdapter as they are when the response arrives.
 */
package com.example.www.momokaola.ui.user;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.example.www.momokaola.R;
import com.example.www.momokaola.api.RetrofitFactory;
import com.example.www.momokaola.base.BaseActivity;
import com.example.www.momokaola.base.BaseRecyclerViewAdapter;
import com.example.www.momokaola.bean.BaseEntity;
import com.example.www.momokaola.bean.BaseLisyEntity;
import com.example.www.momokaola.bean.UserInfo;
import com.example.www.momokaola.bean.service.Service;
import com.kennyc.view.MultiStateView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class MyFollowActivity extends BaseActivity  {
    @Override
    public int getLayoutResources() {
        return R.layout.ac_cyc_bar;
    }

    @Bind(R.id.iv_back)
    ImageView mIvBack;
    @Bind(R.id.tv_title)
    TextView mTvTitle;
    @Bind(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @Bind(R.id.refreshLayout)
    SmartRefreshLayout mRefreshLayout;
    @Bind(R.id.stateView)
    MultiStateView mStateView;
    /**
     * Replaced by a new instance on every tab switch; getData captures the current one so it can
     * tell whether a response still belongs to the shown tab.
     */
    MyfollowAdapter mAdapter;
    @Bind(R.id.tv_txt1)
    TextView mTvTxt1;
    @Bind(R.id.view1)
    View mView1;
    @Bind(R.id.tv_txt2)
    TextView mTvTxt2;
    @Bind(R.id.view2)
    View mView2;

    /**
     * Page last requested for the current tab: 1 means the response replaces the rows, a higher
     * value means it appends, and a failed load-more steps it back by one.
     */
    int mPage = 1;
    String type;
    /**
     * type always holds one of these two endpoint names, and comparing against them tells which
     * tab is active: type1 backs the follow tab and type2 the fans tab, matching the labels set in
     * initPage.
     */
    String type1 = "findFollowByPage.do";
    String type2 = "findFansByPage.do";
    @Override
    public void initPage() {
        mTvTitle.setText("关注/粉丝");
        mTvTxt1.setText("关注");
        mTvTxt2.setText("粉丝");
        mPage = 1;
        // The follow tab is the starting tab.
        type = type1;

        mRecyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        mRecyclerView.setNestedScrollingEnabled(false);
        mRecyclerView.setHasFixedSize(false);
        mRecyclerView.setFocusable(false);

        // The adapter is built with the current type, so each tab gets its own adapter for its
        // list.
        mAdapter = new MyfollowAdapter(type,getApplicationContext());
        mRecyclerView.setAdapter(mAdapter);

        mRefreshLayout.setRefreshHeader(new ClassicsHeader(getApplicationContext()));
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                mPage = 1;
                getData();
            }
        });
        mRefreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                mPage+=1;
                getData();
            }
        });
        mRefreshLayout.autoRefresh();
    }

    private void getData(){
        // A tab switched away from while its page loads drops that page.
        final MyfollowAdapter adapter = mAdapter;
        RetrofitFactory.getInstance()
                .getfollow(type,mPage)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseLisyEntity<UserInfo>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(BaseLisyEntity<UserInfo> entity) {
                        // Success is a numeric code of 1, and the response is kept only if the
                        // adapter captured when the request began is still the current one.
                        if(entity.code == 1 && adapter == mAdapter){
                            if(entity.data!= null){
                                // Page 1 empties the adapter with recycle before adding, and later
                                // pages append; for example, 10 rows plus a page-2 response of 10
                                // rows give 20.
                                if(mPage == 1){
                                    mAdapter.recycle();
                                }
                                mAdapter.addAll(entity.data);
                                // The click listener is set again on each successful page and
                                // reads type and the row at click time. In the follow tab, istrue
                                // 0 or 1 unfollows and any other value follows; in the fans tab
                                // only istrue 0 follows, and other values do nothing.
                                mAdapter.setOnItemViewClick(new BaseRecyclerViewAdapter.OnItemViewClick() {
                                    @Override
                                    public void onItemViewClick(View item, int position) {
                                        if(type.equals(type1)){
                                            if(mAdapter.getItems().get(position).istrue == 0 || mAdapter.getItems().get(position).istrue == 1){
                                                unfollow(mAdapter.getItems().get(position));
                                            }else{
                                                toFollow(mAdapter.getItems().get(position));
                                            }
                                        }else{
                                            if(mAdapter.getItems().get(position).istrue == 0){
                                                toFollow(mAdapter.getItems().get(position));
                                            }
                                        }
                                    }
                                });
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A page-1 failure leaves mPage at 1, while a failed later page steps
                        // back, so the next load-more asks for the same page again.
                        if(mRefreshLayout!= null){
                            if(mPage == 1){
                                mRefreshLayout.finishRefresh();
                            }else {
                                mRefreshLayout.finishLoadmore();
                                mPage--;
                            }
                        }
                    }

                    @Override
                    public void onComplete() {
                        if(mRefreshLayout == null){
                            return;
                        }
                        if(mPage == 1){
                            mRefreshLayout.finishRefresh();
                        }else {
                            mRefreshLayout.finishLoadmore();
                        }
                    }
                });
    }

    @OnClick(R.id.iv_back)
    public void onViewClicked() {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    /**
     * Each tab click moves the underline view, but the list reloads only when the tab actually
     * changes. A switch replaces the adapter instead of clearing it, so the other tab's rows
     * disappear at once and getData drops any late response for the old tab.
     */
    @OnClick({R.id.iv_back, R.id.tv_txt1, R.id.tv_txt2})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:{
                finish();
            }break;
            case R.id.tv_txt1:{
                mView1.setVisibility(View.VISIBLE);
                mView2.setVisibility(View.GONE);
                if(type.equals(type2)){
                    type = type1;
                    mAdapter = new MyfollowAdapter(type,getApplicationContext());
                    mRecyclerView.setAdapter(mAdapter);
                    mPage = 1;
                    getData();
                }
            }break;
            case R.id.tv_txt2:{
                mView2.setVisibility(View.VISIBLE);
                mView1.setVisibility(View.GONE);
                if(type.equals(type1)){
                    type = type2;
                    mAdapter = new MyfollowAdapter(type,getApplicationContext());
                    mRecyclerView.setAdapter(mAdapter);
                    mPage = 1;
                    getData();
                }
            }break;
        }
    }

    /**
     * Follows the user by data.userid. The toast shows the server's info text whatever the code,
     * and the row changes only when code is the string "1".
     */
    private void toFollow(UserInfo data) {
        RetrofitFactory.getInstance()
                .followUser(data.userid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseEntity<Service>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }


                    @Override
                    public void onNext(BaseEntity<Service> entity) {
                        showToast(entity.info);
                        if(entity.code.equals("1")){
                            // The row is looked up by the same UserInfo object rather than by the
                            // tapped position, since the list may have changed while the request
                            // was running; a row no longer listed is left to the new list.
                            int i = mAdapter.getItems().indexOf(data);
                            if(i < 0){
                                return;
                            }
                            // After a successful follow, the row's istrue becomes 0 in the follow
                            // tab and 2 in the fans tab, using the type at response time.
                            if(type.equals(type1)){
                                mAdapter.getItems().get(i).istrue = 0;
                            }else{
                                mAdapter.getItems().get(i).istrue = 2;
                            }
                            mAdapter.notifyItemChanged(i);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        showToast(e.toString());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Unfollows by data.id, where toFollow sends data.userid. On success it finds the row with
     * indexOf on the same object and sets istrue to 2 in the follow tab or 0 in the fans tab; a
     * row no longer listed is skipped.
     */
    private void unfollow(UserInfo data) {
        RetrofitFactory.getInstance()
                .unfollow(data.id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseEntity<Service>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }


                    @Override
                    public void onNext(BaseEntity<Service> entity) {
                        showToast(entity.info);
                        if(entity.code.equals("1")){
                            int i = mAdapter.getItems().indexOf(data);
                            if(i < 0){
                                return;
                            }
                            if(type.equals(type1)){
                                mAdapter.getItems().get(i).istrue = 2;
                            }else{
                                mAdapter.getItems().get(i).istrue = 0;
                            }
                            mAdapter.notifyItemChanged(i);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failure only shows the throwable's text; the row keeps its current
                        // state.
                        showToast(e.toString());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
}
