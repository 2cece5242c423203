package com.ixnonix.xin.app

import com.ixnonix.xin.app.activity.MainActivity
import com.ixnonix.xin.app.activity.SplashActivity
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith

@RunWith(ObjectBoxRobolectricRunner::class)
class AppStartTest {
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
}
