/*
 * Builds Retrofit converters that hand every request and response type to one Gson instance.
 * Response bodies go through GsonResponseBodyConverter, which fails on a non-10000 code.
 */
package com.ixnonix.xin.app.network.converter

import com.google.gson.Gson
import com.google.gson.TypeAdapter
import com.google.gson.reflect.TypeToken

import java.lang.reflect.Type

import okhttp3.RequestBody
import okhttp3.ResponseBody

import retrofit2.Converter
import retrofit2.Retrofit

class GsonConverterFactory private constructor(private val gson: Gson) : Converter.Factory() {

    @Suppress("UNCHECKED_CAST")
    override fun responseBodyConverter(type: Type, annotations: Array<Annotation>?, retrofit: Retrofit?): Converter<ResponseBody, *>? {
        // Casting to TypeAdapter<Any> lets one converter class serve any type. Passing the raw
        // type lets the converter pick defaults for empty payloads. This factory never returns
        // null, so factories registered after it are never asked.
        val adapter = gson.getAdapter(TypeToken.get(type)) as TypeAdapter<Any>
        return GsonResponseBodyConverter(gson, adapter, type)
    }

    @Suppress("UNCHECKED_CAST")
    override fun requestBodyConverter(type: Type, parameterAnnotations: Array<Annotation>?,
                                      methodAnnotations: Array<Annotation>?, retrofit: Retrofit?): Converter<*, RequestBody> {
        val adapter = gson.getAdapter(TypeToken.get(type)) as TypeAdapter<Any>
        return GsonRequestBodyConverter(gson, adapter)
    }

    companion object {

        /**
         * Uses a default Gson with no custom adapters or naming policy.
         */
        fun create(): GsonConverterFactory {
            return create(Gson())
        }

        fun create(gson: Gson): GsonConverterFactory {
            return GsonConverterFactory(gson)
        }
    }

}
