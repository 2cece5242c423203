/*
 * Exercises the story detail screen against the test server. Each test creates users and stories
 * through Backend, opens StoryDetailActivity with the story id as an extra, and polls the shown
 * texts through Host until the expected state appears. The tests cover loading a story with its
 * comments and the not-found toast, and text comments with the refusal of empty input. They also
 * cover a voice comment that is recorded from a fake microphone, played, uploaded and fetched back
 * byte for byte, after which a plain text comment must carry no audio.
 */
package com.ixnonix.xin.app

import android.Manifest
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import com.ixnonix.xin.app.activity.StoryDetailActivity
import com.ixnonix.xin.app.widget.CommentBoxLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAudioRecord
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.util.DataSource
import okhttp3.OkHttpClient
import okhttp3.Request
import java.io.File
import java.nio.ByteBuffer

class DetailTest : BackendTest() {
    /**
     * Leaves the caller on a freshly published story with the comment box open. Waiting for the
     * zero-count label first makes sure the story has loaded before the comment bar is tapped.
     */
    private fun openOwnStory(): StoryDetailActivity {
        val user = Backend.signIn(server, "13900000012", commentName = "小雨")
        val id = Backend.publish(server, user.id, 999, "今晚的月亮")
        val detail = Host.start(StoryDetailActivity::class.java, "storyId" to id)
        Host.until { Host.texts(detail).contains("评论 0") }
        detail.findViewById<View>(R.id.flComment).performClick()
        Host.until { detail.findViewById<View>(R.id.commentBoxLayout).visibility == View.VISIBLE }
        return detail
    }

    @Test
    fun aStoryOpensWithItsTextAndCommentsAndAMissingOneTellsSo() {
        val user = Backend.signIn(server, "13900000011")
        val id = Backend.publish(server, user.id, 999, "今晚的月亮")
        Backend.post(server, "comment/publish", """{"storyId":$id,"content":"真好"}""", user.id)
        val detail = Host.start(StoryDetailActivity::class.java, "storyId" to id)
        Host.until { Host.texts(detail).containsAll(listOf("今晚的月亮", "真好")) }
        // Lets the main looper run on after the first match, so a second load that appended the
        // rows again would show up as a duplicate in the count below.
        Host.run(600)
        assertEquals(1, Host.texts(detail).count { it == "真好" })
        // Story 404 was never published here, so the screen has to report it missing.
        Host.start(StoryDetailActivity::class.java, "storyId" to 404L)
        Host.until { ShadowToast.getTextOfLatestToast() == "信件不存在" }
    }

    @Test
    fun aTextCommentIsPublishedAndAnEmptyOneRefused() {
        val detail = openOwnStory()
        // Sending while the field is still empty must only raise the empty-reply toast.
        detail.findViewById<View>(R.id.tvSend).performClick()
        Host.run(100)
        assertEquals(detail.getString(R.string.replyContentEmpty), ShadowToast.getTextOfLatestToast())
        detail.findViewById<EditText>(R.id.etMsg).setText("写得真好")
        Host.run(600)
        detail.findViewById<View>(R.id.tvSend).performClick()
        Host.until { Host.texts(detail).containsAll(listOf("写得真好", "评论 1")) }
    }

    @Test
    fun aVoiceCommentIsRecordedPlayedBackAndUploaded() {
        // A microphone that hears a steady tone, delivered in real time.
        ShadowAudioRecord.setSource(object : ShadowAudioRecord.AudioRecordSource {
            override fun readInDirectBuffer(buffer: ByteBuffer, sizeInBytes: Int, isBlocking: Boolean): Int {
                // Sleeps one millisecond per 32 bytes, so the fake device yields 32000 bytes a
                // second. A 3200-byte read takes 100 ms and fills 1600 samples of alternating
                // sign, so the input is never silent.
                Thread.sleep(sizeInBytes / 32L)
                for (i in 0 until sizeInBytes / 2) buffer.putShort(if (i % 2 == 0) 3000 else -3000)
                return sizeInBytes
            }
        })
        val detail = openOwnStory()
        val box = detail.findViewById<CommentBoxLayout>(R.id.commentBoxLayout)
        detail.findViewById<View>(R.id.ivCommentMic).performClick()
        Host.run(600)
        val record = detail.findViewById<View>(R.id.recordBtn)
        // Without the microphone a press only asks for it: the button leaves it, so no release follows.
        assertFalse(record.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0f, 0f, 0)))
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        record.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0f, 0f, 0))
        // Holding the button for 2.6 s feeds about 83200 bytes at that rate, enough for the length
        // check below.
        Host.run(2600)
        record.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0f, 0f, 0))
        Host.until { detail.findViewById<View>(R.id.ivRecordFileTag).visibility == View.VISIBLE }
        // single() fails if the recording left no file, or more than one, in the cache's record
        // folder.
        val clip = File(RuntimeEnvironment.getApplication().cacheDir, "record").listFiles()!!.single()
        assertTrue(clip.length() > 2 * 32000)

        // Registers a 1000 ms duration with no preparation delay for the clip's path, so the
        // player can prepare and finish within the 3000 ms wait.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(clip.absolutePath), ShadowMediaPlayer.MediaInfo(1000, 0))
        detail.findViewById<View>(R.id.soundVIew).performClick()
        Host.until { box.isPlaying }
        Host.until(3000) { !box.isPlaying }

        detail.findViewById<EditText>(R.id.etMsg).setText("听我说")
        detail.findViewById<View>(R.id.tvSend).performClick()
        // The list is queried afresh on each call, because the upload and the publish finish
        // asynchronously.
        val comments = { Backend.post(server, "${detail.storyId}/comments", "{}").asJsonObject["commentList"].asJsonArray }
        Host.until { comments().size() == 1 }
        val comment = comments()[0].asJsonObject
        assertEquals("听我说", comment["content"].asString)
        val audio = OkHttpClient().newCall(Request.Builder().url(comment["audioUrl"].asString).build()).execute()
        assertTrue(audio.body()!!.bytes().contentEquals(clip.readBytes()))

        // A text comment sent next carries no audio.
        Host.until { box.visibility == View.GONE }
        Host.run(600)
        detail.findViewById<View>(R.id.flComment).performClick()
        detail.findViewById<EditText>(R.id.etMsg).setText("还有一句")
        detail.findViewById<View>(R.id.tvSend).performClick()
        // The two publish requests are the voice comment and this text comment.
        Host.until { server.requests("comment/publish").size == 2 }
        assertFalse(server.requests("comment/publish")[1].has("audioUrl"))
    }
}
