/* Stand-in for SmartRefreshLayout 1.0.5's RefreshState (com.scwang.smartrefresh, not served). */
package com.scwang.smartrefresh.layout.constant;

public enum RefreshState { None, Refreshing, Loading }
