/* Stand-in for SmartRefreshLayout 1.0.5's OnRefreshListener (com.scwang.smartrefresh, not served). */
package com.scwang.smartrefresh.layout.listener;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

public interface OnRefreshListener {
    void onRefresh(RefreshLayout refreshLayout);
}
