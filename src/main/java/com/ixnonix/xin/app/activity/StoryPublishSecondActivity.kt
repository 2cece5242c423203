/*
 * Second step of publishing a story, at /story/publish/second. It loads the draft PublishStory
 * stored under the injected storyId, then offers two paths: go on to the public third step, or
 * publish privately at once. The private path sets privateSign to 0 on the draft and sends it
 * through the injected APIService. On success it posts "publish_success_close", an event this
 * activity also subscribes to in order to finish itself.
 */
package com.ixnonix.xin.app.activity

import android.os.Bundle

import com.ixnonix.xin.app.R
import com.ixnonix.xin.app.framework.base.BaseMVPActivity
import com.ixnonix.xin.app.framework.mvp.IPresenter
import com.ixnonix.xin.app.framework.mvp.IView
import com.ixnonix.xin.app.framework.util.rx.clicksThrottle
import com.ixnonix.xin.app.network.HttpSubscriber
import com.ixnonix.xin.app.network.provider.APIService
import com.ixnonix.xin.app.utils.PageSkipUtils
import com.ixnonix.xin.model.PublishStory
import com.ixnonix.xin.model.Story
import com.ixnonix.xin.objectbox.BoxStoreUtils
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route

import kotlinx.android.synthetic.main.activity_publish_second_layout.*

import org.simple.eventbus.EventBus
import org.simple.eventbus.Subscriber

/**
 *<P>文件名称: StoryPublishSecondActivity.kt</P>
 *<P>描	述: 故事发布</P>
 */
@Route(path = "/story/publish/second")
class StoryPublishSecondActivity : BaseMVPActivity<IPresenter>(), IView {

    @Autowired
    lateinit var api: APIService

    @JvmField
    @Autowired
    var storyId: Long = 0
    var storyBox: PublishStory? = null

    override fun initData(savedInstanceState: Bundle?) {
        // The box lookup and get can each yield null, for example when no draft exists for the id.
        // storyBox then stays null, and the private button does nothing.
        storyBox = BoxStoreUtils.getEntityBox(PublishStory::class.java)?.get(storyId)

        topBar.addLeftBackImageButton().clicksThrottle().subscribe {
            finish()
        }

        publicBt.clicksThrottle().subscribe {
            // The public path only forwards the id; the loaded draft is not sent from this screen.
            PageSkipUtils.skipPublishThird(storyId)
        }
        privateBt.clicksThrottle().subscribe {
            // The flag is changed on the in-memory entity just before sending, and it is not
            // written back to the box here.
            storyBox?.privateSign = 0
            privatePublish()
        }
    }

    fun privatePublish() {
        storyBox?.also {
            api.storyPublish(it)
                    .subscribe(object : HttpSubscriber<Story>(false) {
                        override fun onNext(story: Story) {
                            showMessage("发布成功")
                            // publishSuccessClose ignores the 0 payload; every subscriber to this
                            // tag, this activity included, receives the event.
                            EventBus.getDefault().post(0,"publish_success_close")
                        }
                    })

        }
    }

    @Subscriber(tag = "publish_success_close")
    private fun publishSuccessClose(result: Int){
        finish()
    }

    override fun getLayoutResId(): Int {
        return R.layout.activity_publish_second_layout
    }

    override fun createPresenter(): IPresenter? {
        return null
    }

}
