package com.ixnonix.xin.app

import android.support.v4.view.ViewPager
import android.support.v7.widget.RecyclerView
import android.view.View
import com.ixnonix.xin.app.activity.DrawerControllerActivity
import com.ixnonix.xin.app.activity.HotTopicListActivity
import com.ixnonix.xin.app.activity.MailBoxListActivity
import com.ixnonix.xin.app.activity.MainActivity
import com.ixnonix.xin.app.activity.MeetActivity
import com.ixnonix.xin.app.activity.StoryReportActivity
import com.ixnonix.xin.app.activity.TopicStoryListActivity
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test

class BrowseTest : BackendTest() {
    @Test
    fun aChannelsStoriesPageInAndRefreshAndEmptyOrFailedChannelsShowTheirViews() {
        val author = Backend.signIn(server, "13900000031")
        // Twenty-one stories make one full page of twenty plus one more to page in.
        repeat(21) { Backend.publish(server, author.id, 2, "旅途$it") }
        val channel = Host.start(MailBoxListActivity::class.java, "channelId" to 2L)
        // The newest story is on the first page.
        Host.until { Host.texts(channel).contains("旅途20") }
        channel.findViewById<SmartRefreshLayout>(R.id.refreshLayout).autoLoadMore()
        Host.until { channel.presenter!!.dataList.size == 21 }
        Backend.publish(server, author.id, 2, "新的一封")
        channel.findViewById<SmartRefreshLayout>(R.id.refreshLayout).autoRefresh()
        // A refresh drops the second page and starts again from the newest, so the list is back to
        // twenty.
        Host.until { channel.presenter!!.dataList.run { size == 20 && first().content == "新的一封" } }
        val empty = Host.start(MailBoxListActivity::class.java, "channelId" to 1L)
        Host.until { empty.findViewById<View>(R.id.tvEmptyText)?.isShown == true }
        assertEquals(0, empty.presenter!!.dataList.size)
        // The server does not know channel 404, so the list shows its error view.
        val unknown = Host.start(MailBoxListActivity::class.java, "channelId" to 404L)
        Host.until { unknown.findViewById<View>(R.id.tvErrorText)?.isShown == true }
    }

    @Test
    fun aStoryIsLikedAndUnlikedFromTheListAndEveryOpenListShowsIt() {
        // The text of the first row that carries the like count.
        fun line(activity: android.app.Activity) = Host.texts(activity).firstOrNull { it.contains("同感") }.orEmpty()
        val author = Backend.signIn(server, "13900000032")
        Backend.publish(server, author.id, 2, "别处的")
        Backend.post(server, "story/publish", """{"channelId":999,"content":"喜欢吗","privateSign":1,"topicId":1,
                "photos":[{"src":"${server.url()}a.jpg","height":200}]}""", author.id)
        // The last sign-in is the app's user, so the likes below are this user's.
        val me = Backend.signIn(server, "13900000033")
        val other = Host.start(MailBoxListActivity::class.java, "channelId" to 2L)
        val channel = Host.start(MailBoxListActivity::class.java, "channelId" to 999L)
        val topic = Host.start(TopicStoryListActivity::class.java, "topicId" to 1L)
        // Three lists are open at once: two hold the story that gets liked, and one holds a story
        // from another channel.
        Host.until { line(channel).contains(" 0同感") && line(topic).contains(" 0同感") && line(other).contains(" 0同感") }
        // A changed row is drawn afresh, so the heart is looked up each time.
        val like = { list: android.app.Activity -> list.findViewById<View>(R.id.ivLike) }
        like(topic).performClick()
        Host.until { line(topic).contains(" 1同感") && like(topic).isSelected }
        Host.until { line(channel).contains(" 1同感") && like(channel).isSelected }
        // The server now holds one like for this user.
        assertEquals(1, Backend.post(server, "story/likeStoryList", "{}", me.id).asJsonArray.size())
        // Time passes before the next click on the same story.
        Host.run(600)
        like(channel).performClick()
        Host.until { line(channel).contains(" 0同感") && !like(channel).isSelected }
        Host.until { line(topic).contains(" 0同感") && !like(topic).isSelected }
        assertEquals(0, Backend.post(server, "story/likeStoryList", "{}", me.id).asJsonArray.size())
        // The other channel's list keeps its own story, and its heart stays unselected.
        assertEquals(listOf("别处的"), other.presenter!!.dataList.map { it.content })
        assertFalse(like(other).isSelected)
        // The redrawn row keeps its photos' one spacing.
        assertEquals(1, channel.findViewById<RecyclerView>(R.id.rvImageList).itemDecorationCount)
    }

