/*
 * Stands in for com.scwang.smartrefresh.layout.listener.OnLoadmoreListener of SmartRefreshLayout
 * 1.0, which is not served here: a small replacement written for this project.
 */
package com.scwang.smartrefresh.layout.listener;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

public interface OnLoadmoreListener {

    /** Called when the user pulls up at the end of the content far enough, or on autoLoadMore(). */
    void onLoadmore(RefreshLayout refreshlayout);
}
