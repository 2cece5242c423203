/*
 * Keeps the registered trimmables in a set, so a duplicate registration is stored once; every
 * method locks the instance, so registration cannot change the set while onTrimMemory walks it.
 */
package com.ixnonix.xin.app.framework.util.imageloader

import com.facebook.common.memory.MemoryTrimType
import com.facebook.common.memory.MemoryTrimmable
import com.facebook.common.memory.MemoryTrimmableRegistry

/**
 * Fresco's caches register here; onTrimMemory passes a trim on to each of them.
 */
class MyMemoryTrimmableRegistry : MemoryTrimmableRegistry {
    private val trimmables = mutableSetOf<MemoryTrimmable>()

    @Synchronized
    override fun registerMemoryTrimmable(trimmable: MemoryTrimmable) {
        trimmables.add(trimmable)
    }

    @Synchronized
    override fun unregisterMemoryTrimmable(trimmable: MemoryTrimmable) {
        trimmables.remove(trimmable)
    }

    @Synchronized
    fun onTrimMemory(type: MemoryTrimType) {
        trimmables.forEach { it.trim(type) }
    }
}
