/*
 * Tests actions taken from a story's detail screen against the test backend: choosing a comment
 * name, deleting one's own comment, reporting a story and a comment, playing voice comments,
 * viewing photos full screen, and opening a chat under a chosen name. open starts the detail for a
 * story id and waits until every given text shows, and row finds a detail list row by its text.
 * reasons waits for the report screen's five reason rows, and pick clicks one of them by index.
 * Each test builds its users, stories and comments through Backend before opening the screen it
 * checks.
 */
package com.ixnonix.xin.app

import android.support.v4.view.ViewPager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.ixnonix.xin.app.activity.ALPhotoViewActivity
import com.ixnonix.xin.app.activity.ChartActivity
import com.ixnonix.xin.app.activity.CommentReportActivity
import com.ixnonix.xin.app.activity.CreateNickNameActivity
import com.ixnonix.xin.app.activity.StoryDetailActivity
import com.ixnonix.xin.app.activity.StoryReportActivity
import com.ixnonix.xin.app.activity.UsedNickNameActivity
import com.ixnonix.xin.app.manager.MusicPlayerManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource

class StoryActionsTest : BackendTest() {
    /** Opens the story's detail and waits for these texts (the story and its comments come apart). */
    private fun open(storyId: Long, vararg shown: String): StoryDetailActivity {
        val detail = Host.start(StoryDetailActivity::class.java, "storyId" to storyId)
        Host.until { Host.texts(detail).containsAll(shown.asList()) }
        return detail
    }

    /** The detail list's row showing this text (the head is row 0). */
    private fun row(detail: StoryDetailActivity, text: String) = Host.row(detail.findViewById<RecyclerView>(R.id.recyclerView), text)

    /**
     * Waits for exactly five reason rows; pick and the comment-report check both index into these.
     */
    private fun reasons(report: StoryReportActivity): RecyclerView {
        val list = report.findViewById<RecyclerView>(R.id.reportRecyclerView)
        Host.until { list.childCount == 5 }
        return list
    }

    private fun pick(report: StoryReportActivity, row: Int) =
            reasons(report).getChildAt(row).findViewById<View>(R.id.reportItem).performClick()

    /**
     * Types the name and taps send. Callers then wait for either the taken-name message or the
     * next screen.
     */
    private fun name(screen: CreateNickNameActivity, name: String) {
        screen.findViewById<EditText>(R.id.etNickName).setText(name)
        screen.findViewById<View>(R.id.ivSendNickName).performClick()
    }

    @Test
    fun aTakenCommentNameIsRefusedInABubbleAndAUsedNameIsPickedAgain() {
        Backend.signIn(server, "13900000041", commentName = "小雨")
        val me = Backend.signIn(server, "13900000042")
        // The detail is ready once its zero-comment count text shows.
        val detail = open(Backend.publish(server, me.id, 999, "夜"), "评论 0")
        detail.findViewById<View>(R.id.flComment).performClick()
        val naming = Host.next<CreateNickNameActivity>()
        // "小雨" is the first user's comment name, so it is refused. After 600 ms a free name is
        // sent, which finishes the naming screen and opens the comment box.
        name(naming, "小雨")
        Host.until { Host.texts(naming).contains("该昵称已被使用") }
        Host.run(600)
        name(naming, "阿月")
        Host.until { detail.findViewById<View>(R.id.commentBoxLayout).visibility == View.VISIBLE }
        assertTrue(naming.isFinishing)

        // Opened directly with type 0, the naming screen lists used names, here one name with its
        // use count.
        val again = Host.start(CreateNickNameActivity::class.java, "type" to 0)
        again.findViewById<View>(R.id.topBarRightBtn).performClick()
        val used = Host.next<UsedNickNameActivity>()
        val names = used.findViewById<RecyclerView>(R.id.nickNameList)
        Host.until { names.childCount == 1 }
        assertEquals(listOf("阿月", "1次"), Host.texts(names))
        names.getChildAt(0).performClick()
        Host.until { again.findViewById<EditText>(R.id.etNickName).text.toString() == "阿月" }
    }

    @Test
    fun myOwnCommentIsDeleted() {
        val me = Backend.signIn(server, "13900000043", commentName = "阿月")
        val id = Backend.publish(server, me.id, 999, "夜")
        for (text in listOf("删掉我", "留下", "也留下")) {
            Backend.post(server, "comment/publish", """{"storyId":$id,"content":"$text"}""", me.id)
        }
        val detail = open(id, "删掉我", "留下", "也留下")
        row(detail, "删掉我").performLongClick()
        val sheet = Host.next<CommentReportActivity>()
        // On one's own comment the sheet hides report and offers remove. After removal the server
        // keeps the other two comments.
        assertEquals(View.GONE, sheet.findViewById<View>(R.id.optionReport).visibility)
        sheet.findViewById<View>(R.id.removeReport).performClick()
        Host.until { sheet.isFinishing && !Host.texts(detail).contains("删掉我") }
        Host.run(600)
        assertTrue(Host.texts(detail).containsAll(listOf("留下", "也留下")))
        assertEquals(2, Backend.post(server, "$id/comments", "{}").asJsonObject["commentList"].asJsonArray.size())
    }

