/* Stand-in for SmartRefreshLayout 1.0.5's SimpleMultiPurposeListener (com.scwang.smartrefresh, not served). */
package com.scwang.smartrefresh.layout.listener;

import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

/**
 * This stub has just four empty callbacks. The library's class also gives empty footer and
 * state-change callbacks.
 */
public class SimpleMultiPurposeListener implements OnMultiPurposeListener {
    @Override public void onHeaderPulling(RefreshHeader header, float percent, int offset, int headerHeight, int extendHeight) { }
    @Override public void onHeaderReleasing(RefreshHeader header, float percent, int offset, int headerHeight, int extendHeight) { }
    @Override public void onRefresh(RefreshLayout refreshLayout) { }
    @Override public void onLoadMore(RefreshLayout refreshLayout) { }
}
