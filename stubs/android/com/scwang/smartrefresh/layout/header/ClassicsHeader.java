/*
 * Stands in for com.scwang.smartrefresh.layout.header.ClassicsHeader of SmartRefreshLayout 1.0,
 * which is not served here: a small replacement written for this project. It is the served 2.0.5
 * classic header (io.github.scwang90:refresh-header-classics) under the old name.
 */
package com.scwang.smartrefresh.layout.header;

import android.content.Context;

public class ClassicsHeader extends com.scwang.smart.refresh.header.ClassicsHeader {

    public ClassicsHeader(Context context) {
        super(context);
    }
}
