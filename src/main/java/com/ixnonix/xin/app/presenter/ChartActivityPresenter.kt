/*
 * Shows a mixed list of chat entries with one row class per type. getItemType maps an IMMessage to
 * its messageType and anything else to 0, and createItem turns that type into an audio, image,
 * text or story body item. requestData is empty and useEventBus returns true.
 */
package com.ixnonix.xin.app.presenter

import android.support.v7.widget.RecyclerView

import com.ixnonix.xin.app.framework.adapter.CommonRcvAdapter
import com.ixnonix.xin.app.framework.adapter.item.AdapterItem
import com.ixnonix.xin.app.framework.adapter.item.RcvAdapterItem
import com.ixnonix.xin.app.framework.mvp.IListView
import com.ixnonix.xin.app.framework.mvp.ListPresenter
import com.ixnonix.xin.app.items.IMMessageAudioItem
import com.ixnonix.xin.app.items.IMMessageImageItem
import com.ixnonix.xin.app.items.IMMessageStoryBodyItem
import com.ixnonix.xin.app.items.IMMessageTextItem
import com.ixnonix.xin.model.IMMessage

class ChartActivityPresenter(
        iListView: IListView
) : ListPresenter<Any>(iListView) {

    lateinit var adapter: CommonRcvAdapter<Any>
    override fun createAdapter(): RecyclerView.Adapter<RcvAdapterItem<Any>> {
        adapter = object : CommonRcvAdapter<Any>(dataList) {
            // Non-IMMessage items get type 0, the same as messageType 0, so both render as
            // IMMessageAudioItem.
            override fun getItemType(t: Any?): Any {
                return if (t is IMMessage) {
                    t.messageType
                } else {
                    0
                }
            }

            override fun createItem(type: Any): AdapterItem<Any> {
                // Int types map 0 to audio, 1 to image and any other value, such as 2, to text; a
                // type that is not an Int gives IMMessageStoryBodyItem.
                return if (type is Int) {
                    when (type) {
                        0 -> IMMessageAudioItem()
                        1 -> IMMessageImageItem()
                        else -> IMMessageTextItem()
                    }
                } else {
                    IMMessageStoryBodyItem()
                }
            }
        }
        return adapter
    }

    override fun useEventBus(): Boolean {
        return true
    }

    /**
     * Nothing is requested for either value of pullToRefresh.
     */
    override fun requestData(pullToRefresh: Boolean) {
    }
}
