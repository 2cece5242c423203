package com.lanvalio.jasmine.audio

import java.nio.ByteBuffer

/**
 * Reads the native side's buffers: 16-bit samples and the 4-byte sizes it writes back, both from
 * index 0 in the buffer's own byte order.
 */
object ByteConverts {
    fun byteToShorts(src: ByteBuffer, byteCount: Int, dst: ShortArray) {
        val shorts = src.duplicate().order(src.order())
        shorts.clear()
        shorts.asShortBuffer().get(dst, 0, minOf(byteCount / 2, dst.size, shorts.capacity() / 2))
    }

    fun byteBufferToInt(buf: ByteBuffer): Int = buf.getInt(0)
}
