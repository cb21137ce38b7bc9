package com.example.www.momokaola.api;

import android.content.Context;
import android.widget.Toast;

import com.example.www.momokaola.MessageEvent;
import com.example.www.momokaola.bean.BaseEntity;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import org.greenrobot.eventbus.EventBus;

/**
 * Hands code "1" answers to onHandleSuccess; "-1" (session gone) asks for the login screen;
 * other codes toast the server's info. Refusals and network errors end in onError().
 */
public abstract class BaseObserver<T> implements Observer<BaseEntity<T>> {

    private Context mContext;

    public BaseObserver(Context context) {
        mContext = context;
    }

    protected abstract void onHandleSuccess(T t);

    protected void onError() {
    }

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onNext(BaseEntity<T> entity) {
        if ("1".equals(entity.code)) {
            onHandleSuccess(entity.data);
        } else if ("-1".equals(entity.code)) {
            EventBus.getDefault().post(new MessageEvent("needlogin"));
        } else {
            Toast.makeText(mContext, entity.info, Toast.LENGTH_SHORT).show();
            onError();
        }
    }

    @Override
    public void onError(Throwable e) {
        onError();
    }

    @Override
    public void onComplete() {
    }
}
