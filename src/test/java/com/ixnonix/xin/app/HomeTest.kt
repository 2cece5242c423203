package com.ixnonix.xin.app

import android.support.v4.view.ViewPager
import android.view.View
import backend.BackendServer
import com.ixnonix.xin.app.activity.MainActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith

@RunWith(ObjectBoxRobolectricRunner::class)
class HomeTest {
    private lateinit var server: BackendServer

    @Before
    fun setUp() {
        server = Backend.start()
    }

    @After
    fun tearDown() {
        server.stop()
        ARouterReset.reset()
    }

    @Test
    fun theStyleTabsComeFromTheServerWithAllFirst() {
        val main = Host.start(MainActivity::class.java)
        val pager = main.findViewById<ViewPager>(R.id.viewPager)
        Host.until { pager.adapter != null }
        assertEquals(listOf("全部", "心情", "故事"), (0 until pager.adapter!!.count).map { pager.adapter!!.getPageTitle(it).toString() })
        assertEquals(View.GONE, main.findViewById<View>(R.id.loadingProgress).visibility)
    }
}
