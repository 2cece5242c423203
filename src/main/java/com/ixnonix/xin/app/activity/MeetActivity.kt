/*
 * Shows a horizontally swiped feed of story detail pages, with more stories loaded from the
 * presenter as the user nears the end. Each batch of stories arrives in handleMessage, where every
 * story becomes a detail fragment through the router. Those fragments are appended to pagerList,
 * which the adapter reads directly. The page listener tracks which story is shown so the report
 * button can post its id. A shared comment box opens through the event bus and is closed by the
 * first back press.
 */
package com.ixnonix.xin.app.activity

import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentStatePagerAdapter
import android.support.v4.view.PagerAdapter
import android.support.v4.view.ViewPager
import android.view.View
import android.widget.EditText
import com.ixnonix.xin.app.R
import com.ixnonix.xin.app.framework.base.BaseMVPActivity
import com.ixnonix.xin.app.framework.mvp.IView
import com.ixnonix.xin.app.framework.mvp.MVPMessage
import com.ixnonix.xin.app.framework.util.SoftKeyboardUtil
import com.ixnonix.xin.app.framework.util.rx.clicksThrottle
import com.ixnonix.xin.app.framework.util.rx.observeOnMain
import com.ixnonix.xin.app.presenter.MeetActivityPresenter
import com.ixnonix.xin.app.widget.CommentBoxLayout
import com.ixnonix.xin.model.Story
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.Utils
import com.qmuiteam.qmui.widget.QMUITopBar
import io.reactivex.Observable
import java.util.concurrent.TimeUnit
import org.jetbrains.anko.dip
import org.simple.eventbus.EventBus
import org.simple.eventbus.Subscriber

@Route(path = "/home/meet")
class MeetActivity : BaseMVPActivity<MeetActivityPresenter>(), IView {

    /**
     * The adapter is given this same list instance, so appending here and then calling
     * notifyDataSetChanged is enough for new pages to appear.
     */
    private val pagerList = mutableListOf<Fragment>()
    private lateinit var viewPagerAdapter: MeetViewPagerAdapter
    /**
     * Stays null until the first batch arrives, so a report tapped before then posts null.
     */
    private var currentStoryId: Long? = null

    override fun createPresenter(): MeetActivityPresenter? {
        return MeetActivityPresenter(this)
    }

    override fun getLayoutResId(): Int {
        return R.layout.activity_meet_layout
    }

    override fun initData(savedInstanceState: Bundle?) {
        findViewById<QMUITopBar>(R.id.topBar).addLeftBackImageButton()
                .clicksThrottle()
                .subscribe {
                    finish()
                }
        findViewById<QMUITopBar>(R.id.topBar).addRightTextButton(R.string.report, R.id.topBarRightBtn)
                .clicksThrottle()
                .subscribe {
                    // Subscribers registered under this tag receive the id of the story currently
                    // on screen.
                    EventBus.getDefault().post(currentStoryId, "publish_report_story")
                }
        viewPagerAdapter = MeetViewPagerAdapter(supportFragmentManager, pagerList)
        findViewById<ViewPager>(R.id.viewPager).adapter = viewPagerAdapter
        // Keeps up to three pages on each side of the current one alive, so nearby detail
        // fragments are not destroyed while swiping.
        findViewById<ViewPager>(R.id.viewPager).offscreenPageLimit = 3
        findViewById<ViewPager>(R.id.viewPager).setPageTransformer(true, ScrollOffsetTransformer())
        findViewById<ViewPager>(R.id.viewPager).addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            override fun onPageSelected(position: Int) {
                // Load the next page once the third-to-last story is shown
                if (position == pagerList.size - 3) {
                    presenter?.let {
                        if (it.isCanRequest && it.hasMore) {
                            it.loadData()
                        }
                    }
                }
                // Relies on the presenter's dataList holding the stories in the same order as the
                // pages.
                currentStoryId = presenter?.dataList?.get(position)?.id
            }
        })
        presenter?.loadData()
    }

    override fun handleMessage(message: MVPMessage) {
        super.handleMessage(message)
        when (message.what) {
            1 -> {
                // A message with what equal to 1 carries a batch of stories. Empty batches change
                // nothing.
                val list = message.obj as List<Story>
                if (list.isNotEmpty()) {
                    val fragments = mutableListOf<Fragment>()
                    list.forEach {
                        // Each story becomes a detail fragment given its storyId and comeFrom 1. A
                        // story whose id is null throws here.
                        ARouter.getInstance().build("/detail/storyDetailFragment").withLong("storyId", it.id!!).withInt("comeFrom", 1).navigation(Utils.getApp()).let {
                            fragments.add(it as Fragment)
                        }
                    }
                    // ViewPager does not call onPageSelected for the page it shows first, so the
                    // first batch sets the id of page 0 here.
                    if (pagerList.isEmpty()) {
                        currentStoryId = list[0].id
                    }
                    pagerList.addAll(fragments)
                    viewPagerAdapter.notifyDataSetChanged()
                }
            }
        }
    }

    override fun onBackPressed() {
        // While the comment box is open, back closes it and hides the keyboard instead of leaving
        // the screen.
        if (findViewById<CommentBoxLayout>(R.id.commentBoxLayout).visibility == View.VISIBLE) {
            findViewById<CommentBoxLayout>(R.id.commentBoxLayout).hideSoftKeyBoard()
            findViewById<CommentBoxLayout>(R.id.commentBoxLayout).visibility = View.GONE
        } else {
            super.onBackPressed()
        }
    }

    class MeetViewPagerAdapter(fm: FragmentManager, val list: List<Fragment>) : FragmentStatePagerAdapter(fm) {

        override fun getItem(position: Int): Fragment {
            return list[position]
        }

        override fun getCount(): Int {
            return list.size
        }

        /**
         * Pages are only ever appended, so each shown page keeps its position; notifyDataSetChanged
         * adds the new ones behind it without rebuilding the old.
         */
        override fun getItemPosition(`object`: Any): Int {
            return PagerAdapter.POSITION_UNCHANGED
        }
    }

    // Shifts pages to the right of the current one left so they peek in
    class ScrollOffsetTransformer : ViewPager.PageTransformer {
        override fun transformPage(page: View, position: Float) {
            if (position > 0) {
                // The shift grows with distance. A page one position to the right moves 22dp left,
                // and one halfway in moves 11dp. Pages at or left of centre are left as they are.
                page.translationX = -page.context.dip(22f).times(position)
            }
        }
    }

    /**
     * Opens the comment box for the object posted under this tag and focuses its input field.
     */
    @Subscriber(tag = "post_comment_operation")
    fun postCommentOperation(data: Any) {
        findViewById<CommentBoxLayout>(R.id.commentBoxLayout).currentCommentObj(data)
        findViewById<CommentBoxLayout>(R.id.commentBoxLayout).visibility = View.VISIBLE
        findViewById<CommentBoxLayout>(R.id.commentBoxLayout).showEditText()
        // Waits 120 ms after the box becomes visible, then shows the keyboard for its etMsg field
        // on the main thread.
        Observable.timer(120, TimeUnit.MILLISECONDS)
                .observeOnMain()
                .subscribe {
                    SoftKeyboardUtil.showSoftKeyboard(findViewById<CommentBoxLayout>(R.id.commentBoxLayout).findViewById<EditText>(R.id.etMsg))
                }
    }
}
