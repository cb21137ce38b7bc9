/*
 * Stands in for me.nereo.multi_image_selector.MultiImageSelector (an image picker), which is not
 * served here: a small replacement written for this project. It starts this project's own picking
 * screen, MultiImageSelectorActivity.
 */
package me.nereo.multi_image_selector;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public class MultiImageSelector {

    /** The picked paths come back as this ArrayList<String> extra of the result. */
    public static final String EXTRA_RESULT = "select_result";

    private boolean mMulti;
    private int mCount = 9;

    private MultiImageSelector() {
    }

    public static MultiImageSelector create(Context context) {
        return new MultiImageSelector();
    }

    /** Pick one image. */
    public MultiImageSelector single() {
        mMulti = false;
        return this;
    }

    /** Pick up to count() images (9 unless set). */
    public MultiImageSelector multi() {
        mMulti = true;
        return this;
    }

    public MultiImageSelector count(int count) {
        mCount = count;
        return this;
    }

    /**
     * Starts the picking screen; the answer comes to activity.onActivityResult with requestCode:
     * RESULT_OK and the paths in EXTRA_RESULT, or RESULT_CANCELED.
     */
    public void start(Activity activity, int requestCode) {
        Intent intent = new Intent(activity, MultiImageSelectorActivity.class);
        intent.putExtra(MultiImageSelectorActivity.EXTRA_MULTI, mMulti);
        intent.putExtra(MultiImageSelectorActivity.EXTRA_COUNT, mCount);
        activity.startActivityForResult(intent, requestCode);
    }
}
