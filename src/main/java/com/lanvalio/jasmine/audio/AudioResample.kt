/*
 * Resamples PCM through native open, process and close, keeping the rates and channel count in
 * fields that resample checks before running. Input the native side did not consume is kept in
 * buffer and placed ahead of the next call's input.
 */
package com.lanvalio.jasmine.audio

import java.nio.ByteBuffer

object AudioResample {

    /**
     * A zero here, or in the two fields after it, means not initialised, and resample throws.
     */
    var inSampleRate = 0
    var outSampleRate = 0
    var channel = 0
    /**
     * Holds the unconsumed tail from the previous call, flipped so it is ready to read.
     */
    var buffer: ByteBuffer? = null

    private external fun open(nInSampleRate: Int, nOutSampleRate: Int, nChannel: Int)

    @Synchronized
    fun init(inSampleRate: Int, outSampleRate: Int = 16000, channel: Int = 1) {
        this.inSampleRate = inSampleRate
        this.outSampleRate = outSampleRate
        this.channel = channel
        open(inSampleRate, outSampleRate, channel)
    }

    private external fun process(
        inBuf: Any,
        inSampLen: Int,
        inBufUsedLen: Any,
        outBuf: Any,
        outBufSampLen: Int,
        lastFlag: Int
    ): Int

    @Synchronized
    fun resample(inBuf: ByteBuffer, inBufSize: Int, lastFlag: Int = 0): ByteBuffer {
        if (inSampleRate == 0 || outSampleRate == 0 || channel == 0) {
            throw RuntimeException("AudioResample not init")
        }
        // Twice the input capacity, leaving room for the leftover tail ahead of the new bytes.
        val inBufSize0 = inBuf.capacity() * 2
        val inBuffer = ObjectPools.getDirectByteBuffer(inBufSize0)
        val remainSize =
            buffer?.takeIf { it.hasRemaining() }?.run {
                val s = remaining()
                inBuffer.put(this)
                s
            } ?: 0
        // Mark and reset put inBuf's position back where it was after copying.
        inBuf.mark()
        inBuffer.put(inBuf)
        inBuf.reset()
        val inBufSize = inBufSize + remainSize
        // A frame is 2 bytes mono, otherwise 4, so 640 mono bytes give 320 samples.
        val inBufSampLen = if (channel == 1) inBufSize / 2 else inBufSize / 4
        val inBufUsedLenBuf = ObjectPools.getDirectByteBuffer(4)
        inBufUsedLenBuf.putInt(0)
        // Scales the staging size by the rate ratio plus 20 spare bytes; 1280 bytes at 32000 to
        // 16000 gives 660.
        val outBufSize = ((inBufSize0 * (outSampleRate / inSampleRate.toDouble())).toInt()) + 20
        val outBuffer = ObjectPools.getDirectByteBuffer(outBufSize)
        val outBufSampLen = if (channel == 1) outBufSize / 2 else outBufSize / 4
        val outSize = process(
            inBuffer,
            inBufSampLen,
            inBufUsedLenBuf,
            outBuffer,
            outBufSampLen,
            lastFlag
        ) * (if (channel == 1) 2 else 4)
        val usedSampLen = ByteConverts.byteBufferToInt(inBufUsedLenBuf)
        ObjectPools.release(inBufUsedLenBuf)
        // Keep the tail of the input that the resampler did not consume for the next call
        if (usedSampLen >= 0 && inBufSampLen > usedSampLen) {
            // With 660 input bytes and 300 mono samples used, usedSize is 600 and 60 bytes are
            // kept.
            val usedSize =  if (channel == 1) usedSampLen * 2 else usedSampLen * 4
            if (usedSize >= 0 && inBufSize > usedSize) {
                if (buffer == null) {
                    buffer = ObjectPools.getByteBuffer(inBuf.capacity())
                }
                buffer?.let {
                    it.clear()
                    inBuffer.limit(inBufSize)
                    inBuffer.position(usedSize)
                    it.put(inBuffer)
                    it.flip()
                }
            }
        }
        // The limit exposes only the produced bytes, converted from the sample count native
        // returned.
        outBuffer.clear()
        outBuffer.limit(outSize)
        return outBuffer
    }

    private external fun close()

    @Synchronized
    fun release() {
        // After closing, the zeroed fields make resample throw until init runs again.
        close()
        inSampleRate = 0
        outSampleRate = 0
        channel = 0
        buffer?.let {
            ObjectPools.release(it)
        }
        buffer = null
    }

    init {
        SoLoad.load()
    }
}
