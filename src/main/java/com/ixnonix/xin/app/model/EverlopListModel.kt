/*
 * Groups an optional name with optional stories; both default to null.
 */
package com.ixnonix.xin.app.model

import com.ixnonix.xin.model.Story

data class EverlopListModel(
    val name: String? = null,
    val storyList: List<Story>? = null
)
