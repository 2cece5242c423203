package com.ixnonix.xin.app.framework.mvp;

import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.OnLifecycleEvent;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;

import com.ixnonix.xin.app.framework.adapter.RcvAdapterWrapper;
import com.ixnonix.xin.app.framework.adapter.item.RcvAdapterItem;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * A paged list. Once the view has started, initRecyclerView sets the list up and, unless
 * setAutoLoad(false) was called by then, the first page is asked for. Pages are numbered from 1;
 * a pull refreshes from page 1, reaching the end asks for the next page while checkLoadMore allows.
 */
public abstract class ListPresenter<T> extends BasePresenter<IListView> {
    private final IListView iListView;
    private final List<T> dataList = new ArrayList<>();
    private RcvAdapterWrapper adapterWrapper;
    private int currentPage = 1;
    private int pageLimit = 20;
    private boolean autoLoad = true;
    private boolean initialized;

    public ListPresenter(IListView iListView) {
        super(iListView);
        this.iListView = iListView;
        if (getOwner() == null) new Handler(Looper.getMainLooper()).post(this::initOnce);
    }

    public abstract RecyclerView.Adapter<? extends RcvAdapterItem<T>> createAdapter();

    public abstract void requestData(boolean pullToRefresh);

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void initOnce() {
        if (initialized) return;
        initialized = true;
        initRecyclerView();
    }

    public void initRecyclerView() {
        RecyclerView recyclerView = iListView.getRecyclerView();
        RecyclerView.LayoutManager layoutManager = iListView.getLayoutManager();
        recyclerView.setLayoutManager(layoutManager);
        adapterWrapper = new RcvAdapterWrapper(createAdapter(), layoutManager);
        adapterWrapper.setHeaderView(iListView.getHeaderView());
        adapterWrapper.setFooterView(iListView.getFooterView());
        recyclerView.setAdapter(adapterWrapper);
        SmartRefreshLayout refreshLayout = iListView.getRefreshLayout();
        if (refreshLayout != null) {
            refreshLayout.setOnRefreshListener(layout -> loadData(true));
            refreshLayout.setOnLoadMoreListener(layout -> loadData(false));
            refreshLayout.setEnableLoadMore(false);
        }
        new Handler(Looper.getMainLooper()).post(() -> {
            if (autoLoad) loadData(true);
        });
    }

    /**
     * Asks for page 1 when refreshing, else for the next page. Before the first page arrives the
     * loading view shows.
     */
    public void loadData(boolean pullToRefresh) {
        if (pullToRefresh) currentPage = 1;
        if (dataList.isEmpty() && adapterWrapper != null) adapterWrapper.setStateView(iListView.getLoadingView());
        requestData(pullToRefresh);
    }

    /**
     * A page arrived: page 1 replaces the list, later pages are appended. The empty view shows
     * when nothing is left to show.
     */
    public void onDataSuccess(List<T> newData) {
        if (currentPage == 1) dataList.clear();
        if (newData != null) dataList.addAll(newData);
        boolean more = checkLoadMore(newData);
        if (newData != null && !newData.isEmpty()) currentPage++;
        SmartRefreshLayout refreshLayout = finishLoading();
        if (refreshLayout != null) refreshLayout.setEnableLoadMore(more);
        if (adapterWrapper != null) {
            adapterWrapper.setStateView(dataList.isEmpty() ? iListView.getEmptyView() : null);
            adapterWrapper.notifyDataSetChanged();
        }
    }

    /** A request failed: the refresh layout stops, and a list with nothing to show shows the error view. */
    public void onDataError() {
        finishLoading();
        if (adapterWrapper != null && dataList.isEmpty()) adapterWrapper.setStateView(iListView.getErrorView());
    }

    /** Stops the refresh layout's refresh and load-more spinners; returns the layout, if any. */
    private SmartRefreshLayout finishLoading() {
        SmartRefreshLayout refreshLayout = iListView.getRefreshLayout();
        if (refreshLayout != null) {
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadMore();
        }
        return refreshLayout;
    }

    /** Whether another page may follow this one: a full page may. */
    public boolean checkLoadMore(List<T> newData) {
        return newData != null && newData.size() >= pageLimit;
    }

    public IListView getIListView() { return iListView; }

    public List<T> getDataList() { return dataList; }

    public RcvAdapterWrapper getAdapterWrapper() { return adapterWrapper; }

    public int getCurrentPage() { return currentPage; }

    public int getPageLimit() { return pageLimit; }

    public void setPageLimit(int pageLimit) { this.pageLimit = pageLimit; }

    public void setAutoLoad(boolean autoLoad) { this.autoLoad = autoLoad; }
}
