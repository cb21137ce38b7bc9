/*
 * Shows a paged list of collected items, each either an article or a circle, fetched for the
 * "type" argument, with pull-to-refresh and load-more. Each row can open a web page, show its
 * cover image, or toggle a like or a collect. initPage wires the RecyclerView, the click routing
 * and the refresh listeners, then issues the first getData. getData, praiseCircle and
 * collectionCircle run their Retrofit calls on the io scheduler and get results on the main
 * thread, where they change mList and notify mAdapter. mPage is shared between the listeners and
 * getData's callbacks, which read it when the response arrives.
 */
package com.example.www.momokaola.ui.user;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.jzvd.JZVideoPlayer;

import com.example.www.momokaola.R;
import com.example.www.momokaola.api.RetrofitFactory;
import com.example.www.momokaola.base.BaseFragment;
import com.example.www.momokaola.bean.BaseEntity;
import com.example.www.momokaola.bean.BaseLisyEntity;
import com.example.www.momokaola.bean.find.FindEntity;
import com.example.www.momokaola.bean.service.Service;
import com.example.www.momokaola.ui.WebActivity;
import com.example.www.momokaola.ui.find.PhotoViewActivity;
import com.example.www.momokaola.ui.find.adapter.FindAdapter;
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

import java.util.ArrayList;
import java.util.List;

/**
 * ButterKnife binds the view fields in onCreateView and unbinds them in onDestroyView, so they are
 * null outside that window; getData's callbacks check mRefreshLayout for null because a response
 * can arrive after the view is gone.
 */
