/*
 * Stands in for com.tbruyelle.rxpermissions2.RxPermissions (runtime permissions as an RxJava
 * Observable), which is not served here: a small replacement written for this project. The
 * missing permissions are asked of the system through a headless support Fragment.
 */
package com.tbruyelle.rxpermissions2;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;

import java.util.ArrayList;
import java.util.List;

public class RxPermissions {

    private static final String TAG = "RxPermissionsStub";
    private static final int REQUEST_CODE = 42;

    private final Activity mActivity;

    /**
     * The activity must be a FragmentActivity when a permission has still to be asked for.
     */
    public RxPermissions(Activity activity) {
        mActivity = activity;
    }

    /**
     * Emits true at once when every permission is already granted. Otherwise the missing ones are
     * asked of the system and the answer is emitted once, true only if all of them were granted.
     */
    public Observable<Boolean> request(String... permissions) {
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(mActivity, permission)
                    != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            return Observable.just(true);
        }
        PermissionsFragment fragment = new PermissionsFragment();
        fragment.mSubject = PublishSubject.create();
        ((FragmentActivity) mActivity).getSupportFragmentManager()
                .beginTransaction()
                .add(fragment, TAG)
                .commitNow();
        fragment.requestPermissions(missing.toArray(new String[0]), REQUEST_CODE);
        return fragment.mSubject;
    }

    /**
     * Headless fragment that receives the system's answer to one request, then removes itself.
     */
    public static class PermissionsFragment extends Fragment {

        PublishSubject<Boolean> mSubject;

        @Override
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                               @NonNull int[] grantResults) {
            boolean granted = grantResults.length > 0;
            for (int result : grantResults) {
                if (result != PackageManager.PERMISSION_GRANTED) {
                    granted = false;
                }
            }
            if (isAdded()) {
                getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            }
            if (mSubject != null) {
                mSubject.onNext(granted);
                mSubject.onComplete();
            }
        }
    }
}
