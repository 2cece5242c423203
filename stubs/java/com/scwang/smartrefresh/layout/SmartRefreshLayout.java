/*
 * Stand-in for SmartRefreshLayout 1.0.5 (com.scwang.smartrefresh, not served): a vertical container
 * of header, content and footer. autoRefresh() and autoLoadMore() (also reached when the content can
 * no longer scroll down) show the header or footer and call the listeners; finish* hides them.
 */
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.scwang.smartrefresh.layout.api.DefaultRefreshFooterCreator;
import com.scwang.smartrefresh.layout.api.DefaultRefreshHeaderCreator;
import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnMultiPurposeListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

/**
 * Unlike the library, this stub does not handle touch drags. A refresh starts only through
 * autoRefresh, and onHeaderPulling, onHeaderReleasing, onInitialized and onStateChanged are never
 * called.
 */
public class SmartRefreshLayout extends LinearLayout implements RefreshLayout {
    private static DefaultRefreshHeaderCreator sHeaderCreator;
    private static DefaultRefreshFooterCreator sFooterCreator;

    private RefreshHeader mRefreshHeader;
    private RefreshFooter mRefreshFooter;
    private boolean mEnableRefresh = true;
    private boolean mEnableLoadMore = true;
    private RefreshState mState = RefreshState.None;
    private OnRefreshListener mRefreshListener;
    private OnLoadMoreListener mLoadMoreListener;
    private OnMultiPurposeListener mMultiPurposeListener;

    public SmartRefreshLayout(Context context) { this(context, null); }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        // XML attributes are ignored in this stub; the library reads settings such as
        // srlEnableRefresh and srlEnableLoadMore from them.
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public static void setDefaultRefreshHeaderCreator(DefaultRefreshHeaderCreator creator) { sHeaderCreator = creator; }

    public static void setDefaultRefreshFooterCreator(DefaultRefreshFooterCreator creator) { sFooterCreator = creator; }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        if (mRefreshHeader == null && sHeaderCreator != null) {
            mRefreshHeader = sHeaderCreator.createRefreshHeader(getContext(), this);
            mRefreshHeader.getView().setVisibility(GONE);
            addView(mRefreshHeader.getView(), 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
        if (mRefreshFooter == null && sFooterCreator != null) {
            mRefreshFooter = sFooterCreator.createRefreshFooter(getContext(), this);
            mRefreshFooter.getView().setVisibility(GONE);
            addView(mRefreshFooter.getView(), new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if ((mRefreshHeader == null || child != mRefreshHeader.getView()) && (mRefreshFooter == null || child != mRefreshFooter.getView())) {
                child.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
                child.setOnScrollChangeListener((v, x, y, oldX, oldY) -> {
                    if (y != oldY && !v.canScrollVertically(1)) autoLoadMore();
                });
            }
        }
    }

    @Override
    public RefreshLayout setPrimaryColorsId(int... colorIds) {
        int[] colors = new int[colorIds.length];
        for (int i = 0; i < colorIds.length; i++) colors[i] = ContextCompat.getColor(getContext(), colorIds[i]);
        // Only the header gets the colours here; the library passes them to the footer as well.
        if (mRefreshHeader != null) mRefreshHeader.setPrimaryColors(colors);
        return this;
    }

    @Override public RefreshLayout setEnableRefresh(boolean enabled) { mEnableRefresh = enabled; return this; }
    @Override public RefreshLayout setEnableLoadMore(boolean enabled) { mEnableLoadMore = enabled; return this; }
    public boolean isEnableRefresh() { return mEnableRefresh; }
    public boolean isEnableLoadMore() { return mEnableLoadMore; }
    public RefreshState getState() { return mState; }

    public RefreshLayout setOnRefreshListener(OnRefreshListener listener) { mRefreshListener = listener; return this; }
    public RefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener) { mLoadMoreListener = listener; return this; }
    public RefreshLayout setOnMultiPurposeListener(OnMultiPurposeListener listener) { mMultiPurposeListener = listener; return this; }

    /** A pull past the header: shows the header and calls the refresh listeners. */
    public boolean autoRefresh() {
        if (!mEnableRefresh || !isEnabled() || mState != RefreshState.None) return false;
        mState = RefreshState.Refreshing;
        if (mRefreshHeader != null) {
            mRefreshHeader.getView().setVisibility(VISIBLE);
            // Both heights are zero here, where the library passes the header's measured height
            // and its maximum drag height.
            mRefreshHeader.onStartAnimator(this, 0, 0);
        }
        if (mRefreshListener != null) mRefreshListener.onRefresh(this);
        if (mMultiPurposeListener != null) mMultiPurposeListener.onRefresh(this);
        return true;
    }

    /** The content reached its end: shows the footer and calls the load-more listeners. */
    public boolean autoLoadMore() {
        if (!mEnableLoadMore || mState != RefreshState.None) return false;
        mState = RefreshState.Loading;
        if (mRefreshFooter != null) {
            mRefreshFooter.getView().setVisibility(VISIBLE);
            mRefreshFooter.onStartAnimator(this, 0, 0);
        }
        if (mLoadMoreListener != null) mLoadMoreListener.onLoadMore(this);
        if (mMultiPurposeListener != null) mMultiPurposeListener.onLoadMore(this);
        return true;
    }

    @Override
    public RefreshLayout finishRefresh() {
        if (mState == RefreshState.Refreshing) {
            mState = RefreshState.None;
            if (mRefreshHeader != null) {
                mRefreshHeader.onFinish(this, true);
                mRefreshHeader.getView().setVisibility(GONE);
            }
        }
        return this;
    }

    @Override
    public RefreshLayout finishLoadMore() {
        if (mState == RefreshState.Loading) {
            mState = RefreshState.None;
            if (mRefreshFooter != null) {
                mRefreshFooter.onFinish(this, true);
                mRefreshFooter.getView().setVisibility(GONE);
            }
        }
        return this;
    }
}
