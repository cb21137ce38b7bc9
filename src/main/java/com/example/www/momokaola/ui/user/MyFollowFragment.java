/*
 * Shows a paged list of UserInfo records fetched with getfollow for the "type" argument, inside a
 * pull-to-refresh layout. initPage sets up the RecyclerView and MyfollowAdapter, registers refresh
 * and load-more listeners, then loads page 1. Both listeners change the shared mPage counter and
 * then call getData. getData runs the request on the io scheduler and handles the result on the
 * main thread: page 1 replaces the adapter's rows and later pages append. The callbacks read mPage
 * when the response arrives, not when the request was sent, to choose between closing the refresh
 * header and the load-more footer.
 */
package com.example.www.momokaola.ui.user;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.example.www.momokaola.R;
import com.example.www.momokaola.api.RetrofitFactory;
import com.example.www.momokaola.base.BaseFragment;
import com.example.www.momokaola.bean.BaseLisyEntity;
import com.example.www.momokaola.bean.UserInfo;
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

public class MyFollowFragment extends BaseFragment {
    private View mainView;
    @Bind(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @Bind(R.id.stateView)
    MultiStateView mStateView;
    @Bind(R.id.refreshLayout)
    SmartRefreshLayout mRefreshLayout;
    /**
     * 1-based page sent with each request. Page 1 means the response replaces the list; anything
     * higher appends to it.
     */
    int mPage = 1;

    /**
     * Attaches an empty Bundle so getArguments() returns non-null; initPage reads the "type" key
     * from it.
     */
    public static MyFollowFragment newInstance() {
        MyFollowFragment fragment = new MyFollowFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    MyfollowAdapter mAdapter;
    String type;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mainView = inflater.inflate(R.layout.fragment_recommend, container, false);
        // Fills mRecyclerView, mStateView and mRefreshLayout from the inflated view. They stay
        // null until this runs and are nulled again by unbind in onDestroyView.
        ButterKnife.bind(this, mainView);

        return mainView;

    }


    @Override
    public void initPage() {
        // Resetting to 1 makes the first getData below a replace, even if the view is rebuilt
        // after earlier paging.
        mPage = 1;
        type = getArguments().getString("type");
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mRecyclerView.setNestedScrollingEnabled(false);
        mRecyclerView.setHasFixedSize(false);
        mRecyclerView.setFocusable(false);
        mAdapter = new MyfollowAdapter(type, getContext());
        mRecyclerView.setAdapter(mAdapter);
        mRefreshLayout.setRefreshHeader(new ClassicsHeader(getContext()));
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // A pull goes back to page 1, so onNext clears the old rows before adding the new
                // ones.
                mPage = 1;
                getData();
            }
        });
        mRefreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // Example: once pages 1 and 2 are shown, mPage becomes 3 and getData asks for page
                // 3.
                mPage++;
                getData();
            }
        });
        getData();


    }

    private void getData() {
        RetrofitFactory.getInstance().getfollow(type, mPage)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseLisyEntity<UserInfo>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(BaseLisyEntity<UserInfo> baseEntity) {

                        // Only code 1 with non-null data changes the list. Any other response
                        // leaves the rows as they are, and onComplete still closes the header or
                        // footer.
                        if (baseEntity.code == 1) {
                            if (baseEntity.data != null) {
                                if (mPage == 1) {
                                    // recycle runs right before addAll only on page 1, so a
                                    // refresh swaps the list instead of growing it.
                                    mAdapter.recycle();
                                }
                                mAdapter.addAll(baseEntity.data);
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // mRefreshLayout is null once onDestroyView has unbound the views, so a
                        // late failure changes nothing, not even mPage.
                        if (mRefreshLayout != null) {
                            if (mPage == 1) {
                                mRefreshLayout.finishRefresh();
                            } else {
                                mRefreshLayout.finishLoadmore();
                                // a failed page is asked for again by the next load-more
                                mPage--;
                            }
                        }
                    }

                    @Override
                    public void onComplete() {
                        if (mRefreshLayout == null) {
                            return;
                        }
                        // Page 1 came from the first load or a pull, so the header is closed;
                        // higher pages came from load-more, so the footer is closed.
                        if (mPage == 1) {
                            mRefreshLayout.finishRefresh();
                        } else {
                            mRefreshLayout.finishLoadmore();
                        }

                    }
                });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding nulls the bound views, and the null checks in onError and onComplete rely on
        // that.
        ButterKnife.unbind(this);
    }


}
