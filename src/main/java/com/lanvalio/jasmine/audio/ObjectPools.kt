/*
 * Keeps three free lists, one each for direct buffers, heap buffers and short arrays; the recorder
 * takes buffers here and hands them back with release, and clear drops them all when memory runs
 * low.
 */
package com.lanvalio.jasmine.audio

import java.nio.ByteBuffer
import java.nio.ByteOrder

/**
 * Reuses the audio buffers: a released buffer serves the next request of at most its capacity.
 */
object ObjectPools {
    private val directBuffers = mutableListOf<ByteBuffer>()
    private val heapBuffers = mutableListOf<ByteBuffer>()
    private val shortArrays = mutableListOf<ShortArray>()

    @Synchronized
    fun getDirectByteBuffer(size: Int): ByteBuffer = take(directBuffers, size)
            ?: ByteBuffer.allocateDirect(size).order(ByteOrder.nativeOrder())

    @Synchronized
    fun getByteBuffer(size: Int): ByteBuffer = take(heapBuffers, size)
            ?: ByteBuffer.allocate(size).order(ByteOrder.nativeOrder())

    @Synchronized
    fun getShortArray(size: Int): ShortArray {
        // Short arrays are matched by exact size only, unlike buffers.
        val index = shortArrays.indexOfFirst { it.size == size }
        return if (index >= 0) shortArrays.removeAt(index) else ShortArray(size)
    }

    @Synchronized
    fun release(buf: ByteBuffer) {
        // Cleared before pooling, so the buffer's position is 0 and its limit is its capacity.
        buf.clear()
        (if (buf.isDirect) directBuffers else heapBuffers).add(buf)
    }

    @Synchronized
    fun release(array: ShortArray) {
        shortArrays.add(array)
    }

    @Synchronized
    fun clear() {
        directBuffers.clear()
        heapBuffers.clear()
        shortArrays.clear()
    }

    private fun take(pool: MutableList<ByteBuffer>, size: Int): ByteBuffer? {
        // First fit: the earliest buffer that is large enough, e.g. a 2048-byte one serves a
        // request for 1280, and its limit is then set to 1280.
        val index = pool.indexOfFirst { it.capacity() >= size }
        if (index < 0) return null
        return pool.removeAt(index).apply {
            clear()
            limit(size)
        }
    }
}
