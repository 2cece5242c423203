/*
 * Builds the support library's RecyclerView layout managers: linear ones, either with the default
 * vertical, non-reversed setup or with a chosen orientation and direction, and grids with a given
 * span count.
 */
package com.ixnonix.xin.app.framework.util

import android.content.Context
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.LinearLayoutManager

object LayoutManagerUtil {
    fun getLinearLayoutManager(context: Context): LinearLayoutManager = LinearLayoutManager(context)

    /**
     * vertical picks the orientation; reverseLayout lays the rows out from the end.
     */
    fun getLinearLayoutManager(context: Context, vertical: Boolean, reverseLayout: Boolean): LinearLayoutManager =
            LinearLayoutManager(context, if (vertical) LinearLayoutManager.VERTICAL else LinearLayoutManager.HORIZONTAL, reverseLayout)

    fun getGridLayoutManager(context: Context, spanCount: Int): GridLayoutManager = GridLayoutManager(context, spanCount)
}
