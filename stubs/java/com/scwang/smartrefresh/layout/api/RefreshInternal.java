/* Stand-in for SmartRefreshLayout 1.0.5's RefreshInternal (com.scwang.smartrefresh, not served). */
package com.scwang.smartrefresh.layout.api;

import android.view.View;

import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;

public interface RefreshInternal {
    View getView();
    SpinnerStyle getSpinnerStyle();
    void setPrimaryColors(int... colors);
    void onInitialized(RefreshKernel kernel, int height, int maxDragHeight);
    void onHorizontalDrag(float percentX, int offsetX, int offsetMax);
    boolean isSupportHorizontalDrag();
    void onStartAnimator(RefreshLayout refreshLayout, int height, int maxDragHeight);
    int onFinish(RefreshLayout refreshLayout, boolean success);
    void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState);
}
