/* Stand-in for SmartRefreshLayout 1.0.5's RefreshHeader (com.scwang.smartrefresh, not served). */
package com.scwang.smartrefresh.layout.api;

public interface RefreshHeader extends RefreshInternal {
    void onPulling(float percent, int offset, int height, int extendHeight);
    void onReleasing(float percent, int offset, int height, int extendHeight);
    void onReleased(RefreshLayout refreshLayout, int height, int extendHeight);
}
