/*
 * Shows the user's collected stamps in a three-column grid and opens a centered detail popup when
 * a message with what equal to 1 arrives. The base activity receives the layout, recycler view and
 * grid manager through the overridden getters, and the presenter built here drives the list. One
 * popup is created lazily and reused. While it is shown, the rbGetStamp button is hidden, and the
 * callback given to createShowStampDetail makes it visible again.
 */
package com.ixnonix.xin.app.activity

import android.os.Bundle
import android.support.v7.widget.RecyclerView
import android.view.Gravity
import android.view.View

import com.ixnonix.xin.app.R
import com.ixnonix.xin.app.framework.base.BaseMVPActivity
import com.ixnonix.xin.app.framework.mvp.IListView
import com.ixnonix.xin.app.framework.mvp.MVPMessage
import com.ixnonix.xin.app.framework.util.LayoutManagerUtil
import com.ixnonix.xin.app.framework.util.rx.clicksThrottle
import com.ixnonix.xin.app.presenter.MyCollectionStampListActivityPresenter
import com.ixnonix.xin.app.widget.CustomPopupWindow
import com.ixnonix.xin.model.StampModel
import com.alibaba.android.arouter.facade.annotation.Route
import com.qmuiteam.qmui.widget.QMUITopBar
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton

/**
 * ARouter registers this screen under this path, so other screens open it by path rather than by
 * class.
 */
@Route(path = "/mine/myCollectStoryList")
class MyCollectionStampListActivity : BaseMVPActivity<MyCollectionStampListActivityPresenter>(), IListView {


    override fun initData(savedInstanceState: Bundle?) {


        // Tapping the top bar's back button closes the screen. Clicks pass through clicksThrottle
        // before finish is called.
        findViewById<QMUITopBar>(R.id.topBar).addLeftBackImageButton().clicksThrottle().subscribe {
            finish()
        }
        findViewById<QMUITopBar>(R.id.topBar).setTitle(R.string.stamp_book)
    }

    override fun createPresenter(): MyCollectionStampListActivityPresenter? {
        return MyCollectionStampListActivityPresenter(this)
    }

    override fun getLayoutResId(): Int {
        return R.layout.activity_my_collection_stamp_list_layout
    }

    override fun getLayoutManager(): RecyclerView.LayoutManager {
        // Sets three columns per row. Changing this number changes how many stamps sit side by
        // side.
        return LayoutManagerUtil.getGridLayoutManager(this, 3)
    }

    override fun getRecyclerView(): RecyclerView {
        return findViewById(R.id.recyclerView)
    }

    /**
     * Created on the first detail message and kept for later ones, so repeated messages reuse one
     * popup.
     */
    var showStampDetailPopup: CustomPopupWindow? = null

    override fun handleMessage(message: MVPMessage) {
        super.handleMessage(message)
        when (message.what) {
            1 -> {
                // The button is hidden before the popup opens, and only the popup's callback
                // restores it.
                val rbGetStamp = findViewById<QMUIRoundButton>(R.id.rbGetStamp)
                rbGetStamp.visibility = View.INVISIBLE
                // The cast assumes message 1 always carries a StampModel. Any other obj throws
                // ClassCastException here.
                val stampModel = message.obj as StampModel
                if (showStampDetailPopup == null) {
                    showStampDetailPopup = CustomPopupWindow()
                    showStampDetailPopup!!.createShowStampDetail(this) {
                        rbGetStamp.visibility = View.VISIBLE
                    }
                }
                showStampDetailPopup?.apply {
                    // A message that arrives while the popup is open is dropped, so the stamp
                    // already shown is not replaced.
                    if (!isShowing) {
                        setData(this@MyCollectionStampListActivity, stampModel)
                        // The popup is anchored to the window's decor view and centered with zero
                        // offsets.
                        showAtLocation(window.decorView, Gravity.CENTER, 0, 0)
                    }
                }

            }
        }
    }
}
