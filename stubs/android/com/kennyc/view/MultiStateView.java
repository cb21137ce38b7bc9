/*
 * Stands in for com.kennyc.view.MultiStateView (a layout switching between content, loading,
 * empty and error views), which is not served here: a small replacement written for this project.
 * The app only places it around its lists, so it is a plain FrameLayout that shows its children.
 */
package com.kennyc.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class MultiStateView extends FrameLayout {

    public MultiStateView(Context context) {
        super(context);
    }

    public MultiStateView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
