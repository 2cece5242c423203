/*
 * Registered under the router's JSON serialization path, it lets ARouter convert extras by handing
 * each direction to the shared jolyglot instance; init needs no setup.
 */
package com.ixnonix.xin.app.router

import android.content.Context
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.facade.service.SerializationService
import com.ixnonix.xin.app.framework.util.jolyglot
import java.lang.reflect.Type

/**
 * Turns route extras from and to JSON for ARouter's injectors.
 */
@Route(path = ALetterRouter.Service.JSON_SERIALIZATION)
class JsonServiceImpl : SerializationService {
    override fun init(context: Context?) {
    }

    override fun <T : Any?> json2Object(input: String?, clazz: Class<T>?): T = jolyglot.fromJson(input, clazz)

    override fun object2Json(instance: Any?): String = jolyglot.toJson(instance)

    /**
     * Takes a full Type rather than a Class, so generic types such as lists keep their element
     * type.
     */
    override fun <T : Any?> parseObject(input: String?, clazz: Type?): T = jolyglot.fromJson(input, clazz)
}
