package com.ixnonix.xin.model

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * A stamp; only an open stamp can be chosen.
 */
@Parcelize
data class StampModel(
        var id: Long = 0,
        val coverUrl: String? = null,
        var lightImage: String? = null,
        val darkImage: String? = null,
        val stampName: String? = null,
        val inviteCount: Int = 0,
        val open: Boolean = false
) : Parcelable
