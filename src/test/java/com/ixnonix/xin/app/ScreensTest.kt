/*
 * Drives the app through its screens against the test backend, opening each one the way a user
 * would, and checks that no visible view with a click listener is zero-sized or empty. look lets
 * the host run, writes a snapshot of the screen's root view, and adds any blank controls that
 * blankControls finds to the shared blank list, tagged with the screen's name. blankControls walks
 * the view tree and asks shows whether a view draws anything, while tap and list move between
 * screens and wait for list rows. The one test seeds a story with a photo and a comment plus a
 * letter of the second user's own, then visits the screens in order. It closes each side screen
 * with Host.top()!!.finish() before going on, and asserts once at the end that blank is empty.
 */
package com.ixnonix.xin.app

import android.app.Activity
import android.graphics.Rect
import android.support.v4.view.ViewPager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.facebook.drawee.generic.GenericDraweeHierarchy
import com.facebook.drawee.view.DraweeView
import com.ixnonix.xin.app.activity.ALPhotoViewActivity
import com.ixnonix.xin.app.activity.AlbumDialogActivity
import com.ixnonix.xin.app.activity.AlbumSelectPhotoActivity
import com.ixnonix.xin.app.activity.BindGetPhoneCodeActivity
import com.ixnonix.xin.app.activity.BindPhoneActivity
import com.ixnonix.xin.app.activity.ChartActivity
import com.ixnonix.xin.app.activity.CommentReportActivity
import com.ixnonix.xin.app.activity.CreateNickNameActivity
import com.ixnonix.xin.app.activity.DrawerControllerActivity
import com.ixnonix.xin.app.activity.HotTopicListActivity
import com.ixnonix.xin.app.activity.InputPasswordActivity
import com.ixnonix.xin.app.activity.LoginActivity
import com.ixnonix.xin.app.activity.LoginThreeWayActivity
import com.ixnonix.xin.app.activity.MailBoxListActivity
import com.ixnonix.xin.app.activity.MainActivity
import com.ixnonix.xin.app.activity.MeetActivity
import com.ixnonix.xin.app.activity.MineActivity
import com.ixnonix.xin.app.activity.MyCollectionStampListActivity
import com.ixnonix.xin.app.activity.MyLikeStoryListActivity
import com.ixnonix.xin.app.activity.NaviMomentActivity
import com.ixnonix.xin.app.activity.RegisterActivity
import com.ixnonix.xin.app.activity.RegisterUserInfoEditActivity
import com.ixnonix.xin.app.activity.StampDialogActivity
import com.ixnonix.xin.app.activity.StoryDetailActivity
import com.ixnonix.xin.app.activity.StoryPublishActivity
import com.ixnonix.xin.app.activity.StoryPublishSecondActivity
import com.ixnonix.xin.app.activity.StoryPublishThirdActivity
import com.ixnonix.xin.app.activity.StoryReportActivity
import com.ixnonix.xin.app.activity.TopicDialogActivity
import com.ixnonix.xin.app.activity.TopicStoryListActivity
import com.ixnonix.xin.app.activity.UsedNickNameActivity
import com.ixnonix.xin.app.utils.UserManager
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * Each screen, opened as a user would, shows every control it offers: a view that takes a tap is
 * laid out with a size and shows a word or an image. Each screen is also written to
 * target/screens/NAME.png.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ScreensTest : BackendTest() {
    /**
     * Collects entries across every look call, so one failing assertion at the end reports the
     * blank controls of all screens together instead of stopping at the first screen.
     */
    private val blank = mutableListOf<String>()

    /**
     * Starts from the window's decor view, so everything in the window is checked and captured,
     * not just the activity's content layout.
     */
    private fun look(name: String, screen: Activity) = look(name, screen.window.decorView)

    private fun look(name: String, root: View) {
        // Runs the host for 300 ms before measuring. width and height stay 0 until layout has run,
        // and the checks below depend on them.
        Host.run(300)
        Host.snapshot(root, "screens/$name.png")
        // Prefixes each finding with the screen name. For example, a blank view with id ivLike on
        // the channel screen is recorded as "channel: ivLike".
        blank += blankControls(root).map { "$name: $it" }
    }

    /** The views on screen that take a tap but are 0x0 or show neither a word nor an image. */
    private fun blankControls(view: View): List<String> {
        // A hidden view, or one laid out wholly off screen (such as a pager's next page), is not seen.
        if (view.visibility != View.VISIBLE || view.width > 0 && view.height > 0 && !view.getGlobalVisibleRect(Rect())) return emptyList()
        // Only views with click listeners are judged. A zero-sized one still reaches this point
        // because the off-screen test above applies only when both sides are positive, so it is
        // reported here; a sized one is reported when shows finds nothing drawn in it.
        val own = if (view.hasOnClickListeners() && (view.width == 0 || view.height == 0 || !shows(view))) {
            // View.NO_ID is -1, so id > 0 sends views without an id to their class name, and views
            // with an id are named by their resource entry name.
            listOf(if (view.id > 0) view.resources.getResourceEntryName(view.id) else view.javaClass.simpleName)
        } else emptyList()
        // Children are searched even when the parent was itself reported, so a blank container and
        // a blank button inside it each appear. A hidden group stops the walk at the first check,
        // which hides its whole subtree.
        return own + if (view is ViewGroup) (0 until view.childCount).flatMap { blankControls(view.getChildAt(it)) } else emptyList()
    }

    /**
     * Decides per type whether a visible, sized view draws content. The first matching branch
     * wins, so DraweeView must come before ImageView, since Fresco's DraweeView is an ImageView
     * subclass. A TextView counts if it has text or a hint, a ViewGroup counts if it has a
     * background or any child that shows, and any other view counts as drawn.
     */
    private fun shows(view: View): Boolean = view.visibility == View.VISIBLE && view.width > 0 && view.height > 0 && when (view) {
        is TextView -> view.text.isNotBlank() || !view.hint.isNullOrBlank()
        is DraweeView<*> -> (view.hierarchy as GenericDraweeHierarchy).run { hasImage() || hasPlaceholderImage() }
        is ImageView -> view.drawable != null
        is ViewGroup -> view.background != null || (0 until view.childCount).any { shows(view.getChildAt(it)) }
        else -> true
    }

    /**
     * Clicks the view and returns what Host.next gives as the next screen. The reified T lets
     * callers name the expected activity, as in tap<DrawerControllerActivity>(channel,
     * R.id.topBarRightBtn).
     */
    private inline fun <reified T : Activity> tap(screen: Activity, id: Int): T {
        screen.findViewById<View>(id).performClick()
        return Host.next()
    }

    /**
     * Waits until at least rows children are attached, so the caller's getChildAt calls find
     * laid-out rows. childCount counts attached views, not adapter items.
     */
    private fun list(screen: Activity, id: Int, rows: Int): RecyclerView =
            screen.findViewById<RecyclerView>(id).also { list -> Host.until { list.childCount >= rows } }

    @Test
    fun everyScreenShowsTheControlsItOffers() {
        // Seeds the backend. An author with a comment name publishes a story in channel 999 with
        // one photo, a stamp, a topic and chat open, and comments on it. A second user then signs
        // in and publishes a letter of their own.
        val author = Backend.signIn(server, "13900000081", sex = 2, commentName = "远方")
        AlbumTest.Photos.take()
        Backend.upload(server, "a.jpg", File(AlbumTest.Photos.folder, "p1.jpg").readBytes())
        // Points the story's one photo, 120 high, at the image just uploaded to the test server as
        // a.jpg.
        val photos = """[{"src":"${server.url()}a.jpg","height":120}]"""
        val storyId = Backend.post(server, "story/publish", """{"channelId":999,"content":"山那边","privateSign":1,"chatOpen":1,"topicId":"1","photos":$photos,"stampImg":"${server.url()}stamp2_light.png","name":"夜归人"}""", author.id)
                .asJsonObject["id"].asLong
        Backend.post(server, "comment/publish", """{"storyId":$storyId,"content":"真好"}""", author.id)
        val me = Backend.signIn(server, "13900000082", commentName = "阿月")
        Backend.publish(server, me.id, 999, "我的信")

        // Waits for the story text, taps like and waits for the icon's selected state, so the
        // snapshot shows the liked row.
        val channel = Host.start(MailBoxListActivity::class.java, "channelId" to 999L)
        Host.until { Host.texts(channel).contains("山那边") }
        channel.findViewById<View>(R.id.ivLike).performClick()
        Host.until { channel.findViewById<View>(R.id.ivLike).isSelected }
        look("channel", channel)
        look("drawer", tap<DrawerControllerActivity>(channel, R.id.topBarRightBtn))
        // Finishes whatever is on top, here the drawer, so the next tap is made on the channel
        // screen again. The same step follows each side screen below.
        Host.top()!!.finish()
        val topics = tap<HotTopicListActivity>(channel, R.id.moreTopic)
        look("hot-topics", topics)
        // The first hot-topic row must be laid out before it is tapped to open that topic's
        // stories.
        list(topics, R.id.recyclerView, 1).getChildAt(0).performClick()
        look("topic-stories", Host.next<TopicStoryListActivity>())

        val main = Host.start(MainActivity::class.java)
        Host.until { Host.texts(main).contains("灵感池") }
        look("home", main)
        val mine = tap<MineActivity>(main, R.id.ivPostbox)
        val pager = mine.findViewById<ViewPager>(R.id.viewPager)
        // Shows the pager's three tabs, 0 to 2, in turn, running 600 ms after each switch. Pages
        // lying off screen are skipped by blankControls' visible-rect check.
        for (tab in 0..2) {
            pager.currentItem = tab
            Host.run(600)
            look("mine-$tab", mine)
        }
        look("my-likes", Host.start(MyLikeStoryListActivity::class.java))
        val book = Host.start(MyCollectionStampListActivity::class.java)
        // Waits for five stamp rows before the snapshot. The first row is then tapped to open the
        // stamp popup.
        val stamps = list(book, R.id.recyclerView, 5)
        look("stamp-book", book)
        stamps.getChildAt(0).performClick()
        Host.until { book.showStampDetailPopup?.isShowing == true }
        // The popup is not part of the activity's window, so its own root view is checked and
        // captured.
        look("stamp", book.showStampDetailPopup!!.contentView.rootView)

        val detail = Host.start(StoryDetailActivity::class.java, "storyId" to storyId)
        Host.until { Host.texts(detail).contains("真好") }
        look("detail", detail)
        // Tapping the comment area must show commentBoxLayout before the box snapshot; the mic tap
        // then switches the box to recording.
        detail.findViewById<View>(R.id.flComment).performClick()
        Host.until { detail.findViewById<View>(R.id.commentBoxLayout).visibility == View.VISIBLE }
        look("comment-box", detail)
        detail.findViewById<View>(R.id.ivCommentMic).performClick()
        look("comment-record", detail)
        // A long press on the comment row whose text is "真好" opens the comment sheet.
        Host.row(detail.findViewById(R.id.recyclerView), "真好").performLongClick()
        look("comment-sheet", Host.next<CommentReportActivity>())
        Host.top()!!.finish()
        // The story report screen is captured only after its five reason rows are laid out.
        look("story-report", tap<StoryReportActivity>(detail, R.id.topBarRightBtn).also { list(it, R.id.reportRecyclerView, 5) })
        Host.top()!!.finish()
        list(detail, R.id.rvImageList, 1).getChildAt(0).performClick()
        look("photo", Host.next<ALPhotoViewActivity>())
        Host.top()!!.finish()
        // Private chat first asks for a nickname. Its used-names list is visited and closed, then
        // a typed name sent from the same screen opens the chat.
        val naming = tap<CreateNickNameActivity>(detail, R.id.flPrivateChat)
        look("nickname", naming)
        look("used-names", tap<UsedNickNameActivity>(naming, R.id.topBarRightBtn))
        Host.top()!!.finish()
        naming.findViewById<EditText>(R.id.etNickName).setText("过客")
        look("chat", tap<ChartActivity>(naming, R.id.ivSendNickName))
        look("meet", Host.start(MeetActivity::class.java).also { Host.until { Host.texts(it).contains("山那边") } })

        val now = Host.start(NaviMomentActivity::class.java)
        look("now", now)
        now.finish()
        val publish = Host.start(StoryPublishActivity::class.java, "channelId" to 520L)
        look("publish", publish)
        look("stamps", tap<StampDialogActivity>(publish, R.id.stampSwitchIv).also { list(it, R.id.recycler_view, 3) })
        Host.top()!!.finish()
        look("topic-dialog", tap<TopicDialogActivity>(publish, R.id.topicTv).also { list(it, R.id.recycler_view, 1) })
        Host.top()!!.finish()
        // The publish screen's first photo cell opens the album dialog, whose grid is awaited with
        // five rows.
        publish.findViewById<RecyclerView>(R.id.photo_recycler_view).getChildAt(0).performClick()
        val album = Host.next<AlbumDialogActivity>()
        val grid = list(album, R.id.recyclerView, 5)
        look("album", album)
        // The first title tap shows the folder list, and the second tap returns to the grid before
        // photos are picked.
        album.findViewById<View>(R.id.albumTitleTv).performClick()
        look("album-folders", album)
        album.findViewById<View>(R.id.albumTitleTv).performClick()
        // Checks the second photo's box, then taps the third photo's image, which opens the
        // preview. Its submit button returns to publish, where one photo is awaited.
        grid.getChildAt(1).findViewById<View>(R.id.photoCheckedIv).performClick()
        grid.getChildAt(2).findViewById<View>(R.id.photoIv).performClick()
        look("album-preview", Host.next<AlbumSelectPhotoActivity>())
        Host.top()!!.findViewById<View>(R.id.albumSubmitTv).performClick()
        Host.until { publish.photos.size == 1 }
        look("publish-photo", publish)
        publish.findViewById<EditText>(R.id.contentEt).setText("给你")
        val second = tap<StoryPublishSecondActivity>(publish, R.id.topBarRightBtn)
        look("publish-second", second)
        val third = tap<StoryPublishThirdActivity>(second, R.id.publicBt)
        look("publish-third", third)
        // Sets the name and fires the keyboard's done action, which is what brings up menuLayout
        // on the third step.
        third.findViewById<EditText>(R.id.nickNameEt).run { setText("夜行人"); onEditorAction(EditorInfo.IME_ACTION_DONE) }
        Host.until { third.findViewById<View>(R.id.menuLayout).visibility == View.VISIBLE }
        look("publish-done", third)

        // Logs out so the sign-in screens open as they do for a user who is not signed in.
        UserManager.logout()
        look("sign-in", Host.start(LoginThreeWayActivity::class.java))
        look("phone", Host.start(LoginActivity::class.java))
        look("password", Host.start(InputPasswordActivity::class.java, "phone" to "13900000082"))
        look("register", Host.start(RegisterActivity::class.java, "phone" to "13900000083"))
        val bind = Host.start(BindPhoneActivity::class.java)
        look("bind", bind)
        bind.findViewById<EditText>(R.id.editPhone).setText("13900000084")
        look("bind-code", tap<BindGetPhoneCodeActivity>(bind, R.id.topBarRightBtn))
        look("profile", Host.start(RegisterUserInfoEditActivity::class.java))

        // distinct folds repeats, such as the same id found in several rows of one list, so each
        // blank control is listed once per screen.
        assertEquals(emptyList<String>(), blank.distinct())
    }
}
