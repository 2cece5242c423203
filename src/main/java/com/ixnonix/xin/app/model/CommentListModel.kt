/*
 * Holds an optional comment list, which defaults to null.
 */
package com.ixnonix.xin.app.model

import com.ixnonix.xin.model.CommentModel

data class CommentListModel(
    val commentList: List<CommentModel>? = null
)
