/*
 * The date and weather parts attached to a story, each kept as the server's text.
 */
package com.ixnonix.xin.model

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class WeatherModel(
        val year: String? = null,
        val month: String? = null,
        val day: String? = null,
        val week: String? = null,
        val weather: String? = null
) : Parcelable
