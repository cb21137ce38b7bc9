/*
 * Base for screens: a subclass names its layout and fills the page in initPage, and gets toasts,
 * screen switches, one reusable progress dialog and an Rx transformer from here. What onCreate
 * sets up, onDestroy undoes, so a destroyed activity leaves the bus.
 */
package com.example.www.momokaola.base;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.example.www.momokaola.MessageEvent;
import com.trello.rxlifecycle2.LifecycleTransformer;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Sets the layout, binds the views, registers on the event bus, then hands over to initPage.
 */
public abstract class BaseActivity extends RxAppCompatActivity {

    private ProgressDialog mDialog;

    public abstract int getLayoutResources();

    public abstract void initPage();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before binding, since binding looks the views up in it. initPage
        // runs last, so subclass code sees bound views.
        setContentView(getLayoutResources());
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);
        initPage();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        ButterKnife.unbind(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(MessageEvent event) {
    }

    public void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    public void redirectActivity(Class<?> cls) {
        redirectActivity(new Intent(this, cls));
    }

    public void redirectActivity(Class<?> cls, Bundle bundle) {
        Intent intent = new Intent(this, cls);
        intent.putExtras(bundle);
        redirectActivity(intent);
    }

    public void redirectActivity(Intent intent) {
        startActivity(intent);
    }

    /**
     * Null when the intent carries no extras.
     */
    public Bundle getExtras() {
        return getIntent().getExtras();
    }

    /**
     * The dialog is made once and then reused. Back can't cancel it, so each showDialog needs a
     * matching dismissDialog.
     */
    public void showDialog(String msg) {
        if (mDialog == null) {
            mDialog = new ProgressDialog(this);
            mDialog.setCancelable(false);
        }
        mDialog.setMessage(msg);
        mDialog.show();
    }

    public void dismissDialog() {
        // Does nothing when no dialog exists or when it is already hidden.
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }

    /**
     * Runs the call on the io scheduler, answers on the main thread, and drops it with the
     * activity.
     */
    public <T> ObservableTransformer<T, T> toCompose(final LifecycleTransformer<T> lifecycle) {
        return new ObservableTransformer<T, T>() {
            @Override
            public ObservableSource<T> apply(Observable<T> upstream) {
                // Meant for compose(), e.g. call.compose(toCompose(bindToLifecycle())), so a
                // page's request needs one line.
                return upstream.subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .compose(lifecycle);
            }
        };
    }
}
