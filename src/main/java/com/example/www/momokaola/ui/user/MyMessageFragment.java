/*
 * Lists Message records for one tab of the message screen, sending the "type" argument, "0" or
 * "1", with every getMessage request. initPage sets up a RecyclerView and MyMessageAdapter, plus
 * an item click handler that opens WebActivity. It also registers pull-to-refresh and load-more
 * listeners that share the mPage counter with getData. getData fetches on the io scheduler and
 * applies the result on the main thread: page 1 replaces the rows, and later non-empty pages
 * append. The callbacks read mPage when the response arrives to decide whether to close the
 * refresh header or the load-more footer.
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
import com.example.www.momokaola.base.BaseRecyclerViewAdapter;
import com.example.www.momokaola.bean.BaseLisyEntity;
import com.example.www.momokaola.bean.Message;
import com.example.www.momokaola.ui.WebActivity;
import com.example.www.momokaola.util.SharedPreferenceUtils;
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

public class MyMessageFragment extends BaseFragment {
    private View mainView;
    @Bind(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @Bind(R.id.stateView)
    MultiStateView mStateView;
    @Bind(R.id.refreshLayout)
    SmartRefreshLayout mRefreshLayout;
    /**
     * 1-based page sent with each request. Page 1 means a refresh that replaces the list.
     */
    int mPage = 1;

    /**
     * Attaches an empty Bundle so getArguments() returns non-null; initPage reads the "type" key
     * from it.
     */
    public static MyMessageFragment newInstance() {
        MyMessageFragment fragment = new MyMessageFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    MyMessageAdapter mAdapter;
    String type;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mainView = inflater.inflate(R.layout.fragment_recommend, container, false);
        // Fills the three bound fields; they stay null until this runs and become null again after
        // onDestroyView.
        ButterKnife.bind(this, mainView);

        return mainView;

    }


    @Override
    public void initPage() {
        // Resetting to 1 makes the first getData below a replace, even if the view is rebuilt
        // after earlier paging.
        mPage = 1;
        // type is read once here and reused both by getData and by the click handler below.
        type = getArguments().getString("type");
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mRecyclerView.setNestedScrollingEnabled(false);
        mRecyclerView.setHasFixedSize(false);
        mRecyclerView.setFocusable(false);
        mAdapter = new MyMessageAdapter(getContext());
        mRecyclerView.setAdapter(mAdapter);
        // The handler looks up the item by position in the adapter's current list, so it sees
        // whatever the last refresh or load-more put there.
        mAdapter.setOnItemViewClick(new BaseRecyclerViewAdapter.OnItemViewClick() {
            @Override
            public void onItemViewClick(View v, int position) {
                Bundle b = new Bundle();

                b.putString("id", mAdapter.getItems().get(position).id);


                // urlType picks one of two page paths. Both add hashMaps.id as id and the saved
                // token, or an empty string if none is stored, as query parameters. Any other
                // urlType leaves "url" unset. Example: urlType "2" with hashMaps.id "7" gives the
                // second path followed by ?id=7&token= and the token.
                if (mAdapter.getItems().get(position).urlType.equals("1")) {
                    b.putString("url", "https://h5.app.example/apph5/article-details.html" + "?id=" +
                            mAdapter.getItems().get(position).hashMaps.id
                            + "&token=" + SharedPreferenceUtils.getString("token", ""));

                } else if (mAdapter.getItems().get(position).urlType.equals("2")) {
                    b.putString("url", "https://h5.app.example/apph5/find-article-details.html" + "?id=" +
                            mAdapter.getItems().get(position).hashMaps.id
                            + "&token=" + SharedPreferenceUtils.getString("token", ""));
                }
                // Tells the web page whether the message came from the unread tab
                if (type.equals("0")) {
                    b.putString("read", "0");
                } else {
                    b.putString("read", "1");
                }


                redirectActivity(WebActivity.class, b);
            }
        });
        mRefreshLayout.setRefreshHeader(new ClassicsHeader(getContext()));
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // A pull always asks for page 1 again.
                mPage = 1;
                getData();
            }
        });
        mRefreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // The page advances before the request; a failed request steps it back.
                mPage++;
                getData();
            }
        });
        // First load, for page 1.
        getData();


    }

    private void getData() {
        // onSubscribe keeps no Disposable, so the request is not cancelled when the view is
        // destroyed; the null checks in onError and onComplete cover that case.
        RetrofitFactory.getInstance().getMessage(type, mPage)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseLisyEntity<Message>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(BaseLisyEntity<Message> baseEntity) {

                        // A code other than 1, or null data, leaves the list untouched.
                        if (baseEntity.code == 1) {
                            if (baseEntity.data != null) {
                                // An empty load-more page is ignored, while a refresh that returns
                                // nothing clears the old rows.
                                if (baseEntity.data.size() > 0 || mPage == 1) {
                                    if (mPage == 1) {
                                        mAdapter.recycle();
                                    }
                                    // Example: page 1 with 3 items clears the list and shows those
                                    // 3; page 2 with 3 items puts them after the existing rows.
                                    mAdapter.addAll(baseEntity.data);
                                }
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // After onDestroyView has unbound the views, mRefreshLayout is null and a
                        // late failure changes nothing, not even mPage.
                        if (mRefreshLayout != null) {
                            if (mPage == 1) {
                                mRefreshLayout.finishRefresh();
                            } else {
                                mRefreshLayout.finishLoadmore();
                                // Example: a load-more raised mPage from 2 to 3; on failure it
                                // goes back to 2, so the next load-more asks for page 3 again.
                                mPage--;
                            }
                        }
                    }

                    @Override
                    public void onComplete() {
                        if (mRefreshLayout == null) {
                            return;
                        }
                        // onComplete follows onNext, so the list is updated before the header or
                        // footer closes.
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
        // Unbinding nulls the bound views, and the null checks in the request callbacks rely on
        // that.
        ButterKnife.unbind(this);
    }


}
