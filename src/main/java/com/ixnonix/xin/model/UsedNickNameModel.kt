package com.ixnonix.xin.model

/**
 * A comment nickname used before, and how many times.
 */
data class UsedNickNameModel(
        val name: String = "",
        val count: Int = 0
)
