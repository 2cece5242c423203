/* Stand-in for SmartRefreshLayout 1.0.5's RefreshFooter (com.scwang.smartrefresh, not served). */
package com.scwang.smartrefresh.layout.api;

public interface RefreshFooter extends RefreshInternal {
}