public class MyCollectFragment extends BaseFragment {
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The layout is inflated with attachToRoot false because the fragment's container attaches
        // it itself; the view is kept in mainView so the like and collect error toasts can take a
        // Context from it.
        mainView = inflater.inflate(R.layout.fragment_recommend,container,false);
        ButterKnife.bind(this,mainView);
        return mainView;
    }

    private View mainView;
    @Bind(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @Bind(R.id.refreshLayout)
    SmartRefreshLayout mRefreshLayout;
    @Bind(R.id.stateView)
    MultiStateView mStateView;
    String type;
    FindAdapter mAdapter;
    /**
     * Backing list handed to FindAdapter; getData clears and refills this same instance rather
     * than assigning a new one, and the click handler indexes into it by adapter position.
     */
    List<FindEntity> mList = new ArrayList<>();
    /**
     * Page number of the most recently requested page, starting at 1; a response that arrives
     * while it is 1 replaces the list, and any higher value appends.
     */
    int mPage = 1;
    String choice;

    @Override
    public void initPage() {
        mPage = 1;
        // getArguments() must be non-null here; newInstance attaches an empty Bundle, and a caller
        // can add to it the "type" value that getData sends with each request.
        type = getArguments().getString("type");
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mRecyclerView.setNestedScrollingEnabled(false);
        mRecyclerView.setHasFixedSize(false);
        mRecyclerView.setFocusable(false);

        mAdapter = new FindAdapter(getContext(),mList);
        mRecyclerView.setAdapter(mAdapter);
        // One callback serves every clickable child of a row; it branches on the clicked view's id
        // and uses i as the index into mList.
        mAdapter.setOnItemViewClick((view, i) -> {
            Bundle bundle = new Bundle();
            // relateType 1 selects the article fields and any other value is handled as a circle,
            // so the matching articleInfo or circleInfo must be non-null; the URL carries the item
            // id and the "token" value read from shared preferences as query parameters for
            // WebActivity.
            if(view.getId() == R.id.rl_bg || view.getId() == R.id.tv_dis){
                if(mList.get(i).relateType == 1){
                    bundle.putString("type","article");
                    bundle.putString("id",mList.get(i).articleInfo.articleId);
                    bundle.putSerializable("article",mList.get(i).articleInfo);
                    bundle.putString("url","https://h5.shop.example/mobile/article-details.html?id="+mList.get(i).articleInfo.articleId+"&token="+ SharedPreferenceUtils.getString("token",""));
                }else{
                    bundle.putString("type","circle");
                    bundle.putString("id",mList.get(i).circleInfo.circleId);
                    bundle.putSerializable("circle",mList.get(i).circleInfo);
                    bundle.putString("url","https://h5.shop.example/mobile/find-article-details.html?id="+mList.get(i).circleInfo.circleId+"&token="+
                            SharedPreferenceUtils.getString("token", ""));
                }
                redirectActivity(WebActivity.class,bundle);
            }else if(view.getId() == R.id.iv_image){
                // PhotoViewActivity gets a one-element list built from the circle's cover image
                // and starts at index 0.
                ArrayList<String> list = new ArrayList<>();
                list.add(mList.get(i).circleInfo.coverImage);
                Intent intent = new Intent(getContext(), PhotoViewActivity.class);
                bundle.putStringArrayList("data",list);
                intent.putExtras(bundle);
                intent.putExtra("currentPosition",0);
                startActivity(intent);
            }else if(view.getId() == R.id.tv_heart){
                // The id passed on is the article id for relateType 1 and the circle id otherwise;
                // relateType is passed too, so the callback updates the matching half of the
                // entity.
                praiseCircle(mList.get(i).relateType,i,mList.get(i).relateType == 1 ? mList.get(i).articleInfo.articleId : mList.get(i).circleInfo.circleId);
            }else if(view.getId() == R.id.tv_collect){
                collectionCircle(mList.get(i).relateType,i,mList.get(i).relateType == 1 ? mList.get(i).articleInfo.articleId : mList.get(i).circleInfo.circleId);
            }
        });

        mRefreshLayout.setRefreshHeader(new ClassicsHeader(getContext()));
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Resetting to page 1 before the fetch makes onNext clear the list and onComplete
                // finish the refresh header rather than the load-more footer.
                mPage = 1;
                getData();
            }
        });
        mRefreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // The page advances before the request, so the next getData fetches it. For
                // example, after the first load mPage is 1 and load-more requests page 2. A failed
                // request steps it back.
                mPage+=1;
                getData();
            }
        });
        // Initial load of page 1, requested directly rather than through the refresh header.
        getData();
    }

    /**
     * Fetches page mPage of the collection for type. The callbacks read mPage again when the
     * response arrives, so a refresh or load-more started in between changes how the result is
     * applied.
     */
    private void getData(){
        RetrofitFactory.getInstance()
                .getCollection(type,mPage)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseLisyEntity<FindEntity>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(BaseLisyEntity<FindEntity> entity) {
                        // A numeric code of 1 means success for this list response, while the like
                        // and collect calls compare a string code; a null data list leaves mList
                        // as it is, but onComplete still finishes the indicator.
                        if(entity.code == 1){
                            if(entity.data!= null){
                                // Page 1 replaces the current rows and later pages append. For
                                // example, with 10 rows shown, a page-2 response of 10 rows gives
                                // 20, while a refresh response of 10 rows gives 10.
                                if(mPage == 1){
                                    mList.clear();
                                }
                                mList.addAll(entity.data);
                                mAdapter.notifyDataSetChanged();
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // If the view is already unbound when the error arrives, mRefreshLayout is
                        // null and nothing is finished or shown.
                        if(mRefreshLayout!= null){
                            if(mPage == 1){
                                mRefreshLayout.finishRefresh();
                            }else {
                                mRefreshLayout.finishLoadmore();
                                mPage--;
                            }
                            Toast.makeText(getContext(), e.toString(), Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onComplete() {
                        // Same unbound-view guard as in onError. A page-1 request ends the refresh
                        // header and any later page ends the load-more footer.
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

    /**
     * Attaches a non-null arguments Bundle so the getArguments() call in initPage has a Bundle to
     * read from.
     */
    public static MyCollectFragment newInstance(){
        MyCollectFragment fragment = new MyCollectFragment();
        fragment.setArguments(new Bundle());
        return fragment;
    }

    //点赞
    private void praiseCircle(int type ,int position,String id){
        RetrofitFactory.getInstance()
                .praiseCircle(id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseEntity<Service>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(BaseEntity<Service> entity) {
                        // The returned status drives the local count: status 1 adds one to topNum,
                        // any other status subtracts one, and isPraise takes the status. For
                        // example, topNum 5 with status 1 becomes 6 and isPraise becomes 1.
                        if(entity.code.equals("1")){
                            if(type ==1){
                                if(entity.data.status == 1){
                                    mList.get(position).articleInfo.topNum += 1;
                                }else{
                                    mList.get(position).articleInfo.topNum -= 1;
                                }
                                mList.get(position).articleInfo.isPraise = entity.data.status;
                            }else{
                                if(entity.data.status == 1){
                                    mList.get(position).circleInfo.topNum += 1;
                                }else{
                                    mList.get(position).circleInfo.topNum -= 1;
                                }
                                mList.get(position).circleInfo.isPraise = entity.data.status;
                            }
                            // Only the changed row is rebound, not the whole list.
                            mAdapter.notifyItemChanged(position);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The toast takes its Context from the inflated mainView.
                        Toast.makeText(mainView.getContext(), e.toString(), Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    //收藏
    private void collectionCircle(int type,int position,String id){
        RetrofitFactory.getInstance()
                .collectionCircle(id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseEntity<Service>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(BaseEntity<Service> entity) {
                        if(entity.code.equals("1")){
                            if(type ==1){
                                if(entity.data.status == 1){
                                    mList.get(position).articleInfo.collectNum += 1;
                                }else{
                                    mList.get(position).articleInfo.collectNum -= 1;
                                }
                                mList.get(position).articleInfo.isCollect = entity.data.status;
                            }else{
                                if(entity.data.status == 1){
                                    mList.get(position).circleInfo.collectNum += 1;
                                }else{
                                    mList.get(position).circleInfo.collectNum -= 1;
                                }
                                mList.get(position).circleInfo.isCollect = entity.data.status;
                            }
                            mAdapter.notifyItemChanged(position);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        Toast.makeText(mainView.getContext(), e.toString(), Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Reads back the hint just stored; once the fragment is not visible to the user,
        // JZVideoPlayer.releaseAllVideos is called so playback stops while it is off screen.
        if (!getUserVisibleHint()) {
            JZVideoPlayer.releaseAllVideos();
        }
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After unbinding, the bound view fields are null, which is what the mRefreshLayout null
        // checks in getData's callbacks test for.
        ButterKnife.unbind(this);
    }
}
