/*
 * Backs a list of IMMessage rows in which every row is drawn by an IMMessageSettingItem, whatever
 * its type. requestData does nothing, so the list shows only what other code puts into dataList.
 */
package com.ixnonix.xin.app.presenter

import android.support.v7.widget.RecyclerView

import com.ixnonix.xin.app.framework.adapter.CommonRcvAdapter
import com.ixnonix.xin.app.framework.adapter.item.AdapterItem
import com.ixnonix.xin.app.framework.adapter.item.RcvAdapterItem
import com.ixnonix.xin.app.framework.mvp.IListView
import com.ixnonix.xin.app.framework.mvp.ListPresenter
import com.ixnonix.xin.app.items.IMMessageSettingItem
import com.ixnonix.xin.model.IMMessage

class SettingIMMessageFragmentPresenter ( iListView: IListView):ListPresenter<IMMessage>(iListView) {
    lateinit var adapter: CommonRcvAdapter<IMMessage>
    override fun createAdapter(): RecyclerView.Adapter<RcvAdapterItem<IMMessage>> {

        adapter = object :CommonRcvAdapter<IMMessage>(dataList){
            override fun createItem(type: Any): AdapterItem<IMMessage> {
                return IMMessageSettingItem()
            }
        }
        return adapter
    }

    override fun requestData(pullToRefresh: Boolean) {

    }
}
