/*
 * Gathers navigation extras by string key for skipNewPage. Each add method writes into map,
 * replacing any earlier value with the same key, and returns this so calls chain.
 */
package com.ixnonix.xin.app.utils

import android.os.Parcelable

class ParamMap {
    var map: MutableMap<String, Any> = mutableMapOf()

    fun addInt(key: String, value: Int): ParamMap {
        map[key] = value
        return this
    }

    fun addLong(key: String, value: Long): ParamMap {
        map[key] = value
        return this
    }

    fun addString(key: String, value: String): ParamMap {
        map[key] = value
        return this
    }

    fun addParcelable(key: String, value: Parcelable): ParamMap {
        map[key] = value
        return this
    }

    /**
     * skipNewPage only forwards Int, Long, String and Parcelable values.
     */
    fun addAny(key: String, value: Any): ParamMap {
        map[key] = value
        return this
    }
}
