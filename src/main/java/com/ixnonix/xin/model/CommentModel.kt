package com.ixnonix.xin.model

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * A comment on a story; time is the voice length in seconds.
 */
@Parcelize
data class CommentModel(
        val id: Long? = null,
        val storyId: Long? = null,
        val commentUserName: String? = null,
        val beCommentUserName: String? = null,
        val commentUserId: Long? = null,
        val content: String? = null,
        val createTime: Long = 0,
        val audioUrl: String? = null,
        val time: Int? = null
) : Parcelable
