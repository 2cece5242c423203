package com.ixnonix.xin.app

import android.view.View
import com.ixnonix.xin.app.activity.MailBoxListActivity
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import org.junit.Assert.assertEquals
import org.junit.Test

class BrowseTest : BackendTest() {
    @Test
    fun aChannelsStoriesPageInAndAnEmptyChannelShowsTheEmptyView() {
        val author = Backend.signIn(server, "13900000031")
        repeat(21) { Backend.publish(server, author.id, 2, "旅途$it") }
        val channel = Host.start(MailBoxListActivity::class.java, "channelId" to 2L)
        Host.until { Host.texts(channel).contains("旅途20") }
        channel.findViewById<SmartRefreshLayout>(R.id.refreshLayout).autoLoadMore()
        Host.until { channel.presenter!!.dataList.size == 21 }
        val empty = Host.start(MailBoxListActivity::class.java, "channelId" to 1L)
        Host.until { empty.findViewById<View>(R.id.tvEmptyText)?.isShown == true }
        assertEquals(0, empty.presenter!!.dataList.size)
    }

    @Test
    fun aStoryIsLikedAndUnlikedFromTheList() {
        fun line(activity: android.app.Activity) = Host.texts(activity).firstOrNull { it.contains("同感") }.orEmpty()
        val author = Backend.signIn(server, "13900000032")
        Backend.publish(server, author.id, 2, "喜欢吗")
        val me = Backend.signIn(server, "13900000033")
        val channel = Host.start(MailBoxListActivity::class.java, "channelId" to 2L)
        Host.until { line(channel).contains(" 0同感") }
        // A changed row is drawn afresh, so the heart is looked up each time.
        val like = { channel.findViewById<View>(R.id.ivLike) }
        like().performClick()
        Host.until { line(channel).contains(" 1同感") && like().isSelected }
        assertEquals(1, Backend.post(server, "story/likeStoryList", "{}", me.id).asJsonArray.size())
        Host.run(600)
        like().performClick()
        Host.until { line(channel).contains(" 0同感") && !like().isSelected }
        assertEquals(0, Backend.post(server, "story/likeStoryList", "{}", me.id).asJsonArray.size())
    }
}
