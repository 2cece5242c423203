package com.ixnonix.xin.app

import backend.BackendServer
import org.junit.After
import org.junit.Before
import org.junit.runner.RunWith

/**
 * A test against the backend stand-in: each test gets its own server, and ARouter is reset after.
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
        server.stop()
        ARouterReset.reset()
    }
}
