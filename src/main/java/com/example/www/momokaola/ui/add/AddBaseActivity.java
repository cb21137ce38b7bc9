/*
 * Publishing runs as a chain on the main thread. With parts picked, upFile sends them all in one
 * multipart call and, on a good answer, passes the same map on to addCircle; with none, addCircle
 * is called directly. The publish button is turned off before the chain starts and guards against
 * double posting. Every failure path turns it back on, and success closes the screen. Subclasses
 * set the titles and mFileField in initPage and fill mParts from their picker results.
 */
package com.example.www.momokaola.ui.add;

import android.Manifest;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.example.www.momokaola.R;
import com.example.www.momokaola.api.RetrofitFactory;
import com.example.www.momokaola.api.UpLoadFactory;
import com.example.www.momokaola.base.BaseActivity;
import com.example.www.momokaola.bean.BaseEntity;
import com.example.www.momokaola.bean.UpLoadEntity;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.RequestBody;

/**
 * The screen the three ways of posting a note share: a text, optionally files picked by the
 * subclass, and a publish button. Picked files are uploaded first; their server paths go to
 * addCircle in the mFileField field ("imgs" or "video"), comma-joined, with the text as "describe".
 */
public abstract class AddBaseActivity extends BaseActivity {

    @Bind(R.id.tv_title)
    TextView mTvTitle;
    @Bind(R.id.et_content)
    EditText mEtContent;
    @Bind(R.id.tv_pick)
    TextView mTvPick;
    @Bind(R.id.tv_files)
    TextView mTvFiles;
    @Bind(R.id.tv_publish)
    TextView mTvPublish;
    /**
     * The multipart parts of the picked files, in picking order; empty when nothing is picked.
     */
    Map<String, RequestBody> mParts = new LinkedHashMap<>();
    /**
     * The addCircle field that gets the uploaded paths.
     */
    String mFileField;

    @Override
    public int getLayoutResources() {
        // Subclasses share this layout and relabel or hide the pick row in initPage.
        return R.layout.ac_add;
    }

    /**
     * Opens the subclass's picker; the text screen has none.
     */
    protected void pick() {
    }

    @OnClick({R.id.iv_back, R.id.tv_pick, R.id.tv_publish})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_pick:
                // Permission is asked on every tap. pick runs only once it is granted; a refusal
                // shows a toast pointing to the settings.
                new RxPermissions(this)
                        .request(Manifest.permission.READ_EXTERNAL_STORAGE)
                        .subscribe(new Consumer<Boolean>() {
                            @Override
                            public void accept(Boolean aBoolean) throws Exception {
                                if (aBoolean) {
                                    pick();
                                } else {
                                    showToast("您没有授权该权限，请在设置中打开授权");
                                }
                            }
                        });
                break;
            case R.id.tv_publish:
                String describe = mEtContent.getText().toString();
                // Text is required even when files are picked. An empty box sends nothing and
                // leaves the button enabled.
                if (TextUtils.isEmpty(describe)) {
                    showToast("内容不能为空!");
                    return;
                }
                Map<String, String> map = new HashMap<>();
                map.put("describe", describe);
                // Disabled until the post fails, so a second tap can't post twice.
                mTvPublish.setEnabled(false);
                // No parts means no upload; the text screen, for example, always goes straight to
                // addCircle.
                if (mParts.isEmpty()) {
                    addCircle(map);
                } else {
                    upFile(map);
                }
                break;
        }
    }

    /**
     * Sends all of mParts in one call. Success needs code "1" and at least one path, so an empty
     * or missing list counts as a failure and re-enables publish.
     */
    private void upFile(final Map<String, String> map) {
        UpLoadFactory.getInstance().upLoadFiles(mParts)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<UpLoadEntity>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(UpLoadEntity value) {
                        if (value.code.equals("1") && value.url != null && !value.url.isEmpty()) {
                            // The paths are joined in the server's order, e.g. ["a.jpg","b.jpg"]
                            // becomes "a.jpg,b.jpg" under "imgs".
                            map.put(mFileField, TextUtils.join(",", value.url));
                            addCircle(map);
                        } else {
                            showToast("上传失败");
                            mTvPublish.setEnabled(true);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A network failure keeps the text and the picked files, so the user can
                        // tap publish again.
                        showToast("上传失败");
                        mTvPublish.setEnabled(true);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * The server's info is shown whatever the code. Code "1" closes the screen; any other code
     * leaves it open with publish enabled.
     */
    private void addCircle(Map<String, String> map) {
        RetrofitFactory.getInstance().addCircle(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseEntity>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(BaseEntity entity) {
                        showToast(entity.info);
                        if (entity.code.equals("1")) {
                            finish();
                        } else {
                            mTvPublish.setEnabled(true);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A network failure re-enables publish without a toast.
                        mTvPublish.setEnabled(true);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
}
