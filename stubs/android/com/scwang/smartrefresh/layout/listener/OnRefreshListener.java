/*
 * Stands in for com.scwang.smartrefresh.layout.listener.OnRefreshListener of SmartRefreshLayout
 * 1.0, which is not served here: a small replacement written for this project.
 */
package com.scwang.smartrefresh.layout.listener;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

public interface OnRefreshListener {

    /** Called when the user pulls down far enough, or on autoRefresh(). */
    void onRefresh(RefreshLayout refreshlayout);
}
