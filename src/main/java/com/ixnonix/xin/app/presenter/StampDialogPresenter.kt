/*
 * Backs a list of stamps whose rows are all drawn by a StampItem, each built with the same
 * mStampModel passed in at construction. requestData fetches the whole stamp list, appends it to
 * dataList and redraws the adapter directly instead of going through onDataSuccess. The presenter
 * also reports that it uses the event bus.
 */
package com.ixnonix.xin.app.presenter

import android.support.v7.widget.RecyclerView

import com.ixnonix.xin.app.framework.adapter.CommonRcvAdapter
import com.ixnonix.xin.app.framework.adapter.item.AdapterItem
import com.ixnonix.xin.app.framework.adapter.item.RcvAdapterItem
import com.ixnonix.xin.app.framework.mvp.IListView
import com.ixnonix.xin.app.framework.mvp.ListPresenter
import com.ixnonix.xin.app.items.StampItem
import com.ixnonix.xin.app.network.HttpSubscriber
import com.ixnonix.xin.app.network.provider.APIService
import com.ixnonix.xin.model.StampModel
import com.alibaba.android.arouter.facade.annotation.Autowired

class StampDialogPresenter(val view: IListView, val mStampModel: StampModel) : ListPresenter<StampModel>(view) {
    @Autowired
    lateinit var api: APIService
    lateinit var adapter: CommonRcvAdapter<StampModel>
    override fun createAdapter(): RecyclerView.Adapter<RcvAdapterItem<StampModel>> {
        adapter = object : CommonRcvAdapter<StampModel>(dataList){
            override fun createItem(type: Any): AdapterItem<StampModel> {
                // Every row gets the same mStampModel, along with its own stamp from dataList.
                return StampItem(mStampModel)
            }

        }
        return adapter
    }

    override fun requestData(pullToRefresh: Boolean) {
        // The list is not paged and the call is not bound to a lifecycle; api must already have
        // been injected, or the lateinit access throws.
        api.stampList().subscribe(object:HttpSubscriber<List<StampModel>>(false){
            override fun onNext(topics: List<StampModel>) {
                  // Fetched stamps are added after any rows already in dataList; nothing is
                  // cleared first.
                  dataList.addAll(topics)
                  adapter.notifyDataSetChanged()
            }


        })
    }

    override fun useEventBus(): Boolean {
        return true
    }
}
