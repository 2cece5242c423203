/*
 * Lets a SimpleItem act as a LayoutContainer by returning its rootView as containerView.
 */
package com.ixnonix.xin.app.adapter

import android.view.View

import com.ixnonix.xin.app.framework.adapter.item.SimpleItem

import kotlinx.android.extensions.LayoutContainer

abstract class LayoutContainerItem<T>:SimpleItem<T>(), LayoutContainer {
    override val containerView: View
        get() = rootView
}
