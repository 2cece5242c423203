package com.ixnonix.xin.app

import android.support.v4.view.ViewPager
import android.view.View
import com.ixnonix.xin.app.activity.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Test

class HomeTest : BackendTest() {
    @Test
    fun theStyleTabsComeFromTheServerWithAllFirst() {
        val main = Host.start(MainActivity::class.java)
        val pager = main.findViewById<ViewPager>(R.id.viewPager)
        Host.until { pager.adapter != null }
        assertEquals(listOf("全部", "心情", "故事"), (0 until pager.adapter!!.count).map { pager.adapter!!.getPageTitle(it).toString() })
        assertEquals(View.GONE, main.findViewById<View>(R.id.loadingProgress).visibility)
    }
}
