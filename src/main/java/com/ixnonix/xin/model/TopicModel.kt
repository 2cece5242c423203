/*
 * A topic: its id, when known, and its display name.
 */
package com.ixnonix.xin.model

data class TopicModel(
        val id: Long? = null,
        val name: String = ""
)
