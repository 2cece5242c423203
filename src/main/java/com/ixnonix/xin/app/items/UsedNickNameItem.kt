/*
 * Shows a used nickname and its count in a list row, and hands the last bound model to itemClick
 * on tap.
 */
package com.ixnonix.xin.app.items

import android.widget.TextView
import com.ixnonix.xin.app.R
import com.ixnonix.xin.app.adapter.LayoutContainerItem
import com.ixnonix.xin.app.framework.util.rx.clicksThrottle
import com.ixnonix.xin.model.UsedNickNameModel

class UsedNickNameItem(val itemClick: (UsedNickNameModel) -> Unit) :
    LayoutContainerItem<UsedNickNameModel>() {

    var usedNickNameModel: UsedNickNameModel? = null
    override fun getLayoutResId(): Int = R.layout.item_used_nick_name_layout

    override fun setViews() {
        super.setViews()
        rootView.clicksThrottle().subscribe {
            // Read at tap time, so rebinding changes what a tap reports. A tap before binding is
            // ignored.
            usedNickNameModel?.let { itemClick.invoke(it) }
        }
    }

    override fun handleData(model: UsedNickNameModel, position: Int) {
        usedNickNameModel = model
        containerView.findViewById<TextView>(R.id.tvUserName).text = model.name
        // Because %s is used, a count of 3 renders as "3" followed by the suffix.
        containerView.findViewById<TextView>(R.id.tvCount).text = String.format("%s次", model.count)
    }
}
