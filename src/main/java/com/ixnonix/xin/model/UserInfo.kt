package com.ixnonix.xin.model

import android.os.Parcelable
import io.objectbox.annotation.Entity
import io.objectbox.annotation.Id
import kotlinx.android.parcel.Parcelize

/**
 * A user as the server sends it and as the signed-in user is kept in ObjectBox. The generated
 * UserInfo_ and UserInfoCursor fix the names, the types and the constructor order.
 */
@Entity
@Parcelize
data class UserInfo(
        @Id(assignable = true) @JvmField var id: Long = 0,
        @JvmField var name: String? = null,
        @JvmField var image: String? = null,
        @JvmField var sex: Int? = null,
        @JvmField var age: Int? = null,
        @JvmField var introduce: String? = null,
        @JvmField var comment_name: String? = null,
        @JvmField var phone: String? = null,
        @JvmField var qq_uid: String? = null,
        @JvmField var qq_name: String? = null,
        @JvmField var wx_uid: String? = null,
        @JvmField var wx_name: String? = null,
        @JvmField var wb_uid: String? = null,
        @JvmField var wb_name: String? = null,
        @JvmField var channel: String? = null,
        @JvmField var latitude: String? = null,
        @JvmField var longitude: String? = null,
        @JvmField var status: Int? = null,
        @JvmField var power: Int? = null,
        @JvmField var isOfficial: Int? = null,
        @JvmField var create_time: Long? = null,
        @JvmField var update_time: Long? = null,
        @JvmField var story_name: Long? = null
) : Parcelable
