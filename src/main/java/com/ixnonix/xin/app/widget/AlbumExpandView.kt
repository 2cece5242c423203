/*
 * A horizontal album picker view that inflates its own layout and feeds a mutable album list into
 * a RecyclerView through a wrapped adapter. The init block builds the wrapper around the adapter,
 * then adds a divider, a layout manager and the wrapper to the list. loadData refills that same
 * list instance and triggers a full refresh. Clicks on album rows reach the outside only through
 * mListener, which each new AlbumItem receives when it is created.
 */
package com.ixnonix.xin.app.widget

import android.util.AttributeSet
import android.widget.LinearLayout
import com.ixnonix.xin.app.R
import com.ixnonix.xin.app.framework.adapter.CommonRcvAdapter
import com.ixnonix.xin.app.framework.adapter.RcvAdapterWrapper
import com.ixnonix.xin.app.framework.adapter.item.AdapterItem
import com.ixnonix.xin.app.framework.adapter.itemDecoration.HorizontalDividerItemDecoration
import com.ixnonix.xin.app.framework.util.LayoutManagerUtil
import com.ixnonix.xin.app.items.AlbumItem
import com.ixnonix.xin.model.AlbumModel
import com.ixnonix.xin.model.ImageModel
import kotlinx.android.synthetic.main.view_album_expand_layout.view.*
import java.util.ArrayList

/**
 * 展开view 的布局属性
 */
class AlbumExpandView: LinearLayout {

    /**
     * Read each time createItem runs, so a listener set after construction reaches rows created
     * later, while rows already built keep the value they were given.
     */
    var mListener : AlbumNameListener? = null

    /**
     * Passed to the adapter below, so it must be declared first; loadData changes its contents in
     * place and never replaces it.
     */
    var albumList: MutableList<AlbumModel> = mutableListOf()

    val adapter:CommonRcvAdapter<AlbumModel> = object : CommonRcvAdapter<AlbumModel>(albumList) {
        override fun createItem(type: Any): AdapterItem<AlbumModel> {
            return AlbumItem(mListener)
        }
    }

    lateinit var adapterWrapper: RcvAdapterWrapper

    interface AlbumNameListener{
        fun itemClick( itemName:String, dataList:ArrayList<ImageModel> )
    }

    constructor(context: android.content.Context?) : super(context)

    constructor(context: android.content.Context?, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: android.content.Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    init {
        // Attaching the inflated layout to this view must happen before recycler_view is touched.
        LinearLayout.inflate( context , R.layout.view_album_expand_layout , this)

        adapterWrapper = RcvAdapterWrapper( adapter, LayoutManagerUtil.getLinearLayoutManager(context, true, false) )

        // Each gap is drawn as white, with its thickness from dp_10.
        recycler_view.addItemDecoration(HorizontalDividerItemDecoration.Builder(context)
                .colorResId(android.R.color.white)
                .sizeResId(R.dimen.dp_10)
                .build())

        recycler_view.layoutManager = LayoutManagerUtil.getLinearLayoutManager(context, true, false)
        recycler_view.adapter = adapterWrapper
    }

    /**
     * 加载数据
     */
    fun loadData( datas : MutableList<AlbumModel> ){
        // Clearing and adding keeps the list object the adapter was built with; an empty datas
        // simply leaves the list empty.
        albumList.clear()
        albumList.addAll(datas)

        adapterWrapper.notifyDataSetChanged()
    }
}
