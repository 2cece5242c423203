/*
 * Shows a dialog-style list of topics for one channel and sends the chosen topic back through
 * EventBus. The base activity builds the screen from the layout, the recycler view and the layout
 * manager that these overrides return. The presenter created here gets channelId and the
 * item-click callback. createPresenter reads channelId, so the presenter gets the injected value
 * only if injection has already run by then.
 */
package com.ixnonix.xin.app.activity

import android.os.Bundle
import android.support.v7.widget.RecyclerView
import android.widget.ImageView
import com.ixnonix.xin.app.R
import com.ixnonix.xin.app.framework.base.BaseMVPActivity
import com.ixnonix.xin.app.framework.mvp.IListView
import com.ixnonix.xin.app.framework.util.LayoutManagerUtil
import com.ixnonix.xin.app.framework.util.StatusBarUtils
import com.ixnonix.xin.app.framework.util.isFullScreen
import com.ixnonix.xin.app.framework.util.rx.clicksThrottle
import com.ixnonix.xin.app.presenter.TopicDialogPresenter
import com.ixnonix.xin.app.utils.CHANNEL_ID_MOMENT
import com.ixnonix.xin.model.TopicModel
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import kotlin.jvm.JvmField
import org.simple.eventbus.EventBus

@Route(path = "/topic/dialog")
class TopicDialogActivity : BaseMVPActivity<TopicDialogPresenter>(), IListView {
    
    override fun getLayoutResId(): Int {
        return R.layout.activity_topic_dialog_layout
    }

    /**
     * Defaults to CHANNEL_ID_MOMENT, and the injector overwrites it only when the launching intent
     * has a "channelId" extra.
     */
    @Autowired
    @JvmField
    var channelId: Long = CHANNEL_ID_MOMENT

    override fun initData(savedInstanceState: Bundle?) {
        val closeIv = findViewById<ImageView>(R.id.closeIv)
        closeIv.clicksThrottle().subscribe { finish() }
    }
    
    override fun createPresenter(): TopicDialogPresenter? {
        return TopicDialogPresenter(this, channelId, this::itemClick)
    }
    
    override fun getLayoutManager(): RecyclerView.LayoutManager {
        return LayoutManagerUtil.getLinearLayoutManager(this, true, false)
    }
    
    override fun getRecyclerView(): RecyclerView {
        return findViewById(R.id.recycler_view)
    }
    
    override fun initStatusBar() {
        // Because the result is compared with == true, a null result behaves like false, and the
        // status bar is still made translucent.
        if (isFullScreen() == true)
            return
        StatusBarUtils.setTranslucent(this, 0)
    }

    /**
     * Posts the selected topic under the "publish_topic_data_select" tag to subscribers of that
     * tag, then closes the dialog. It reaches the presenter as the method reference passed in
     * createPresenter.
     */
    fun itemClick(topicModel: TopicModel) {
        EventBus.getDefault().post(topicModel, "publish_topic_data_select")
        finish()
    }
}