    @Test
    fun theFilterDrawerNarrowsAChannelByTheAuthorsSexAndAge() {
        Backend.publish(server, Backend.signIn(server, "13900000034", sex = 2, age = 90).id, 2, "她的九零")
        Backend.publish(server, Backend.signIn(server, "13900000035", sex = 2, age = 95).id, 2, "她的九五")
        Backend.publish(server, Backend.signIn(server, "13900000036", sex = 1, age = 90).id, 2, "他的九零")
        // The viewer has sex 1, the same as the third author and unlike the first two, which fixes
        // what the sex choices pick below.
        Backend.signIn(server, "13900000037", sex = 1)
        val channel = Host.start(MailBoxListActivity::class.java, "channelId" to 2L)
        Host.until { Host.texts(channel).containsAll(listOf("她的九零", "她的九五", "他的九零")) }
        /** Opens the drawer, makes these choices (the first "全部" is the gender header), confirms and awaits this list. */
        fun filter(shown: String, vararg choices: String) {
            channel.findViewById<View>(R.id.topBarRightBtn).performClick()
            val drawer = Host.next<DrawerControllerActivity>()
            val sure = drawer.findViewById<View>(R.id.sureBtn)
            val options = drawer.findViewById<RecyclerView>(R.id.recyclerView)
            // Ten rows: the gender and age headers and their choices.
            Host.until { options.childCount == 10 }
            // Nothing is chosen yet, so confirm is off.
            assertFalse(sure.isEnabled)
            for (choice in choices) {
                Host.row(options, choice).performClick()
                Host.run(600)
            }
            sure.performClick()
            Host.until { drawer.isFinishing && channel.presenter!!.dataList.map { it.content } == listOf(shown) }
        }
        // These choices leave only the story of the sex-2 author aged 90.
        filter("她的九零", "异性", "90后")
        filter("他的九零", "同性", "90后", "95后")
        // With the gender header's 全部, only the age choice 95后 narrows the list, leaving the sex-2
        // author aged 95.
        filter("她的九五", "全部", "95后")
    }

    @Test
    fun hotTopicsLeadToATopicsStoriesWhichPageIn() {
        val author = Backend.signIn(server, "13900000038")
        // Twenty-one stories go under topic 2 so that its story list pages in, and one goes under
        // topic 1, which must stay out.
        repeat(21) { Backend.post(server, "story/publish", """{"channelId":999,"content":"未来$it","privateSign":1,"topicId":2}""", author.id) }
        Backend.post(server, "story/publish", """{"channelId":999,"content":"今天","privateSign":1,"topicId":1}""", author.id)
        val channel = Host.start(MailBoxListActivity::class.java, "channelId" to 999L)
        // The channel shows both topics by name.
        Host.until { Host.texts(channel).containsAll(listOf("写给未来", "今天的我")) }
        channel.findViewById<View>(R.id.moreTopic).performClick()
        val topics = Host.next<HotTopicListActivity>().findViewById<RecyclerView>(R.id.recyclerView)
        // Two rows, one for each topic that has stories.
        Host.until { topics.childCount == 2 }
        Host.row(topics, "写给未来").performClick()
        val stories = Host.next<TopicStoryListActivity>()
        Host.until { Host.texts(stories).containsAll(listOf("写给未来", "未来20")) }
        stories.findViewById<SmartRefreshLayout>(R.id.refreshLayout).autoLoadMore()
        Host.until { stories.presenter!!.dataList.size == 21 }
        assertFalse(stories.presenter!!.dataList.any { it.content == "今天" })
    }

    @Test
    fun meetShowsRecommendedStoriesOneAfterAnotherAndReportsTheOneShown() {
        val author = Backend.signIn(server, "13900000039")
        // ids keeps the stories oldest first, so ids[0] is the oldest.
        val ids = (0 until 7).map { Backend.publish(server, author.id, 999, "相遇$it") }
        val main = Host.start(MainActivity::class.java)
        main.findViewById<View>(R.id.rbMeetYou).performClick()
        val meet = Host.next<MeetActivity>()
        val pager = meet.findViewById<ViewPager>(R.id.viewPager)
        // The first batch fills five pages, newest first.
        Host.until { pager.adapter!!.count == 5 && Host.texts(meet).contains("相遇6") }
        pager.currentItem = 2
        // Reaching page 2 fetches the next batch, which brings only two more.
        Host.until { pager.adapter!!.count == 7 }
        // The pages already shown stay as they are, and the short second page was the last.
        pager.currentItem = 4
        Host.run(600)
        // The first page's story was fetched only once.
        assertEquals(1, server.requests("story/${ids[6]}").size)
        // No third batch is asked for, since the second was short.
        assertEquals(2, server.requests("recommendInfo").size)
        pager.currentItem = 6
        Host.until { Host.texts(meet).contains("相遇0") }
        meet.findViewById<View>(R.id.topBarRightBtn).performClick()
        val reasons = Host.next<StoryReportActivity>().findViewById<RecyclerView>(R.id.reportRecyclerView)
        // Five report reasons, of which the second is picked.
        Host.until { reasons.childCount == 5 }
        reasons.getChildAt(1).findViewById<View>(R.id.reportItem).performClick()
        Host.until { server.reports().size == 1 }
        // The report names the story on the current page, which is the oldest.
        assertEquals(ids[0], server.reports()[0]["typeId"].asLong)
    }
}
