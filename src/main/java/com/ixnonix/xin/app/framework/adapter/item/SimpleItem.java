/*
 * Gives an AdapterItem its view by inflating the layout from getLayoutResId and keeps that view as
 * rootView when bindView runs. The setup and attach hooks do nothing unless overridden.
 */
package com.ixnonix.xin.app.framework.adapter.item;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * An AdapterItem whose view is inflated from getLayoutResId(); rootView is that view.
 */
public abstract class SimpleItem<T> implements AdapterItem<T> {
    private View rootView;

    @NonNull
    public View getRootView() {
        return rootView;
    }

    @Override
    public View getItemView(Context context, ViewGroup parent) {
        // Not attached here, because RecyclerView adds the row itself; the parent still supplies
        // the layout params.
        return LayoutInflater.from(context).inflate(getLayoutResId(), parent, false);
    }

    @Override
    public void bindView(View view) {
        rootView = view;
    }

    @Override
    public void setViews() {
    }

    @Override
    public void onAttach() {
    }

    @Override
    public void onDetach() {
    }
}
