/*
 * Shows a web page inside the app: the header text follows each loaded page's title, the top-left
 * back closes the screen, and the system back walks the page history first. Marking a message read
 * runs alongside the loading, and its result is ignored.
 */
package com.example.www.momokaola.ui;

import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.example.www.momokaola.R;
import com.example.www.momokaola.api.RetrofitFactory;
import com.example.www.momokaola.base.BaseActivity;
import com.example.www.momokaola.bean.BaseEntity;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * Loads the "url" extra. A message opened from the unread tab ("read" "0") is marked read by its
 * "id".
 */
public class WebActivity extends BaseActivity {

    @Bind(R.id.tv_title)
    TextView mTvTitle;
    @Bind(R.id.webview)
    WebView mWebview;

    @Override
    public int getLayoutResources() {
        return R.layout.ac_web;
    }

    @Override
    public void initPage() {
        mWebview.getSettings().setJavaScriptEnabled(true);
        // Links open in this page rather than in a browser.
        mWebview.setWebViewClient(new WebViewClient());
        mWebview.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                mTvTitle.setText(title);
            }
        });
        // With no extras, nothing loads and nothing is marked.
        if (getExtras() == null) {
            return;
        }
        String url = getExtras().getString("url");
        // A missing url leaves the page blank, but marking can still happen.
        if (url != null) {
            mWebview.loadUrl(url);
        }
        // Only a "read" of exactly "0" marks the message; the id is passed as found, even when it
        // is absent.
        if ("0".equals(getExtras().getString("read"))) {
            readMessage(getExtras().getString("id"));
        }
    }

    private void readMessage(String id) {
        // Fire and forget: answers and errors are dropped, so a failed mark shows the user
        // nothing.
        RetrofitFactory.getInstance().readMessage(id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseEntity>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(BaseEntity entity) {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @OnClick(R.id.iv_back)
    public void onViewClicked() {
        finish();
    }

    @Override
    public void onBackPressed() {
        // Back at the first page falls through to closing the screen.
        if (mWebview.canGoBack()) {
            mWebview.goBack();
            return;
        }
        super.onBackPressed();
    }
}
