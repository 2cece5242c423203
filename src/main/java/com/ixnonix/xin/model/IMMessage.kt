package com.ixnonix.xin.model

/**
 * A chat message; messageType 0 is audio, 1 an image, anything else text.
 */
data class IMMessage(
        val id: Long = 0,
        val messageType: Int = 2
)
