package com.ixnonix.xin.app.network.converter

import com.ixnonix.xin.app.model.HttpResponse
import com.ixnonix.xin.app.network.ApiException
import com.google.gson.Gson
import com.google.gson.TypeAdapter

import java.io.IOException
import java.io.StringReader
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type

import okhttp3.ResponseBody

import org.json.JSONObject

import retrofit2.Converter

import timber.log.Timber

/**
 * 响应数据转换器
 * ResponseBody -> 具体实体类
 */
class  GsonResponseBodyConverter<T>(private val gson: Gson, private val adapter: TypeAdapter<T>, private val type: Type) : Converter<ResponseBody, T> {
    @Throws(IOException::class)
    override fun convert(body: ResponseBody): T? {
        // use closes the body even when an exception is thrown. string() consumes it, so it is
        // read only once.
        body.use {
            val responseStr = it.string()
            val jsonObject = JSONObject(responseStr)
            // optInt gives 0 when code is missing or not numeric, so such replies count as
            // failures.
            val code = jsonObject.optInt("code")
            // Only 10000 counts as success, and any other code throws ApiException.
            if (10000 != code) {
                var message = jsonObject.optString("message")
                if (message.isNullOrEmpty()) message = jsonObject.optString("msg")
                // The payload is still decoded so error handlers can read data sent with the
                // failure; a payload of another shape is left out, and the code and message stay.
                val data = try { getResultData(responseStr, jsonObject) } catch (e: Exception) { null }
                throw ApiException(code, message, data)
            }
            return getResultData(responseStr, jsonObject)
        }
    }

    @Suppress("UNCHECKED_CAST")
    private fun getResultData(responseStr: String, jsonObject: JSONObject): T? {
        if (type is ParameterizedType) {
            // HttpResponse targets receive the whole envelope, not just the payload.
            if (type.rawType == HttpResponse::class.java) {
                return formJson(responseStr)
            }
        }
        var res = jsonObject.optString("res")
        // The payload sits under either "res" or "resBody", and the first non-blank one wins.
        if (res.isNullOrBlank()) res = jsonObject.optString("resBody")
        // 空数据时按目标类型返回默认值
        if (res.isNullOrBlank() || res == "{}" ||  res=="[]"|| res=="null") return when (type) {
            String::class.java -> "" as T
            Object::class.java -> Object() as T
            // Empty payloads yield true and 1 or 1L, not false or 0, and lists an empty list
            // (RxJava carries no null). All other types get null.
            Boolean::class.javaPrimitiveType -> true as T
            Int::class.javaPrimitiveType -> 1 as T
            Long::class.javaPrimitiveType -> 1L as T
            else -> if ((type as? ParameterizedType)?.rawType == List::class.java) ArrayList<Any>() as T else null
        }
        // String targets get the raw payload text, so an object payload arrives as its JSON
        // source.
        if (type == String::class.java) return res as T
        return formJson(res)
    }

    private fun formJson(data: String): T {
        try {
            val reader = gson.newJsonReader(StringReader(data))
            return adapter.read(reader)
        } catch (th: Throwable) {
            // The text is logged before rethrowing so a bad payload can be traced.
            Timber.e("json error:" + data)
            throw th
        }

    }
}
