package com.ixnonix.xin.app

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.os.Parcelable
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.blankj.utilcode.util.ActivityUtils
import org.robolectric.Robolectric
import java.time.Duration
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File

/**
 * The host's part that a device would do: activities the app asks for are created and shown, and
 * the main looper and its clock run along with real time (RxJava timers run on their own threads).
 */
object Host {
    fun <T : Activity> start(cls: Class<T>, vararg extras: Pair<String, Any>): T {
        val intent = Intent(RuntimeEnvironment.getApplication(), cls)
        for ((key, value) in extras) when (value) {
            is Long -> intent.putExtra(key, value)
            is Int -> intent.putExtra(key, value)
            is Parcelable -> intent.putExtra(key, value)
            else -> intent.putExtra(key, value.toString())
        }
        return Robolectric.buildActivity(cls, intent).setup().get()
    }

    /** Every text shown under this view, in layout order. */
    fun texts(view: View): List<String> = when {
        view.visibility != View.VISIBLE -> emptyList()
        view is TextView -> listOf(view.text.toString())
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    fun texts(activity: Activity): List<String> = texts(activity.window.decorView)

    /** The child of this list (a row) that shows the text. */
    fun row(list: ViewGroup, text: String): View =
            (0 until list.childCount).map { list.getChildAt(it) }.first { texts(it).contains(text) }

    fun run(millis: Long) {
        val end = System.currentTimeMillis() + millis
        do {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            launchStarted()
            Thread.sleep(20)
        } while (System.currentTimeMillis() < end)
        shadowOf(Looper.getMainLooper()).idle()
        launchStarted()
    }

    private fun launchStarted() {
        val app = shadowOf(RuntimeEnvironment.getApplication())
        while (true) {
            val intent = app.nextStartedActivity ?: return
            // The system's own screens (such as the permission prompt) are not there to answer.
            val cls = Class.forName(intent.component?.className ?: continue).asSubclass(Activity::class.java)
            Robolectric.buildActivity(cls, intent).setup()
            shadowOf(Looper.getMainLooper()).idle()
        }
    }

    /** Runs the main looper until the condition holds; fails after the timeout. */
    fun until(timeoutMillis: Long = 10000, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMillis
        while (!condition()) {
            check(System.currentTimeMillis() < end) { "timed out" }
            run(20)
        }
    }

    /** Waits for a screen of this class to come to the front. */
    inline fun <reified T : Activity> next(): T {
        until { top() is T }
        return top() as T
    }

    /** The activity in front, if any is alive. */
    fun top(): Activity? = ActivityUtils.getTopActivity()?.takeUnless { it.isFinishing }

    /**
     * Draws the activity as on screen and writes it to a PNG file. Images fade in from their first
     * draw, so it is drawn once, the clock runs past the fade, and then drawn for the file.
     */
    fun snapshot(activity: Activity, name: String) = snapshot(activity.window.decorView, name)

    fun snapshot(view: View, name: String) {
        view.measure(View.MeasureSpec.makeMeasureSpec(view.width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(view.height, View.MeasureSpec.EXACTLY))
        view.layout(0, 0, view.width, view.height)
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
        view.draw(Canvas(bitmap))
        val file = File(name).apply { absoluteFile.parentFile.mkdirs() }
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Screen written to ${file.absolutePath}")
    }
}
