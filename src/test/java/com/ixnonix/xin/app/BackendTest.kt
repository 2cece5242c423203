package com.ixnonix.xin.app

import backend.BackendServer
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.shadows.ShadowToast
import org.simple.eventbus.EventBus

/**
 * A test against the backend stand-in: each test gets its own server, and ARouter and the event bus
 * are reset after.
 */
@RunWith(ObjectBoxRobolectricRunner::class)
abstract class BackendTest {
    protected lateinit var server: BackendServer

    @Before
    fun startServer() {
        server = Backend.start()
    }

    @After
    fun stopServer() {
        Host.run(0)
        server.stop()
        ARouterReset.reset()
        // The screens of this test are never destroyed, so their bus subscriptions are dropped here.
        (EventBus::class.java.getDeclaredField("subscribers").apply { isAccessible = true }.get(EventBus.getDefault()) as MutableList<*>).clear()
        assertFalse("the app crashed", ShadowToast.showedToast("程序异常，2秒后重新启动"))
    }
}
