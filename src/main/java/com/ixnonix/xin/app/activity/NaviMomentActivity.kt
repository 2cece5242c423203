/*
 * Entry screen for posting a moment. It offers close, cancel and publish buttons, and publish
 * passes the injected publishType and channelId on to PageSkipUtils.skipMomentPublish. During
 * setup it also calls LocationUtils.getLocation and removes every stored PublishStory from its
 * ObjectBox box. It has no presenter, and it also closes when a subscriber tagged
 * publish_success_close is called.
 */
package com.ixnonix.xin.app.activity

import android.os.Bundle

import com.ixnonix.xin.app.R
import com.ixnonix.xin.app.framework.base.BaseMVPActivity
import com.ixnonix.xin.app.framework.mvp.IPresenter
import com.ixnonix.xin.app.framework.util.rx.clicksThrottle
import com.ixnonix.xin.app.utils.LocationUtils
import com.ixnonix.xin.app.utils.CHANNEL_ID_MOMENT
import com.ixnonix.xin.app.utils.DEFAULT_PUBLISH_TYPE
import com.ixnonix.xin.app.utils.PageSkipUtils
import com.ixnonix.xin.model.PublishStory
import com.ixnonix.xin.objectbox.BoxStoreUtils
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.qmuiteam.qmui.widget.QMUITopBar
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton

import kotlin.jvm.JvmField

import org.simple.eventbus.Subscriber

@Route(path = "/home/moment")
class NaviMomentActivity : BaseMVPActivity<IPresenter>() {
    @Autowired
    @JvmField
    var publishType: Int= DEFAULT_PUBLISH_TYPE
    /**
     * Injected the same way from the channelId extra, and defaults to CHANNEL_ID_MOMENT.
     */
    @Autowired
    @JvmField
    var channelId: Long= CHANNEL_ID_MOMENT

    override fun initData(savedInstanceState: Bundle?) {
        // The back button's image is replaced with a close icon, but it still just finishes the
        // screen.
        findViewById<QMUITopBar>(R.id.topBar).addLeftBackImageButton().apply {
            setImageResource(R.drawable.icon_close_white)
        }.clicksThrottle().subscribe {
            finish()
        }
        findViewById<QMUIRoundButton>(R.id.cancleBtn).clicksThrottle()
            .subscribe {
                finish()
            }

        findViewById<QMUIRoundButton>(R.id.publishBtn).clicksThrottle()
            .subscribe {
                PageSkipUtils.skipMomentPublish(publishType,channelId)
            }
        LocationUtils.getLocation(this@NaviMomentActivity)
        // Stored PublishStory entities are cleared each time this screen sets up. The ?. operator
        // skips the call when getEntityBox returns null.
        BoxStoreUtils.getEntityBox(PublishStory::class.java)?.removeAll()
    }

    override fun createPresenter(): IPresenter? {
        return null
    }

    override fun getLayoutResId(): Int {
        return R.layout.activity_navi_moment_layout
    }

    /**
     * Called for events posted with this tag. The result value is ignored, and only the finish
     * matters.
     */
    @Subscriber(tag = "publish_success_close")
    private fun publishSuccessClose(result: Int) {
        finish()
    }
}
