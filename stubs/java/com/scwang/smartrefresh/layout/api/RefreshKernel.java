/* Stand-in for SmartRefreshLayout 1.0.5's RefreshKernel (com.scwang.smartrefresh, not served). */
package com.scwang.smartrefresh.layout.api;

public interface RefreshKernel {
    RefreshLayout getRefreshLayout();
}
