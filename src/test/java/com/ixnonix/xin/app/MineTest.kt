/*
 * Covers the Mine screen and the lists it leads to, all against the test server. Envelopes are
 * checked for paging under one month header. The settings tab is checked for the screen each row
 * opens, and for logout sending later taps to sign-in. The liked list is checked for its empty
 * view and its contents, and the stamp book for five entries and a detail view.
 */
package com.ixnonix.xin.app

import android.support.v4.view.ViewPager
import android.support.v7.widget.RecyclerView
import android.view.View
import com.ixnonix.xin.app.activity.ChartActivity
import com.ixnonix.xin.app.activity.CreateNickNameActivity
import com.ixnonix.xin.app.activity.LoginThreeWayActivity
import com.ixnonix.xin.app.activity.MyCollectionStampListActivity
import com.ixnonix.xin.app.activity.MyLikeStoryListActivity
import com.ixnonix.xin.app.activity.MineActivity
import com.ixnonix.xin.app.framework.adapter.TabAdapter
import com.ixnonix.xin.app.fragment.SettingEnvelopeFragment
import com.ixnonix.xin.app.utils.UserManager
import com.ixnonix.xin.model.EnvelopeTitleModel
import com.ixnonix.xin.model.Story
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import java.util.Calendar

class MineTest : BackendTest() {
    @Test
    fun myEnvelopesPageInUnderTheirMonth() {
        val me = Backend.signIn(server, "13900000021")
        // 21 stories are one more than the first page shows, and both the 20封 label and the
        // load-more below depend on that.
        repeat(21) { Backend.publish(server, me.id, 999, "信$it") }
        val mine = Host.start(MineActivity::class.java)
        val pager = mine.findViewById<ViewPager>(R.id.viewPager)
        assertEquals(listOf("消息", "信封", "设置"), (0 until 3).map { pager.adapter!!.getPageTitle(it).toString() })
        pager.currentItem = 1
        val envelopes = (pager.adapter as TabAdapter).getItem(1) as SettingEnvelopeFragment
        // Calendar.MONTH counts from zero, so March gives 2 + 1 and the label 3月.
        val month = "${Calendar.getInstance().get(Calendar.MONTH) + 1}月"
        Host.until { Host.texts(envelopes.view!!).containsAll(listOf(month, "20封")) }
        // The whole first page fits on the screen, so the user pulls up for the next one.
        envelopes.view!!.findViewById<SmartRefreshLayout>(R.id.refreshLayout).autoLoadMore()
        Host.until { envelopes.presenter!!.dataList.count { it is Story } == 21 }
        // The second page must add to the same month's header, so only one title model exists and
        // its count rises to 21. dropLast(1) strips 月, turning 3月 into 3.
        assertEquals(listOf(EnvelopeTitleModel(month.dropLast(1), 21)), envelopes.presenter!!.dataList.filterIsInstance<EnvelopeTitleModel>())
    }

    /**
     * Switches the pager, gives the fragment 300 ms to lay out, then returns its view. view!!
     * fails if the fragment has not been created by then.
     */
    private fun tab(mine: MineActivity, index: Int): View {
        val pager = mine.findViewById<ViewPager>(R.id.viewPager)
        pager.currentItem = index
        Host.run(300)
        return (pager.adapter as TabAdapter).getItem(index).view!!
    }

    @Test
    fun settingsRowsOpenTheirScreensAndLogOutSignsOut() {
        Backend.signIn(server, "13900000022", commentName = "阿木")
        val settings = tab(Host.start(MineActivity::class.java), 2)
        fun tap(id: Int) {
            settings.findViewById<View>(id).performClick()
            Host.run(600)
        }
        tap(R.id.flUserCommentNickName)
        Host.next<CreateNickNameActivity>()
        tap(R.id.flUserLikeStamp)
        Host.next<MyLikeStoryListActivity>()
        tap(R.id.flUserGiveAdvice)
        Host.next<ChartActivity>()
        tap(R.id.flUserStampBook)
        Host.next<MyCollectionStampListActivity>()
        tap(R.id.btLogout)
        assertFalse(UserManager.isLogin())
        // After logout, the same like-stamp row must send the user to sign in instead.
        tap(R.id.flUserLikeStamp)
        Host.next<LoginThreeWayActivity>()
    }

    @Test
    fun myLikedStoriesShowWhatILikedAndNoneShowsTheEmptyView() {
        val author = Backend.signIn(server, "13900000023")
        val story = Backend.publish(server, author.id, 999, "被喜欢的信")
        val me = Backend.signIn(server, "13900000024")
        val empty = Host.start(MyLikeStoryListActivity::class.java)
        // The ?. covers the empty view not existing yet before the list loads.
        Host.until { empty.findViewById<View>(R.id.tvEmptyText)?.isShown == true }
        Backend.post(server, "agree/agree", """{"type":1,"typeId":$story}""", me.id)
        // A new screen instance is started, because the first one already loaded an empty list.
        val liked = Host.start(MyLikeStoryListActivity::class.java)
        Host.until { Host.texts(liked).contains("被喜欢的信") }
    }

    @Test
    fun theStampBookShowsFiveStampsAndOneInDetail() {
        Backend.signIn(server, "13900000025")
        val book = Host.start(MyCollectionStampListActivity::class.java)
        val stamps = book.findViewById<RecyclerView>(R.id.recyclerView)
        // Both the adapter's count and the laid-out children must reach five, so that all the
        // stamps are bound.
        Host.until { stamps.adapter!!.itemCount == 5 && stamps.childCount == 5 }
        stamps.getChildAt(0).performClick()
        Host.until { book.findViewById<View>(R.id.rbGetStamp).visibility == View.INVISIBLE }
    }
}
