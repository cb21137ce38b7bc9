/*
 * Shows and edits the signed-in user's settings: nickname, avatar, cover image, password screen,
 * third-party account bindings, cache size and sign-out. Every tappable row reaches onViewClicked,
 * which branches on the view id, and most branches start a server request through RetrofitFactory
 * whose reply updates the matching view only when its code is "1". Changing an image takes three
 * steps: the picker returns to onActivityResult with request code 4 (avatar) or 5 (cover), upFile
 * uploads a scaled copy, and the returned URL is then saved by UpdateIcon or UpdateCoverImg.
 * Binding goes through the UMeng auth listener, which calls bindAuth with 1 for QQ, 2 for WeChat
 * and 3 for Weibo. Profile data is reloaded from the server on every onResume.
 */
package com.example.www.momokaola.ui.user;

import android.Manifest;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.example.www.momokaola.MainActivity;
import com.example.www.momokaola.R;
import com.example.www.momokaola.api.BaseObserver;
import com.example.www.momokaola.api.RetrofitFactory;
import com.example.www.momokaola.api.UpLoadFactory;
import com.example.www.momokaola.base.BaseActivity;
import com.example.www.momokaola.bean.BaseEntity;
import com.example.www.momokaola.bean.UpLoadEntity;
import com.example.www.momokaola.bean.UserInfo;
import com.example.www.momokaola.ui.WebActivity;
import com.example.www.momokaola.ui.login.LoginActivity;
import com.example.www.momokaola.util.FileCacheUtils;
import com.example.www.momokaola.util.GLideRequestOptionFactory;
import com.example.www.momokaola.util.ImageScalUtil;
import com.example.www.momokaola.util.ImageUrlGenerator;
import com.example.www.momokaola.util.SharedPreferenceUtils;
import com.example.www.momokaola.widget.SwitchButton;
import com.makeramen.roundedimageview.RoundedImageView;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.trello.rxlifecycle2.android.ActivityEvent;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.nereo.multi_image_selector.MultiImageSelector;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class SettingActivity extends BaseActivity {

    @Bind(R.id.iv_back)
    ImageView mIvBack;

    @Bind(R.id.user_head)
    RoundedImageView mUserHead;
    @Bind(R.id.rl_icon)
    RelativeLayout mRlIcon;
    @Bind(R.id.iv_coverimg)
    ImageView mIvCoverimg;
    @Bind(R.id.rl_coverimg)
    RelativeLayout mRlCoverimg;
    @Bind(R.id.tv_name)
    TextView mTvName;
    @Bind(R.id.rl_name)
    RelativeLayout mRlName;
    @Bind(R.id.tv_phone)
    TextView mTvPhone;
    @Bind(R.id.rl_phone)
    RelativeLayout mRlPhone;
    @Bind(R.id.tv_pwd)
    TextView mTvPwd;
    @Bind(R.id.rl_pwd)
    RelativeLayout mRlPwd;
    @Bind(R.id.tv_clear)
    TextView mTvClear;
    @Bind(R.id.tv_wx)
    TextView mTvWx;
    @Bind(R.id.tv_wb)
    TextView mTvWb;
    @Bind(R.id.tv_qq)
    TextView mTvQQ;
    /**
     * Each switch mirrors whether its platform is bound. onViewClicked reads its status to choose
     * between binding and unbinding.
     */
    @Bind(R.id.sb_weixin)
    SwitchButton mWxButton;
    @Bind(R.id.sb_qq)
    SwitchButton mQqButton;
    @Bind(R.id.sb_wb)
    SwitchButton mWbButton;


    /**
     * Set in initPage and used by doAuth to start a platform authorization.
     */
    UMShareAPI mShareAPI;
    /**
     * Holds the scaled image last prepared for an avatar or cover upload in onActivityResult.
     */
    private File mFile;

    /**
     * Receives the result of getPlatformInfo started by doAuth. Only onComplete does anything, so
     * an error or a cancelled authorization changes neither the switches nor the server.
     */
    private UMAuthListener umAuthListener = new UMAuthListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {

        }

        @Override
        public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {

            // The platform's "uid" entry is sent to the server as the openid. If the map has no
            // such entry, null is passed on.
            String openid = map.get("uid");
            // Turns the platform into the server's type code. Anything other than QQ or WeChat
            // becomes 3, which here can only be SINA because doAuth is called with just these
            // three platforms.
            if (share_media.equals(SHARE_MEDIA.QQ)) {
                bindAuth(1, openid);
            } else if (share_media.equals(SHARE_MEDIA.WEIXIN)) {
                bindAuth(2, openid);
            } else {
                bindAuth(3, openid);
            }
        }

        @Override
        public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {

        }

        @Override
        public void onCancel(SHARE_MEDIA share_media, int i) {

        }
    };


    @Override
    public void initPage() {
        // Obtained before anything else can call doAuth. SetCache then fills the cache-size label
        // once per page setup.
        mShareAPI = UMShareAPI.get(this);
        SetCache();
    }

    private void doAuth(SHARE_MEDIA share_media) {

        mShareAPI.getPlatformInfo(this, share_media, umAuthListener);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on every resume means the screen shows server state again after returning from
        // the password screen or a platform login.
        getUserInfo();
    }

    /**
     * Any failure reading the cache size is only printed, and the label keeps its previous text.
     */
    private void SetCache() {
        try {
            String cacheSize = FileCacheUtils.getTotalCacheSize(this);
            mTvClear.setText(cacheSize);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void getUserInfo() {
        // bindToLifecycle ends the request at the event opposite to the one it started in. Since
        // this call starts in onResume, a reply that comes after onPause is dropped.
        RetrofitFactory.getInstance().getUserInfo()
                .compose(toCompose(this.bindToLifecycle()))
                .subscribe(new BaseObserver<UserInfo>(getApplicationContext()) {
                    @Override
                    protected void onHandleSuccess(UserInfo bean) {
                        mTvName.setText(bean.nickname);
                        mTvPhone.setText(bean.phone);
                        // An openid of 0 means the platform is not bound: the label reads "未绑定"
                        // (not bound) and the switch goes off. Any other value shows "已绑定" (bound)
                        // with the switch on. Weibo and WeChat below follow the same rule.
                        if (bean.QQopenid == 0) {
                            mTvQQ.setText("未绑定");
                            mQqButton.setChange(false);

                        } else {
                            mQqButton.setChange(true);
                            mTvQQ.setText("已绑定");
                        }
                        if (bean.Sinaopenid == 0) {
                            mTvWb.setText("未绑定");
                            mWbButton.setChange(false);
                        } else {
                            mTvWb.setText("已绑定");
                            mWbButton.setChange(true);
                        }

                        if (bean.WinXinopenid == 0) {
                            mTvWx.setText("未绑定");
                            mWxButton.setChange(false);
                        } else {
                            mTvWx.setText("已绑定");
                            mWxButton.setChange(true);
                        }

                        // Stored image paths are expanded to full URLs by ImageUrlGenerator. Both
                        // images use the default user icon options from GLideRequestOptionFactory,
                        // loaded with the application context.
                        Glide.with(SettingActivity.this.getApplicationContext())
                                .load(ImageUrlGenerator.getFullImageUrl(bean.headimg))
                                .apply(GLideRequestOptionFactory.getDefaultUserIcon(SettingActivity.this.getApplicationContext()))
                                .into(mUserHead);
                        Glide.with(SettingActivity.this.getApplicationContext())
                                .load(ImageUrlGenerator.getFullImageUrl(bean.coverImg))
                                .apply(GLideRequestOptionFactory.getDefaultUserIcon(SettingActivity.this.getApplicationContext()))
                                .into(mIvCoverimg);
                    }

                    // On failure, whatever values were on screen before stay there.
                    @Override
                    protected void onError() {

                    }
                });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fills the @Bind fields and wires every @OnClick id to onViewClicked. Each id must
        // already be in this activity's view hierarchy at this point, or binding throws.
        ButterKnife.bind(this);
    }

    @Override
    public int getLayoutResources() {
        return R.layout.ac_setting;
    }

    @OnClick({R.id.iv_back, R.id.rl_icon, R.id.rl_coverimg, R.id.rl_name, R.id.rl_phone, R.id.rl_pwd, R.id.rl_qq, R.id.bt_exit, R.id.rl_secret, R.id.rl_about, R.id.rl_clearcache, R.id.rl_wx, R.id.rl_wb})
    public void onViewClicked(View view) {
        // Created for every click, but only the password, about and privacy branches put extras in
        // it.
        Bundle bundle = new Bundle();
        switch (view.getId()) {

            case R.id.iv_back:
                finish();
                break;

            case R.id.rl_icon:
                // RxPermissions emits true only when all three permissions are granted. One denial
                // is enough to show the toast instead of opening the picker.
                new RxPermissions(this)
                        .request(Manifest.permission.CAMERA,
                                Manifest.permission.READ_EXTERNAL_STORAGE,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        .subscribe(new Consumer<Boolean>() {
                            @Override
                            public void accept(Boolean aBoolean) throws Exception {
                                if (aBoolean) {
                                    // single() limits the picker to one image. Request code 4
                                    // marks the result as an avatar for onActivityResult and
                                    // upFile.
                                    MultiImageSelector.create(SettingActivity.this)
                                            .single()
                                            .start(SettingActivity.this, 4);
                                } else {
                                    showToast("您没有授权该权限，请在设置中打开授权");
                                }
                            }
                        });


                break;
            case R.id.rl_coverimg:
                new RxPermissions(this)
                        .request(Manifest.permission.CAMERA,
                                Manifest.permission.READ_EXTERNAL_STORAGE,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        .subscribe(new Consumer<Boolean>() {
                            @Override
                            public void accept(Boolean aBoolean) throws Exception {
                                if (aBoolean) {
                                    // Request code 5 marks the picked image as the cover image.
                                    MultiImageSelector.create(SettingActivity.this)
                                            .single()
                                            .start(SettingActivity.this, 5);
                                } else {
                                    showToast("您没有授权该权限，请在设置中打开授权");
                                }
                            }
                        });

                break;
            case R.id.rl_name:
                // Touching outside does not close the dialog, so only the OK and Cancel buttons
                // dismiss it.
                Dialog dialog = new Dialog(this, R.style.dialog_style);
                dialog.setContentView(R.layout.dialog_name);
                dialog.setCanceledOnTouchOutside(false);
                final EditText etContent = dialog.findViewById(R.id.et_content);
                etContent.setText(mTvName.getText().toString());
                TextView btn_ok = dialog.findViewById(R.id.btn_ok);
                btn_ok.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Empty input keeps the dialog open and moves focus back to the field.
                        // Text of only spaces is not empty for TextUtils.isEmpty, so it passes
                        // this check.
                        if (TextUtils.isEmpty(etContent.getText().toString())) {
                            showToast("内容不能为空!");
                            etContent.requestFocus();
                            return;
                        }
                        // The dialog closes as soon as the request starts. The name label changes
                        // only later, when UpDateName gets code "1".
                        UpDateName(etContent.getText().toString());
                        dialog.dismiss();
                    }
                });
                TextView btn_cancel = dialog.findViewById(R.id.btn_cancel);
                btn_cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                dialog.show();
                break;
            // Tapping the phone row does nothing.
            case R.id.rl_phone:
                break;
            case R.id.rl_pwd:
                // The displayed phone number is passed to ChangePwdActivity under the "phone"
                // extra.
                bundle.putString("phone", mTvPhone.getText().toString());
                redirectActivity(ChangePwdActivity.class, bundle);
                break;
            case R.id.rl_qq:
                // The switch status at click time decides the action. When it is on, the app
                // authorizes with the platform and, once that completes, the listener calls
                // bindAuth. When it is off, it asks the server to unbind type 1. The WeChat and
                // Weibo rows below do the same with codes 2 and 3.
                if (mQqButton.status()) {
                    doAuth(SHARE_MEDIA.QQ);
                } else {
                    unbindAuth(1);
                }
                break;
            case R.id.rl_wx:
                if (mWxButton.status()) {
                    doAuth(SHARE_MEDIA.WEIXIN);
                } else {
                    unbindAuth(2);
                }
                break;
            case R.id.rl_wb:
                if (mWbButton.status()) {
                    doAuth(SHARE_MEDIA.SINA);
                } else {
                    unbindAuth(3);
                }
                break;

            case R.id.rl_clearcache:
                // Clears the cache and, after a delay, refreshes the size label.
                ClearCache();
                break;
            case R.id.rl_about:
                bundle.putString("url", "https://h5.example/web/about-us.html");
                // Both web rows open WebActivity with the page address under the "url" extra.
                redirectActivity(WebActivity.class, bundle);
                break;
            case R.id.rl_secret:
                bundle.putString("url", "https://h5.example/web/privacy.html");
                redirectActivity(WebActivity.class, bundle);
                break;
            case R.id.bt_exit:

                new AlertDialog.Builder(this, R.style.AppDialogTheme)
                        .setTitle("确认要退出当前账号吗？")
                        .setPositiveButton("确认", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Sign-out clears the analytics profile, empties the stored token
                                // and resets logintype to "0" before the login screen starts.
                                MobclickAgent.onProfileSignOff();
                                SharedPreferenceUtils.putString("token", "");
                                SharedPreferenceUtils.putString("logintype", "0");
                                Intent intent = new Intent(SettingActivity.this, LoginActivity.class);
                                // NEW_TASK together with CLEAR_TASK starts LoginActivity in a
                                // fresh task and clears the old back stack. This screen and
                                // MainActivity's instance are also finished explicitly.
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                startActivity(intent);
                                SettingActivity.this.finish();
                                MainActivity.instance.finish();
                            }
                        })
                        .setNegativeButton("取消", null)
                        .show();
                break;
            default:
                break;
        }
    }

    // type: 1 = QQ, 2 = WeChat, 3 = Weibo
    private void bindAuth(final int type, String openid) {
        // Runs the request on the io scheduler and delivers the result on the main thread.
        // bindUntilEvent(DESTROY) disposes it when the activity is destroyed, so the callbacks
        // never touch views after that.
        RetrofitFactory.getInstance().bindingThirdparty(openid, type)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(this.<BaseEntity>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new Observer<BaseEntity>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(BaseEntity entity) {
                        // Code "1" means success and turns on the switch for the given type; a
                        // type outside 1 to 3 changes no switch. The server's info text is shown
                        // whatever the code.
                        if (entity.code.equals("1")) {
                            if (type == 1) {
                                mQqButton.setChange(true);
                            } else if (type == 2) {
                                mWxButton.setChange(true);
                            } else if (type == 3) {
                                mWbButton.setChange(true);
                            }
                        }
                        showToast(entity.info);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A network or parsing failure is shown as the exception text, and the
                        // switches stay as they were.
                        showToast(e.toString());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Works like bindAuth with the same type codes, but on code "1" it turns the matching switch
     * off.
     */
    private void unbindAuth(final int type) {
        RetrofitFactory.getInstance().relieveThirdparty(type)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(this.<BaseEntity>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new Observer<BaseEntity>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(BaseEntity entity) {

                        if (entity.code.equals("1")) {
                            if (type == 1) {
                                mQqButton.setChange(false);
                            } else if (type == 2) {
                                mWxButton.setChange(false);
                            } else if (type == 3) {
                                mWbButton.setChange(false);
                            }
                        }
                        showToast(entity.info);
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
     * Sends the new nickname. The label takes the sent name only on code "1", so on any other code
     * or an error the old name stays.
     */
    private void UpDateName(final String name) {

        RetrofitFactory.getInstance().updateNickname(name)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(this.<BaseEntity>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new Observer<BaseEntity>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(BaseEntity entity) {
                        if (entity.code.equals("1")) {
                            mTvName.setText(name);
                        }
                        showToast(entity.info);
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
     * icon is the path returned by upFile and is saved as the avatar. On code "1" it is loaded
     * into mUserHead through ImageUrlGenerator, so the view shows what the server now stores.
     */
    private void UpdateIcon(final String icon) {
        RetrofitFactory.getInstance().updateHeadimg(icon)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(this.<BaseEntity>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new Observer<BaseEntity>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(BaseEntity entity) {
                        if (entity.code.equals("1")) {
                            Glide.with(SettingActivity.this.getApplicationContext())
                                    .load(ImageUrlGenerator.getFullImageUrl(icon))
                                    .apply(GLideRequestOptionFactory.getDefaultUserIcon(SettingActivity.this.getApplicationContext()))
                                    .into(mUserHead);
                        }
                        showToast(entity.info);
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
     * clearAllCache runs at once on the calling thread. The 3000 ms delay only keeps the progress
     * dialog up before SetCache reads the new size and the dialog is dismissed.
     */
    private void ClearCache() {
        showDialog("清除缓存中...");
        FileCacheUtils.clearAllCache(this);
        // The Handler is created on the main thread, so the delayed runnable also runs there and
        // may update the label.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                SetCache();
                dismissDialog();
            }
        }, 3000);
    }

    /**
     * Same as UpdateIcon, but saves the cover image and reloads mIvCoverimg.
     */
    private void UpdateCoverImg(final String icon) {
        RetrofitFactory.getInstance().updateCoverImg(icon)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(this.<BaseEntity>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new Observer<BaseEntity>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(BaseEntity entity) {
                        if (entity.code.equals("1")) {
                            Glide.with(SettingActivity.this.getApplicationContext())
                                    .load(ImageUrlGenerator.getFullImageUrl(icon))
                                    .apply(GLideRequestOptionFactory.getDefaultUserIcon(SettingActivity.this.getApplicationContext()))
                                    .into(mIvCoverimg);
                        }
                        showToast(entity.info);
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
     * Resolves a content Uri to a file path by querying only the DATA column and reading it from
     * the first row. The Uri must match at least one row for the read to succeed.
     */
    private String getPath(Uri uri) {
        String[] proj = {MediaStore.Images.Media.DATA};
        Cursor actualimagecursor = managedQuery(uri, proj, null, null, null);
        int actual_image_column_index = actualimagecursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
        actualimagecursor.moveToFirst();
        return actualimagecursor.getString(actual_image_column_index);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passed to UMeng first, and before the RESULT_OK check, so that platform logins started
        // by doAuth reach umAuthListener even when this screen ignores the result.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == 4 || requestCode == 5) {
                // The picker returns its selection under "select_result". In single mode only the
                // first entry exists, so only index 0 is used.
                List<String> path = data.getStringArrayListExtra("select_result");
                Map<String, RequestBody> params = new HashMap<>();
                // The scaled copy from ImageScalUtil.scal is uploaded, not the picked original.
                mFile = ImageScalUtil.scal(path.get(0));
                RequestBody requestBody = RequestBody.create(
                        MediaType.parse("image/jpg"), mFile);
                // The key has quote marks inside it. Placed in a form-data name="..." header, for
                // a file a.jpg it reads name="files"; filename="a.jpg", which gives the server a
                // file name.
                params.put("files\"; filename=\"" + mFile.getName(), requestBody);
                // The request code is passed as the upload type, so upFile can tell an avatar (4)
                // from a cover (5).
                upFile(params, requestCode);
            } else if (requestCode == 1) {


                // For request code 1, a content Uri arrives and getPath turns it into a file path.
                Uri uri = data.getData();
                File file = new File(getPath(uri));

                // The MediaPlayer is prepared only so its duration can be read and logged with the
                // file name. An IOException from prepare is printed, and the code goes on.
                MediaPlayer mediaPlayer = new MediaPlayer();
                try {
                    mediaPlayer.setDataSource(file.getPath());
                    mediaPlayer.prepare();
                } catch (IOException e) {
                    e.printStackTrace();
                }

                long duration = mediaPlayer.getDuration();

                RequestBody requestBody = RequestBody.create(
                        MediaType.parse("multipart/form-data"), file);
                Map<String, RequestBody> params = new HashMap<>();

                // Uses the same quoted-key scheme under the part name "file1", with no space
                // before filename.
                String key = "file1\";filename=\"" + file.getName();

                Log.d("cccc", duration + file.getName());

                params.put(key, requestBody);
                // Uploads with type 1. upFile acts only on 4 and 5, so this upload makes no
                // profile update afterwards.
                upFile(params, 1);
            }
        }

    }

    /**
     * Uploads the parts through UpLoadFactory with no lifecycle binding. On code "1" it sends the
     * first returned URL to UpdateIcon for type 4 or UpdateCoverImg for type 5; value.url must
     * hold at least one entry.
     */
    private void upFile(Map<String, RequestBody> params, final int type) {
        UpLoadFactory.getInstance().upLoadFiles(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<UpLoadEntity>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(UpLoadEntity value) {
                        showToast("1111");
                        if (value.code.equals("1")) {
                            if (type == 4) {
                                UpdateIcon(value.url.get(0));
                            } else if (type == 5) {
                                UpdateCoverImg(value.url.get(0));
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failed upload is shown as the exception text, and no profile update
                        // follows.
                        showToast(e.toString());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
}
