/* Stand-in for SmartRefreshLayout 1.0.5's OnMultiPurposeListener (com.scwang.smartrefresh, not served). */
package com.scwang.smartrefresh.layout.listener;

import com.scwang.smartrefresh.layout.api.RefreshHeader;

/**
 * The library's version of this interface also declares footer and state-change callbacks.
 */
public interface OnMultiPurposeListener extends OnRefreshListener, OnLoadMoreListener {
    void onHeaderPulling(RefreshHeader header, float percent, int offset, int headerHeight, int extendHeight);
    void onHeaderReleasing(RefreshHeader header, float percent, int offset, int headerHeight, int extendHeight);
}
