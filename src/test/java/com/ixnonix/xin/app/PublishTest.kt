/*
 * Walks through publishing a story across its three steps against the test server, with grants,
 * location, contacts and stamps faked where a device would supply them. StoryPublishActivity takes
 * the text, photos, stamp and topic. Step two holds the draft in the object box under its storyId
 * and offers a public or a private send. Step three takes a nickname and sends the story. The
 * tests then read back what was sent or stored, through server.requests, the own/stories listing,
 * or the channel and detail screens. Other cases check that the Now panel needs sign-in and clears
 * old drafts, that location reaches the weather and story requests, and that the love channel
 * reads a recipient from the contacts.
 */
package com.ixnonix.xin.app

import android.Manifest
import android.app.Activity
import android.content.ContentProvider
import android.content.ContentValues
import android.content.Intent
import android.database.Cursor
import android.database.MatrixCursor
import android.location.Location
import android.location.LocationManager
import android.net.Uri
import android.provider.ContactsContract.CommonDataKinds.Phone
import android.support.v4.view.ViewPager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import com.blankj.utilcode.util.SPUtils
import com.facebook.drawee.view.SimpleDraweeView
import com.ixnonix.xin.app.activity.ALPhotoViewActivity
import com.ixnonix.xin.app.activity.AlbumDialogActivity
import com.ixnonix.xin.app.activity.LoginThreeWayActivity
import com.ixnonix.xin.app.activity.MailBoxListActivity
import com.ixnonix.xin.app.activity.MainActivity
import com.ixnonix.xin.app.activity.NaviMomentActivity
import com.ixnonix.xin.app.activity.StampDialogActivity
import com.ixnonix.xin.app.activity.StoryDetailActivity
import com.ixnonix.xin.app.activity.StoryPublishActivity
import com.ixnonix.xin.app.activity.StoryPublishSecondActivity
import com.ixnonix.xin.app.activity.StoryPublishThirdActivity
import com.ixnonix.xin.app.activity.TopicDialogActivity
import com.ixnonix.xin.objectbox.BoxStoreUtils
import com.ixnonix.xin.model.PublishStory
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowToast

