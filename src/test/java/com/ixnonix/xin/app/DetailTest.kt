package com.ixnonix.xin.app

import com.ixnonix.xin.app.activity.StoryDetailActivity
import org.junit.Assert.assertTrue
import org.junit.Test

class DetailTest : BackendTest() {
    @Test
    fun aStoryOpensWithItsTextAndComments() {
        val user = Backend.signIn(server, "13900000011")
        val id = Backend.publish(server, user.id, 999, "今晚的月亮")
        Backend.post(server, "comment/publish", """{"storyId":$id,"content":"真好"}""", user.id)
        val detail = Host.start(StoryDetailActivity::class.java, "storyId" to id)
        Host.until { Host.texts(detail).containsAll(listOf("今晚的月亮", "真好")) }
    }
}
