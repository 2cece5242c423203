package com.ixnonix.xin.app

import com.alibaba.android.arouter.launcher.ARouter
import com.ixnonix.xin.app.activity.SplashActivity
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.shadows.ShadowToast

@RunWith(ObjectBoxRobolectricRunner::class)
class AppStartTest {
    @After
    fun tearDown() = ARouterReset.reset()

    @Test
    fun splashShowsThenAsksForHomeAfterItsDelay() {
        ARouter.openDebug()
        val splash = Host.start(SplashActivity::class.java)
        Host.run(1000)
        assertFalse(splash.isFinishing)
        Host.run(1800)
        assertTrue(splash.isFinishing)
        assertTrue(ShadowToast.getTextOfLatestToast().toString().contains("/home/main"))
    }
}
