/*
 * Models a story draft that is both an ObjectBox entity and an Android Parcelable. The photo list
 * is stored in the database as one String column through ItemDataListConverter. The parcel
 * constructor must read fields in exactly the order writeToParcel writes them.
 */
package com.ixnonix.xin.model

import android.os.Parcel
import android.os.Parcelable
import com.ixnonix.xin.objectbox.converter.ItemDataListConverter
import io.objectbox.annotation.Convert
import io.objectbox.annotation.Entity
import io.objectbox.annotation.Id

@Entity
data class PublishStory(
    @Id(assignable = true) var id: Long? = 0,
    val audioUrl:String? = null,
    val channelId:Long = 0, //信道
    val chatOpen:Int = 0,
    val content:String? = null,
    val lat:String? = null, //纬度
    val lgt:String? = null, //经度
    var name: String? = null, //名字
    @Convert(converter = ItemDataListConverter::class, dbType = String::class)
    val photos: MutableList<ImageModel>? = null, //图片
    var privateSign: Int = 0,
    val stampImg: String? = null, //邮票图片
    val storyType: Int? = 0, //故事类型
    val time:String? = null,//时间
    val toPhoneId:String? = null,//通讯录id
    val topicId:String? = null, //话题id
    val weather:String? = null,//天气
): Parcelable {
    /**
     * Each read mirrors the write at the same position. id and storyType use readValue with a safe
     * cast, so null comes back as null rather than 0.
     */
    constructor(parcel: Parcel) : this(
        parcel.readValue(Long::class.java.classLoader) as? Long,
        parcel.readString(),
        parcel.readLong(),
        parcel.readInt(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.createTypedArrayList(ImageModel.CREATOR),
        parcel.readInt(),
        parcel.readString(),
        parcel.readValue(Int::class.java.classLoader) as? Int,
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString()
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeValue(id)
        parcel.writeString(audioUrl)
        parcel.writeLong(channelId)
        parcel.writeInt(chatOpen)
        parcel.writeString(content)
        parcel.writeString(lat)
        parcel.writeString(lgt)
        parcel.writeString(name)
        // writeTypedList records a null list as a negative length, which createTypedArrayList
        // turns back into null.
        parcel.writeTypedList(photos)
        parcel.writeInt(privateSign)
        parcel.writeString(stampImg)
        parcel.writeValue(storyType)
        parcel.writeString(time)
        parcel.writeString(toPhoneId)
        parcel.writeString(topicId)
        parcel.writeString(weather)
    }

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Parcelable needs this CREATOR to rebuild single instances and typed arrays from a parcel.
     */
    companion object CREATOR : Parcelable.Creator<PublishStory> {
        override fun createFromParcel(parcel: Parcel): PublishStory {
            return PublishStory(parcel)
        }

        override fun newArray(size: Int): Array<PublishStory?> {
            return arrayOfNulls(size)
        }
    }
}
