package com.ixnonix.xin.app

import android.app.Activity
import android.os.Looper
import com.blankj.utilcode.util.ActivityUtils
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * The host's part that a device would do: activities the app asks for are created and shown, and
 * the main looper runs for the given real time (RxJava timers run on their own threads).
 */
object Host {
    fun <T : Activity> start(cls: Class<T>): T = Robolectric.buildActivity(cls).setup().get()

    fun run(millis: Long) {
        val end = System.currentTimeMillis() + millis
        do {
            shadowOf(Looper.getMainLooper()).idle()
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
            val cls = Class.forName(intent.component!!.className).asSubclass(Activity::class.java)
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

    /** The activity in front, if any is alive. */
    fun top(): Activity? = ActivityUtils.getTopActivity()?.takeUnless { it.isFinishing }
}
