package com.ixnonix.xin.model

import android.os.Parcel
import android.os.Parcelable

/**
 * A photo: src is its local path or, once uploaded, its URL. An id of -1 marks the "take photo"
 * entry of the album.
 */
data class ImageModel(
        val id: Long = 0,
        var src: String = "",
        val width: Int = 0,
        val height: Int = 0,
        var isSelected: Boolean = false
) : Parcelable {
    constructor(parcel: Parcel) : this(
            parcel.readLong(),
            parcel.readString() ?: "",
            parcel.readInt(),
            parcel.readInt(),
            parcel.readByte() != 0.toByte()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(id)
        parcel.writeString(src)
        parcel.writeInt(width)
        parcel.writeInt(height)
        parcel.writeByte(if (isSelected) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ImageModel> {
        override fun createFromParcel(parcel: Parcel): ImageModel {
            return ImageModel(parcel)
        }

        override fun newArray(size: Int): Array<ImageModel?> {
            return arrayOfNulls(size)
        }
    }
}