    @Test
    fun aStoryAndACommentAreEachReportedWithTheirOwnTypeAndReason() {
        val author = Backend.signIn(server, "13900000044", commentName = "远方")
        val id = Backend.publish(server, author.id, 999, "夜")
        val comment = Backend.post(server, "comment/publish", """{"storyId":$id,"content":"乱说"}""", author.id).asJsonObject["id"].asLong
        val me = Backend.signIn(server, "13900000045", commentName = "阿月")
        val detail = open(id, "夜", "乱说")
        detail.findViewById<View>(R.id.topBarRightBtn).performClick()
        // Reports the story with reason row 1, and waits until the server records it.
        pick(Host.next(), 1)
        Host.until { server.reports().size == 1 }

        row(detail, "乱说").performLongClick()
        val sheet = Host.next<CommentReportActivity>()
        // On someone else's comment the sheet hides remove. The comment report's first row is a
        // heading, so pick(report, 2) chooses a reason.
        assertEquals(View.GONE, sheet.findViewById<View>(R.id.removeReport).visibility)
        sheet.findViewById<View>(R.id.optionReport).performClick()
        val report = Host.next<StoryReportActivity>()
        assertEquals("举报这条评论", Host.texts(reasons(report)).first())
        pick(report, 2)
        Host.until { server.reports().size == 2 && report.isFinishing }
        // Each report reads cause, reportType, typeId and reporter: type 0 with the story id for
        // the story, type 1 with the comment id for the comment.
        assertEquals(listOf("色情低俗 0 $id ${me.id}", "广告骚扰 1 $comment ${me.id}"), server.reports().map {
            "${it["cause"].asString} ${it["reportType"]} ${it["typeId"]} ${it["userId"]}"
        })
    }

    @Test
    fun aVoiceCommentPlaysFromTheListAndASecondTapPausesIt() {
        val me = Backend.signIn(server, "13900000049", commentName = "阿月")
        val id = Backend.publish(server, me.id, 999, "夜")
        val voice = server.url() + "voice.wav"
        // Gives Robolectric's media player a 5000 ms clip with no preparation delay for the voice
        // URL, so playback can start.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(voice), ShadowMediaPlayer.MediaInfo(5000, 0))
        for (text in listOf("听", "说", "唱")) {
            Backend.post(server, "comment/publish", """{"storyId":$id,"content":"$text","audioUrl":"$voice","time":5}""", me.id)
        }
        val detail = open(id, "听", "说")
        // Clears the play list so the final check sees only the three comments played here.
        MusicPlayerManager.setPlayList(null)
        val sound = { text: String -> row(detail, text).findViewById<View>(R.id.soundView) }
        sound("听").performClick()
        Host.until { MusicPlayerManager.isPlaying }
        Host.run(600)
        sound("听").performClick()
        Host.until { !MusicPlayerManager.isPlaying && MusicPlayerManager.isPaused }
        // Playing others after it keeps each one in the play list as itself.
        sound("说").performClick()
        // The third comment is row 3, since the head is row 0, so the list is scrolled there
        // before it can be tapped.
        detail.findViewById<RecyclerView>(R.id.recyclerView).scrollToPosition(3)
        Host.until { Host.texts(detail).contains("唱") }
        sound("唱").performClick()
        assertEquals(listOf("听", "说", "唱"), MusicPlayerManager.playList!!.map { it.songName })
    }

    @Test
    fun aStorysPhotosOpenFullScreenAndSwipe() {
        val author = Backend.signIn(server, "13900000046", commentName = "远方")
        val photos = """[{"src":"${server.url()}a.jpg","height":200},{"src":"${server.url()}b.jpg","height":200}]"""
        val id = Backend.post(server, "story/publish", """{"channelId":999,"content":"两张","privateSign":1,"photos":$photos}""", author.id)
                .asJsonObject["id"].asLong
        val detail = open(id, "两张")
        val images = detail.findViewById<RecyclerView>(R.id.rvImageList)
        Host.until { images.childCount == 2 }
        // Tapping the second image opens the viewer at "2/2". Setting the pager to item 0 updates
        // the label to "1/2".
        images.getChildAt(1).performClick()
        val viewer = Host.next<ALPhotoViewActivity>()
        val page = viewer.findViewById<TextView>(R.id.pageTv)
        assertEquals("2/2", page.text.toString())
        viewer.findViewById<ViewPager>(R.id.photoViewPager).currentItem = 0
        assertEquals("1/2", page.text.toString())
    }

    @Test
    fun theChatScreenOpensFromAStoryUnderANameChosenForTheTalk() {
        val author = Backend.signIn(server, "13900000047", commentName = "远方")
        val id = Backend.publish(server, author.id, 999, "想聊聊")
        Backend.signIn(server, "13900000048", commentName = "阿月")
        val detail = open(id, "想聊聊")
        detail.findViewById<View>(R.id.flPrivateChat).performClick()
        name(Host.next(), "过客")
        val chat = Host.next<ChartActivity>()
        // The chat carries the name chosen for the talk as the user's own name, and the author's
        // name as the friend's.
        assertEquals(listOf("过客", author.name), listOf(chat.nickNameMine, chat.nickNameFriend))
        assertTrue(chat.findViewById<View>(R.id.etMsgChart).isShown)
    }
}
