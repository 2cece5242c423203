/*
 * Story detail page at /detail/storyDetail. It shows a top bar with back and report buttons, a
 * content fragment built through ARouter for the injected storyId, and a comment box that stays
 * hidden until requested. There is no presenter; the page reacts to the "post_comment_operation"
 * EventBus event, which passes the comment target to the box and raises the keyboard. The Back key
 * first closes an open comment box, and only leaves the page when the box is hidden.
 */
package com.ixnonix.xin.app.activity

import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.View
import android.widget.EditText

import com.ixnonix.xin.app.R
import com.ixnonix.xin.app.framework.base.BaseMVPActivity
import com.ixnonix.xin.app.framework.mvp.BasePresenter
import com.ixnonix.xin.app.framework.mvp.IView
import com.ixnonix.xin.app.framework.util.SoftKeyboardUtil
import com.ixnonix.xin.app.framework.util.rx.clicksThrottle
import com.ixnonix.xin.app.framework.util.rx.observeOnMain
import com.ixnonix.xin.model.Story
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter

import io.reactivex.Observable

import java.util.concurrent.TimeUnit

import kotlinx.android.synthetic.main.activity_story_detail_layout.*

import org.simple.eventbus.EventBus
import org.simple.eventbus.Subscriber

/**
 *<P>文件名称: StoryDetailActivity.kt</P>
 */
@Route(path = "/detail/storyDetail")
class StoryDetailActivity :BaseMVPActivity<BasePresenter<IView>>(), IView{

    @JvmField
    @Autowired
    var storyId = 0L
    var story: Story? = null
    override fun initData(savedInstanceState: Bundle?) {
        topBar.addLeftBackImageButton().clicksThrottle().subscribe { finish() }
        topBar.setTitle("声音的邮筒")
        val topBarRightBtn = topBar.addRightTextButton(R.string.report, R.id.topBarRightBtn)
                topBarRightBtn.clicksThrottle().subscribe {
                    // Only the id is posted, under "publish_report_story", and the report itself
                    // is handled by whatever subscribes to that tag.
                    EventBus.getDefault().post(storyId,"publish_report_story")
                }
        // The route result is cast to a support Fragment, so a route that returns null or some
        // other type throws here.
        val navigation = ARouter.getInstance().build("/detail/storyDetailFragment").withLong("storyId", storyId).navigation(this) as Fragment
        // The fragment is added into storyContentParent, not swapped in, under the literal tag
        // "javaClass".
        supportFragmentManager.beginTransaction().add(R.id.storyContentParent, navigation, "javaClass").commit()
    }

    override fun getLayoutResId(): Int {
        return R.layout.activity_story_detail_layout
    }

    override fun createPresenter(): BasePresenter<IView>? {
        return null
    }

    override fun onBackPressed() {
        // While the comment box is showing, Back hides the keyboard and the box and consumes the
        // event instead of finishing the page.
        if (commentBoxLayout.visibility == View.VISIBLE) {
            commentBoxLayout.hideSoftKeyBoard()
            commentBoxLayout.visibility = View.GONE
            return
        }
        super.onBackPressed()
    }

    @Subscriber(tag = "post_comment_operation")
    fun postCommentOperation(data: Any) {
        // The box receives the untyped event payload as its current comment target.
        commentBoxLayout.currentCommentObj(data)
        commentBoxLayout.visibility = View.VISIBLE
        commentBoxLayout.showEditText()
        // The keyboard is requested 120 ms after the box becomes visible, on the main thread, and
        // it targets the box's etMsg field.
        Observable.timer(120,TimeUnit.MILLISECONDS).observeOnMain().subscribe {
            SoftKeyboardUtil.showSoftKeyboard(commentBoxLayout.findViewById<EditText>(R.id.etMsg))
        }
    }
}
