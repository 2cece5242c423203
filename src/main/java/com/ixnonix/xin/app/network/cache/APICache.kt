/*
 * Caches the style list through RxCache under the key "styleListCache" for one day. The network
 * Observable is passed in, and the EvictProvider lets callers force a refresh.
 */
package com.ixnonix.xin.app.network.cache

import com.ixnonix.xin.model.StyleModel

import io.reactivex.Observable
import io.rx_cache2.EvictProvider
import io.rx_cache2.LifeCache
import io.rx_cache2.ProviderKey

import java.util.concurrent.TimeUnit

interface APICache {


    /**
     * 获取可用的htyle 列表
     */
    @ProviderKey("styleListCache")
    @LifeCache(duration = 1, timeUnit = TimeUnit.DAYS)
    fun getStyleListCache(subscriber: Observable<List<StyleModel>>, evictProvider: EvictProvider): Observable<List<StyleModel>>
}
