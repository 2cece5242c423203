/*
 * Shows the nicknames the user has used before and hands back the one that is tapped.
 * createAdapter builds an adapter over dataList whose rows call itemClick. requestData fetches the
 * names from api.usedNames and passes them to onDataSuccess. itemClick posts the chosen name on
 * the event bus and closes the screen.
 */
package com.ixnonix.xin.app.presenter

import android.app.Activity
import android.support.v7.widget.RecyclerView
import com.ixnonix.xin.app.R
import com.ixnonix.xin.app.framework.adapter.CommonRcvAdapter
import com.ixnonix.xin.app.framework.adapter.item.AdapterItem
import com.ixnonix.xin.app.framework.adapter.item.RcvAdapterItem
import com.ixnonix.xin.app.framework.adapter.itemDecoration.HorizontalDividerItemDecoration
import com.ixnonix.xin.app.framework.mvp.IListView
import com.ixnonix.xin.app.framework.mvp.ListPresenter
import com.ixnonix.xin.app.framework.util.bindToLifecycle
import com.ixnonix.xin.app.items.UsedNickNameItem
import com.ixnonix.xin.app.network.HttpSubscriber
import com.ixnonix.xin.app.network.provider.APIService
import com.ixnonix.xin.model.UsedNickNameModel
import com.alibaba.android.arouter.facade.annotation.Autowired
import org.simple.eventbus.EventBus

/**
 * 曾用昵称页面的presenter
 */
class UsedNickNameActivityPresenter constructor(iListView: IListView) :
        ListPresenter<UsedNickNameModel>(iListView) {
    @Autowired
    lateinit var api: APIService
    /**
     * Set by createAdapter, so reading it before that call throws
     * UninitializedPropertyAccessException.
     */
    lateinit var adapter: CommonRcvAdapter<UsedNickNameModel>

    override fun createAdapter(): RecyclerView.Adapter<RcvAdapterItem<UsedNickNameModel>> {
        adapter = object : CommonRcvAdapter<UsedNickNameModel>(dataList) {
            override fun createItem(type: (Any)): AdapterItem<UsedNickNameModel> {
                // Every row, whatever its type, is a UsedNickNameItem bound to this presenter's
                // itemClick.
                return UsedNickNameItem(::itemClick)
            }

        }
        return adapter
    }

    override fun requestData(pullToRefresh: Boolean) {

        api.usedNames()
                .bindToLifecycle(owner)
                .subscribe(object : HttpSubscriber<List<UsedNickNameModel>>() {
                    override fun onNext(t: List<UsedNickNameModel>) {
                        onDataSuccess(t)
                    }
                })

    }

    fun itemClick(usedNickNameModel: UsedNickNameModel) {
        // Subscribers to the tag "used_nickname_choice_success" receive only the name string, not
        // the whole model.
        EventBus.getDefault().post(usedNickNameModel.name, "used_nickname_choice_success")
        (rootView as Activity).finish()
    }

    override fun initRecyclerView() {
        super.initRecyclerView()

        // The divider is transparent and sized by R.dimen.dp_14, so rows are only spaced apart,
        // with no visible line.
        iListView.getRecyclerView().addItemDecoration(HorizontalDividerItemDecoration.Builder(iListView.getRecyclerView().context)
                .sizeResId(R.dimen.dp_14).colorResId(android.R.color.transparent).build())
    }

}
