/*
 * Adds up to three rows of its own around an inner adapter and maps positions between the two. Row
 * order is header, state view, inner rows, then footer, and each of its own rows exists only while
 * its view is set. Changes reported by the inner adapter are passed on with positions shifted by
 * the header row. Its own rows use reserved view types at the bottom of the int range, which a
 * grid uses to span them across all columns.
 */
package com.ixnonix.xin.app.framework.adapter;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

/**
 * Wraps an adapter with an optional header row, a row for a state view (loading, empty) after it,
 * and an optional footer row; these rows span a grid's full width. Positions include the header.
 */
@SuppressWarnings({"unchecked", "rawtypes"})
public class RcvAdapterWrapper extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    // These reserved types lie below the inner adapter's types as long as those are greater than
    // MIN_VALUE + 2.
    private static final int TYPE_HEADER = Integer.MIN_VALUE;
    private static final int TYPE_STATE = Integer.MIN_VALUE + 1;
    private static final int TYPE_FOOTER = Integer.MIN_VALUE + 2;

    private final RecyclerView.Adapter wrapped;
    private View headerView;
    private View stateView;
    private View footerView;

    public RcvAdapterWrapper(RecyclerView.Adapter<?> adapter, RecyclerView.LayoutManager layoutManager) {
        wrapped = adapter;
        // The RecyclerView only watches the wrapper, so this observer is what carries the inner
        // adapter's notifications to it.
        wrapped.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeChanged(int start, int count) {
                notifyItemRangeChanged(start + getHeaderCount(), count);
            }

            @Override
            public void onItemRangeInserted(int start, int count) {
                notifyItemRangeInserted(start + getHeaderCount(), count);
            }

            @Override
            public void onItemRangeRemoved(int start, int count) {
                notifyItemRangeRemoved(start + getHeaderCount(), count);
            }

            @Override
            public void onItemRangeMoved(int from, int to, int count) {
                notifyDataSetChanged();
            }
        });
        if (layoutManager instanceof GridLayoutManager) {
            GridLayoutManager grid = (GridLayoutManager) layoutManager;
            grid.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // A type at most TYPE_FOOTER is the header, state or footer row, which takes
                    // the whole width; inner rows take one column. With spanCount 3 the header
                    // takes 3.
                    return getItemViewType(position) < TYPE_FOOTER + 1 ? grid.getSpanCount() : 1;
                }
            });
        }
    }

    public int getHeaderCount() {
        return headerView == null ? 0 : 1;
    }

    public View getHeaderView() {
        return headerView;
    }

    public void setHeaderView(View view) {
        headerView = view;
        notifyDataSetChanged();
    }

    public View getFooterView() {
        return footerView;
    }

    public void setFooterView(View view) {
        footerView = view;
        notifyDataSetChanged();
    }

    /** Shows a state view (loading, empty) after the header, or none for null. */
    public void setStateView(View view) {
        // Setting the view already shown is skipped, so repeated calls with the same loading or
        // empty view do not rebind the whole list.
        if (stateView == view) return;
        stateView = view;
        notifyDataSetChanged();
    }

    private int stateCount() {
        return stateView == null ? 0 : 1;
    }

    @Override
    public int getItemCount() {
        // Example: a header, a state view, 5 inner rows and a footer give 8 rows. Row 0 is the
        // header, 1 the state view, 2 to 6 are inner rows 0 to 4, and 7 is the footer.
        return getHeaderCount() + stateCount() + wrapped.getItemCount() + (footerView == null ? 0 : 1);
    }

    @Override
    public int getItemViewType(int position) {
        if (position < getHeaderCount()) return TYPE_HEADER;
        position -= getHeaderCount();
        if (position < stateCount()) return TYPE_STATE;
        position -= stateCount();
        // Past the header and state rows, the position is the inner adapter's own index.
        if (position < wrapped.getItemCount()) return wrapped.getItemViewType(position);
        return TYPE_FOOTER;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Its own rows reuse the one view given to the setter instead of inflating a new one.
        View view = viewType == TYPE_HEADER ? headerView : viewType == TYPE_STATE ? stateView : viewType == TYPE_FOOTER ? footerView : null;
        if (view == null) return wrapped.onCreateViewHolder(parent, viewType);
        // A view can have only one parent, so it is detached from any earlier parent before the
        // new holder takes it.
        if (view.getParent() instanceof ViewGroup) ((ViewGroup) view.getParent()).removeView(view);
        // A view with no layout params gets full width and its own height.
        if (view.getLayoutParams() == null) {
            view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        return new RecyclerView.ViewHolder(view) { };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int type = getItemViewType(position);
        // Its own rows are fixed views and need no binding.
        if (type == TYPE_HEADER || type == TYPE_STATE || type == TYPE_FOOTER) return;
        wrapped.onBindViewHolder(holder, position - getHeaderCount() - stateCount());
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        // Types above TYPE_FOOTER belong to the inner adapter, so only its holders get attach and
        // detach calls.
        if (holder.getItemViewType() > TYPE_FOOTER) wrapped.onViewAttachedToWindow(holder);
    }

    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        if (holder.getItemViewType() > TYPE_FOOTER) wrapped.onViewDetachedFromWindow(holder);
    }
}
