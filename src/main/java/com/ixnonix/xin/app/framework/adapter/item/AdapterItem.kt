package com.ixnonix.xin.app.framework.adapter.item

import android.content.Context
import android.view.View
import android.view.ViewGroup

/**
 * One row of a CommonRcvAdapter: it makes its view once, sets it up once, then shows each model it
 * is bound to. An item for a narrower model stands where a wider one is asked for.
 */
interface AdapterItem<out T> {
    fun getLayoutResId(): Int

    fun getItemView(context: Context, parent: ViewGroup): View

    fun bindView(view: View)

    fun setViews()

    fun handleData(model: @UnsafeVariance T, position: Int)

    fun onAttach()

    fun onDetach()
}
