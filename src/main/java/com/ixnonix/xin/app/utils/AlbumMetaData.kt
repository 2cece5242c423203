/*
 * Keeps the album picker's selected image paths in one process-wide set that preserves insertion
 * order and ignores duplicates.
 */
package com.ixnonix.xin.app.utils

import java.util.ArrayList
import java.util.LinkedHashSet

/**
 * Utility class for keeping data during album create.
 */
object AlbumMetaData {
    var albumSelectedSet = LinkedHashSet<String>()
    val MAX_SELECT_PHOTO_NUM = 3
    val REQUEST_CODE_TAKE_PHOTO = 101

    fun addAlbumItem(imagePath: String) {
        albumSelectedSet.add(imagePath)
    }

    fun removeAlbumItem(imagePath: String) {
        albumSelectedSet.remove(imagePath)
    }

    /**
     * Returns a new list in selection order on each call.
     */
    fun set2List(): ArrayList<String> {
        val arrayList = ArrayList<String>()
        albumSelectedSet.forEach { arrayList.add(it) }
        return arrayList
    }
}
