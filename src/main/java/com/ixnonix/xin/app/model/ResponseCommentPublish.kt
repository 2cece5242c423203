/*
 * Content and story id are required; comment id, time and audio fields default to null.
 */
package com.ixnonix.xin.app.model

data class ResponseCommentPublish(
    val content: String,
    val storyId: Long,
    val commentId: Long? = null,
    val time: Int? = null,
    val audioText:String?=null,
    val audioUrl:String?=null
)
