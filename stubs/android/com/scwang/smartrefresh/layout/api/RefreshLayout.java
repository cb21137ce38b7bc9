/*
 * Stands in for com.scwang.smartrefresh.layout.api.RefreshLayout of SmartRefreshLayout 1.0, which
 * is not served here: a small replacement written for this project. The old interface is the
 * served 2.0.5 one (com.scwang.smart.refresh.layout.api.RefreshLayout) plus the old load-more name.
 */
package com.scwang.smartrefresh.layout.api;

public interface RefreshLayout extends com.scwang.smart.refresh.layout.api.RefreshLayout {

    /** Old name of finishLoadMore(). */
    RefreshLayout finishLoadmore();
}
