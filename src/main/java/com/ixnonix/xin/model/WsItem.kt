package com.ixnonix.xin.model

/**
 * One word slot of a recognition result: its start and the candidate words.
 */
data class WsItem(
        val bg: Int? = null,
        val cw: List<CwItem>? = null
)

/**
 * A candidate word and its score.
 */
data class CwItem(
        val w: String? = null,
        val sc: Double? = null
)