@GraphicsMode(GraphicsMode.Mode.NATIVE)
class PublishTest : BackendTest() {
    /** The device's contacts: one person with a +86 number. */
    class Contacts : ContentProvider() {
        /**
         * Answers every query with the same single contact, whatever the uri or selection; writes
         * change nothing.
         */
        override fun onCreate() = true
        override fun query(uri: Uri, projection: Array<String>?, selection: String?, args: Array<String>?, sort: String?): Cursor =
                MatrixCursor(arrayOf(Phone.DISPLAY_NAME, Phone.NUMBER)).apply { addRow(arrayOf("小林", "+86 138-1234-5678")) }
        override fun getType(uri: Uri): String? = null
        override fun insert(uri: Uri, values: ContentValues?): Uri? = null
        override fun delete(uri: Uri, selection: String?, args: Array<String>?) = 0
        override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<String>?) = 0
    }

    /**
     * The object box of PublishStory drafts, fetched anew on each access.
     */
    private val drafts get() = BoxStoreUtils.getEntityBox(PublishStory::class.java)!!

    /**
     * Every element of the reply carries a storyList, and these are flattened into one list of the
     * user's stories.
     */
    private fun own(userId: Long) = Backend.post(server, "own/stories", "{}", userId).asJsonArray
            .flatMap { it.asJsonObject["storyList"].asJsonArray }.map { it.asJsonObject }

    /** Writes the text and goes on to step two, whose draft is returned. */
    private fun submit(publish: StoryPublishActivity, text: String): PublishStory {
        publish.findViewById<EditText>(R.id.contentEt).setText(text)
        publish.findViewById<View>(R.id.topBarRightBtn).performClick()
        // Host.next waits for step two, whose storyId is the key of the draft in the box.
        return drafts.get(Host.next<StoryPublishSecondActivity>().storyId)
    }

    @Test
    fun theNowPanelAsksALoggedOutUserToSignInAndClearsOldDrafts() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        val main = Host.start(MainActivity::class.java)
        main.findViewById<View>(R.id.rbNow).performClick()
        Host.next<LoginThreeWayActivity>()
        // A draft left over from before sign-in, which must be gone once the signed-in user opens
        // the panel.
        drafts.put(PublishStory(id = 7, content = "旧稿"))
        Backend.signIn(server, "13900000061")
        // Gives the sign-in time to reach the main screen before the panel is tapped again.
        Host.run(600)
        main.findViewById<View>(R.id.rbNow).performClick()
        Host.next<NaviMomentActivity>()
        assertEquals(0, drafts.count())
    }

    @Test
    fun aStoryWithAPhotoStampTopicAndWeatherIsSignedInStepThreeAndShowsInItsChannel() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        AlbumTest.Photos.take()
        val me = Backend.signIn(server, "13900000062")
        Host.start(NaviMomentActivity::class.java).findViewById<View>(R.id.publishBtn).performClick()
        val publish = Host.next<StoryPublishActivity>()
        // Waits until the weather line is filled before using the screen.
        Host.until { publish.findViewById<TextView>(R.id.weatherTv).text.isNotEmpty() }
        // Submitting with no text is refused with a toast.
        publish.findViewById<View>(R.id.topBarRightBtn).performClick()
        Host.run(100)
        assertEquals("说点什么吧~", ShadowToast.getTextOfLatestToast())

        publish.findViewById<RecyclerView>(R.id.photo_recycler_view).getChildAt(0).performClick()
        val album = Host.next<AlbumDialogActivity>()
        val grid = album.findViewById<RecyclerView>(R.id.recyclerView)
        // There are five album cells, and the check mark of the second one picks a single photo.
        Host.until { grid.childCount == 5 }
        grid.getChildAt(1).findViewById<View>(R.id.photoCheckedIv).performClick()
        album.findViewById<View>(R.id.albumSubmitTv).performClick()
        Host.until { publish.photos.size == 1 }

        publish.findViewById<View>(R.id.stampSwitchIv).performClick()
        val stamps = Host.next<StampDialogActivity>()
        val stampList = stamps.findViewById<RecyclerView>(R.id.recycler_view)
        Host.until { stampList.childCount == 3 }
        // Each stamp's picture is an address on the stand-in that answers with its image.
        Host.until { (0..2).all { stampList.getChildAt(it).findViewById<SimpleDraweeView>(R.id.stampPicIv).hierarchy.hasImage() } }
        // Stamps are chosen by their shown name through Host.row, not by their position.
        Host.row(stampList, "远行").findViewById<View>(R.id.stampItemCl).performClick()
        Host.run(100)
        stamps.findViewById<View>(R.id.submitTv).performClick()
        publish.findViewById<View>(R.id.topicTv).performClick()
        val topics = Host.next<TopicDialogActivity>().findViewById<RecyclerView>(R.id.recycler_view)
        Host.until { topics.childCount == 2 }
        Host.row(topics, "写给未来").findViewById<View>(R.id.topicName).performClick()
        Host.until { publish.findViewById<TextView>(R.id.topicTv).text.toString() == "写给未来" }
        Host.run(600)

        publish.findViewById<EditText>(R.id.contentEt).setText("第一封信")
        publish.findViewById<View>(R.id.topBarRightBtn).performClick()
        // The photo uploads off the main thread while the loading dialog shows.
        assertTrue(publish.mLoadingDialog.isShowing)
        val draft = drafts.get(Host.next<StoryPublishSecondActivity>().storyId)
        // The expected stamp image is the stamp2_light.png file under the server's address.
        val stamp = server.url() + "stamp2_light.png"
        // The draft holds the text, the topic id 2 as a string, and that stamp image.
        assertEquals(listOf("第一封信", "2", stamp), listOf(draft.content, draft.topicId, draft.stampImg))
        // The photo's src already points at the server, so it was uploaded before step two.
        assertTrue(draft.photos!!.single().src.startsWith(server.url()))
        Host.top()!!.findViewById<View>(R.id.publicBt).performClick()
        val third = Host.next<StoryPublishThirdActivity>()
        val name = third.findViewById<EditText>(R.id.nickNameEt)
        name.setText("夜归人")
        // A failed send (the user is signed out) leaves the step open for another try.
        SPUtils.getInstance().remove("userId")
        name.onEditorAction(EditorInfo.IME_ACTION_DONE)
        // Waits for the loading dialog to close after the failed send, then signs back in and
        // tries again.
        Host.until { !third.mLoadingDialog.isShowing }
        SPUtils.getInstance().put("userId", me.id)
        name.onEditorAction(EditorInfo.IME_ACTION_DONE)
        // menuLayout showing marks the successful send. The single stored story must then carry
        // the draft's weather, the stamp's light image and the photo.
        Host.until { third.findViewById<View>(R.id.menuLayout).visibility == View.VISIBLE }
        val stored = own(me.id).single()
        assertEquals(listOf(draft.weather, stamp, draft.photos!![0].src), listOf(stored["weatherInfo"].asJsonObject["weather"].asString,
                stored["stampVO"].asJsonObject["lightImage"].asString, stored["photos"].asJsonArray[0].asJsonObject["src"].asString))
        // postBtn leads to the channel list, where the story shows with its nickname.
        third.findViewById<View>(R.id.postBtn).performClick()
        val channel = Host.next<MailBoxListActivity>()
        Host.until { Host.texts(channel).containsAll(listOf("第一封信", "夜归人")) }

        // The uploaded photo shows in the story's row, in its detail and full screen.
        val row = Host.row(channel.findViewById(R.id.recyclerView), "第一封信")
        // Returns the first cell of a view's image list, or null while that list is still empty.
        val photoIn = { screen: View -> screen.findViewById<RecyclerView>(R.id.rvImageList).getChildAt(0) as SimpleDraweeView? }
        Host.until { photoIn(row)?.hierarchy?.hasImage() == true }
        row.performClick()
        val detail = Host.next<StoryDetailActivity>().window.decorView
        Host.until { photoIn(detail)?.hierarchy?.hasImage() == true }
        // The detail shows the nickname after the 他: prefix, together with the chosen stamp's
        // image.
        Host.until { Host.texts(detail).contains("他: 夜归人") && detail.findViewById<SimpleDraweeView>(R.id.ivStamp).hierarchy.hasImage() }
        photoIn(detail)!!.performClick()
        val pager = Host.next<ALPhotoViewActivity>().findViewById<ViewPager>(R.id.photoViewPager)
        Host.until { (pager.getChildAt(0) as SimpleDraweeView).hierarchy.hasImage() }
    }

    @Test
    fun aStoryCarriesTheDevicesFixAndNoPlaceWithoutOne() {
        // Location is allowed from the start, but no fix exists until simulateLocation below.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        Backend.signIn(server, "13900000065")
        /** Publishes from the Now panel, which asks for the device's location; returns the place sent with the weather and the story. */
        fun publishFromNow(text: String): List<String> {
            Host.start(NaviMomentActivity::class.java).findViewById<View>(R.id.publishBtn).performClick()
            val publish = Host.next<StoryPublishActivity>()
            Host.until { publish.findViewById<TextView>(R.id.weatherTv).text.isNotEmpty() }
            submit(publish, text)
            Host.top()!!.findViewById<View>(R.id.privateBt).performClick()
            // Waits for the publish request with this text, so the first call's request is not
            // mistaken for the second.
            Host.until { server.requests("story/publish").any { it["content"].asString == text } }
            val story = server.requests("story/publish").last()
            // Returns the laction field of the last weather request, followed by the story's lat
            // and lgt.
            return listOf(server.requests("weather/weatherInfo").last()["laction"].asString, story["lat"].asString, story["lgt"].asString)
        }
        // Without a fix, all three values are empty strings.
        assertEquals(listOf("", "", ""), publishFromNow("无处"))
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(LocationManager::class.java))
                .simulateLocation(Location(LocationManager.GPS_PROVIDER).apply { latitude = 30.25; longitude = 120.17 })
        // With the fix, coordinates are written with six decimals, and the weather request joins
        // them as latitude:longitude, so 30.25 and 120.17 give 30.250000:120.170000.
        assertEquals(listOf("30.250000:120.170000", "30.250000", "120.170000"), publishFromNow("此处"))
        // The same values are kept in SPUtils under key_latitude and key_longitude.
        assertEquals(listOf("30.250000", "120.170000"), listOf("key_latitude", "key_longitude").map { SPUtils.getInstance().getString(it) })
    }

    @Test
    fun aPrivateStoryIsStoredButNotListed() {
        val me = Backend.signIn(server, "13900000063")
        val draft = submit(Host.start(StoryPublishActivity::class.java), "只给自己")
        Host.top()!!.findViewById<View>(R.id.privateBt).performClick()
        Host.until { ShadowToast.getTextOfLatestToast() == "发布成功" }
        // No topic was picked, so the draft's topicId stays null.
        assertEquals(null, draft.topicId)
        assertEquals(draft.content, own(me.id).single()["content"].asString)
        // The story is stored for its owner, but the channel 999 listing stays empty.
        assertEquals(0, Backend.post(server, "999/channelStories", "{}", me.id).asJsonObject["storyList"].asJsonArray.size())
    }

    @Test
    fun theTopicsOfferedAreTheStorysChannels() {
        // Started with channelId 2, whose topics the dialog lists: just one of them.
        Host.start(StoryPublishActivity::class.java, "channelId" to 2L).findViewById<View>(R.id.topicTv).performClick()
        val topics = Host.next<TopicDialogActivity>().findViewById<RecyclerView>(R.id.recycler_view)
        Host.until { topics.childCount == 1 }
        assertEquals(listOf("远方"), Host.texts(topics))
    }

    @Test
    fun inTheLoveChannelARecipientIsPickedFromTheContacts() {
        // Registers the fake provider under the contacts authority so that the app's query reaches
        // it.
        Robolectric.setupContentProvider(Contacts::class.java, "com.android.contacts")
        Backend.signIn(server, "13900000064")
        val publish = Host.start(StoryPublishActivity::class.java, "channelId" to 520L)
        assertEquals(View.VISIBLE, publish.findViewById<View>(R.id.contactLl).visibility)
        publish.findViewById<View>(R.id.contactListIv).performClick()
        // The contact icon starts an ACTION_PICK intent, which is taken from the started queue
        // instead of being run.
        val pick = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(Intent.ACTION_PICK, pick.action)
        // Answers the pick with a phone data uri; the provider returns its one row whatever the
        // id.
        shadowOf(publish).receiveResult(pick, Activity.RESULT_OK, Intent().setData(Uri.withAppendedPath(Phone.CONTENT_URI, "1")))
        // The +86 prefix, spaces and dashes are removed, so +86 138-1234-5678 becomes 13812345678.
        assertEquals("13812345678", publish.findViewById<EditText>(R.id.phoneEt).text.toString())
        // The cleaned number reaches the draft as toPhoneId.
        assertEquals("13812345678", submit(publish, "给你").toPhoneId)
    }
}
