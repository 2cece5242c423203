/*
 * Checks the main screen's tab pager. Its titles come from the server with the all-entry first,
 * and the signed-in user's record is refreshed from the server. Tapping a title or changing the
 * page moves the white selected colour.
 */
package com.ixnonix.xin.app

import android.graphics.Color
import android.support.v4.view.ViewPager
import android.view.View
import android.widget.TextView
import com.ixnonix.xin.app.activity.MainActivity
import com.ixnonix.xin.app.utils.UserManager
import org.junit.Assert.assertEquals
import org.junit.Test

class HomeTest : BackendTest() {
    @Test
    fun theStyleTabsComeFromTheServerWithAllFirstAndTheUsersRecordRefreshes() {
        val me = Backend.signIn(server, "13900000071", sex = 1)
        // The server copy now differs from the sex used at sign-in, so seeing 2 in UserManager
        // proves the screen reloaded the user.
        Backend.post(server, "login/upUser", """{"sex":2}""", me.id)
        val main = Host.start(MainActivity::class.java)
        val pager = main.findViewById<ViewPager>(R.id.viewPager)
        Host.until { pager.adapter != null && UserManager.synSelf?.sex == 2 }
        assertEquals(listOf("全部", "心情", "故事"), (0 until pager.adapter!!.count).map { pager.adapter!!.getPageTitle(it).toString() })
        assertEquals(View.GONE, main.findViewById<View>(R.id.loadingProgress).visibility)
    }

    @Test
    fun aTitleTapTurnsToItsPageAndASwipeMovesTheSelectedTitle() {
        val main = Host.start(MainActivity::class.java)
        val pager = main.findViewById<ViewPager>(R.id.viewPager)
        Host.until { pager.adapter != null }
        val indicator = main.findViewById<View>(R.id.magicIndicator)
        fun title(text: String) = titles(indicator).first { it.text.toString() == text }
        (title("故事").parent as View).performClick()
        Host.until { pager.currentItem == 2 && title("故事").currentTextColor == Color.WHITE }
        Host.until { Host.texts(pager).containsAll(listOf("旅行", "秘密")) }
        pager.currentItem = 1
        Host.until { title("心情").currentTextColor == Color.WHITE && title("故事").currentTextColor != Color.WHITE }
    }

    /**
     * Collects every TextView depth-first, hidden ones included, so titles that are off screen are
     * still found.
     */
    private fun titles(view: View): List<TextView> = when (view) {
        is TextView -> listOf(view)
        is android.view.ViewGroup -> (0 until view.childCount).flatMap { titles(view.getChildAt(it)) }
        else -> emptyList()
    }
}
