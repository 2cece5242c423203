/* Stand-in for SmartRefreshLayout 1.0.5's DefaultRefreshFooterCreator (com.scwang.smartrefresh, not served). */
package com.scwang.smartrefresh.layout.api;

import android.content.Context;

public interface DefaultRefreshFooterCreator {
    RefreshFooter createRefreshFooter(Context context, RefreshLayout layout);
}
