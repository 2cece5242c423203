/*
 * A story as Gson reads it and as it passes between screens; Gson fills the private agree field
 * from the JSON key isAgree, and the two methods below are the only way to reach it.
 */
package com.ixnonix.xin.model

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

/**
 * A story (a letter) with its author. isAgree is 1 when the signed-in user likes it, 2 when not.
 */
@Parcelize
data class Story(
        val id: Long? = null,
        val user: UserInfo = UserInfo(),
        val content: String? = null,
        val createTime: Long = 0,
        var commentCount: Int = 0,
        var likeCount: Int = 0,
        @SerializedName("isAgree") private var agree: Int = 2,
        val photos: List<ImageModel>? = null,
        val storyType: Int? = null,
        val time: Int? = null,
        val audioUrl: String? = null,
        val channelVO: ChannelModel? = null,
        val weatherInfo: WeatherModel? = null,
        val stampVO: StampModel? = null,
        val chatOpen: Int = 0
) : Parcelable {
    fun isAgree(): Int = agree

    /**
     * Lets a like or unlike change the flag on the same object in place.
     */
    fun setAgree(agree: Int) {
        this.agree = agree
    }
}
