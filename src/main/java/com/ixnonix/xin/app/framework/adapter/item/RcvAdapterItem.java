package com.ixnonix.xin.app.framework.adapter.item;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * The ViewHolder of a CommonRcvAdapter row: the row's view and the item that fills it.
 */
public class RcvAdapterItem<T> extends RecyclerView.ViewHolder {
    private final AdapterItem<T> item;

    public RcvAdapterItem(View itemView, AdapterItem<T> item) {
        super(itemView);
        this.item = item;
    }

    public AdapterItem<T> getItem() {
        return item;
    }
}
