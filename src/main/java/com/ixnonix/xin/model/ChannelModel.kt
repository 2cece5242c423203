package com.ixnonix.xin.model

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * A channel (a mailbox); isPublish 3 means it is locked.
 */
@Parcelize
data class ChannelModel(
        val id: Long? = null,
        val name: String? = null,
        val image: String? = null,
        val isPublish: Int = 0,
        val landMineVO: LandMineModel? = null
) : Parcelable

/**
 * The channel's minefield notice.
 */
@Parcelize
data class LandMineModel(val info: String? = null) : Parcelable

/**
 * A group of channels.
 */
data class ChannelListModel(val channelVOList: List<ChannelModel> = emptyList())
