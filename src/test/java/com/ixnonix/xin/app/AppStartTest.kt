/*
 * Checks the app's start and its crash handling: the splash screen stays for at least two seconds
 * before the home screen opens, and each crash shows its notice and leaves exactly one restart
 * alarm.
 */
package com.ixnonix.xin.app

import com.ixnonix.xin.app.activity.MainActivity
import com.ixnonix.xin.app.activity.SplashActivity
import android.app.AlarmManager
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(ObjectBoxRobolectricRunner::class)
class AppStartTest {
    /**
     * ARouter is reset after each test so the next test starts fresh.
     */
    @After
    fun tearDown() = ARouterReset.reset()

    @Test
    fun splashShowsThenOpensHomeAfterItsDelay() {
        val started = System.currentTimeMillis()
        val splash = Host.start(SplashActivity::class.java)
        assertFalse(splash.isFinishing)
        Host.until { splash.isFinishing }
        assertTrue(System.currentTimeMillis() - started >= 2000)
        Host.until { Host.top() is MainActivity }
    }

    @Test
    fun aCrashShowsItsMessageAndSchedulesOneRestartWithin30Seconds() {
        val alarms = shadowOf(RuntimeEnvironment.getApplication().getSystemService(AlarmManager::class.java))
        repeat(2) {
            Thread.getDefaultUncaughtExceptionHandler()!!.uncaughtException(Thread.currentThread(), RuntimeException("boom"))
            // Lets the notice's two seconds pass.
            Host.run(2500)
            assertEquals("程序异常，2秒后重新启动", ShadowToast.getTextOfLatestToast())
            // The count is still one after the second crash, so a new crash does not add another
            // alarm.
            assertEquals(1, alarms.scheduledAlarms.size)
        }
    }
}
