/*
 * Turns each model into a row by asking a subclass for an AdapterItem per type. getItemViewType
 * maps the model's type object to an index, and onCreateViewHolder turns that index back into the
 * object for createItem. Binding then hands the model to the holder's item. The data list is
 * shared, not copied, so changes to it show after a notify.
 */
package com.ixnonix.xin.app.framework.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.ixnonix.xin.app.framework.adapter.item.AdapterItem;
import com.ixnonix.xin.app.framework.adapter.item.RcvAdapterItem;

import java.util.ArrayList;
import java.util.List;

/**
 * An adapter over a list it does not copy: each row's item comes from createItem for the row's
 * type (getItemType, one type by default), made once per view and bound to each model shown.
 */
public abstract class CommonRcvAdapter<T> extends RecyclerView.Adapter<RcvAdapterItem<T>> {
    private final List<T> data;
    /**
     * Type objects in first-seen order; a view type is an index into this list. Entries are never
     * removed.
     */
    private final List<Object> types = new ArrayList<>();

    public CommonRcvAdapter(List<T> data) {
        this.data = data;
    }

    public List<T> getData() {
        return data;
    }

    public Object getItemType(T t) {
        return -1;
    }

    public abstract AdapterItem<T> createItem(Object type);

    @Override
    public int getItemCount() {
        return data.size();
    }

    @Override
    public int getItemViewType(int position) {
        Object type = getItemType(data.get(position));
        // Types are matched with equals. With the default type -1 every row gets view type 0;
        // types "a", "b", "a" seen in that order give 0, 1, 0.
        int index = types.indexOf(type);
        if (index < 0) {
            types.add(type);
            index = types.size() - 1;
        }
        return index;
    }

    @Override
    public RcvAdapterItem<T> onCreateViewHolder(ViewGroup parent, int viewType) {
        // Runs once per holder: make the view, bind it, then set it up. Later rows shown in this
        // holder only call handleData.
        AdapterItem<T> item = createItem(types.get(viewType));
        View view = item.getItemView(parent.getContext(), parent);
        item.bindView(view);
        item.setViews();
        return new RcvAdapterItem<>(view, item);
    }

    @Override
    public void onBindViewHolder(RcvAdapterItem<T> holder, int position) {
        holder.getItem().handleData(data.get(position), position);
    }

    @Override
    public void onViewAttachedToWindow(RcvAdapterItem<T> holder) {
        holder.getItem().onAttach();
    }

    @Override
    public void onViewDetachedFromWindow(RcvAdapterItem<T> holder) {
        holder.getItem().onDetach();
    }
}
