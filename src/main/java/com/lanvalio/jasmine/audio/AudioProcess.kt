/*
 * Wraps a native audio processor whose setup takes a sample rate, a channel count and flags for
 * noise reduction and gain control, with the object's monitor serialising every public call into
 * native code. The processOutByte method asks native for output sizes, takes pooled direct buffers
 * and passes sizes in 4-byte buffers that native reads and writes back. It returns an array of PCM
 * bytes, PCM byte count, waveform shorts and waveform short count, and processOutShort converts
 * the PCM part to shorts.
 */
package com.lanvalio.jasmine.audio

import java.nio.ByteBuffer

object AudioProcess {

    private external fun create(nInSampleRate: Int, nChannel: Int,  enableNR: Int,  enableAgc: Int)

    private external fun delete()

    private external fun setAGCParam(nLevel: Int, nTargetDB: Int): Int

    private external fun setNoiseReduceMode(nMode: Int): Int

    private external fun getProcessPCMBufferSize(inPcmDataSize: Int): Int

    private external fun getProcessWavBufferSize(inPcmDataSize: Int): Int

    private external fun processAudio(
        inData: Any,
        inDataSize: Int,
        outData: Any,
        outDataSize: Any,
        outWaveFormBuffer: Any,
        outWaveSize: Any,
    ): Int

    @Synchronized
    fun init(inSampleRate: Int = 32000, channel: Int = 1, enableNR: Int = 1, enableAgc: Int = 1) = create(inSampleRate, channel, enableNR, enableAgc)

    @Synchronized
    fun setAGCParameter(level: Int, targetDB: Int) = setAGCParam(level, targetDB)

    @Synchronized
    fun setNRMode(mode: Int) = setNoiseReduceMode(mode)

    @Synchronized
    fun getPCMBufferSize(inPcmDataSize: Int) = getProcessPCMBufferSize(inPcmDataSize)

    @Synchronized
    fun getWavBufferSize(inPcmDataSize: Int) = getProcessWavBufferSize(inPcmDataSize)

    @Synchronized
    fun process(
        inData: ByteBuffer,
        inDataSize: Int,
        outData: ByteBuffer,
        outDataSize: ByteBuffer,
        outWaveFormBuffer: ByteBuffer,
        outWaveSize: ByteBuffer,
    ) = processAudio(inData, inDataSize, outData, outDataSize, outWaveFormBuffer,  outWaveSize)

    @Synchronized
    fun processOutShort(inData: ByteBuffer, inDataSize: Int): Array<Any> {
        val os = processOutByte(inData, inDataSize)
        val buffer = os[0] as ByteBuffer
        val pcmSize = os[1] as Int
        // Sized from the buffer's capacity but filled with only pcmSize bytes, so the array can
        // have unused entries at the end.
        val pcmCast = ObjectPools.getShortArray(buffer.capacity() / 2)
        ByteConverts.byteToShorts(buffer, pcmSize, pcmCast)
        // Releases the returned PCM byte buffer only after its bytes are copied into pcmCast.
        ObjectPools.release(buffer)
        os[0] = pcmCast
        // Converts the count from bytes to 16-bit samples, so 640 bytes become 320.
        os[1] = pcmSize / 2
        return os
    }

    @Synchronized
    fun processOutByte(inData: ByteBuffer, inDataSize: Int): Array<Any> {
        // Sizes are taken from the input's full capacity, not inDataSize, and the doubled value is
        // also written into outPCMSize as the size sent to native.
        val outputSize = getPCMBufferSize(inData.capacity()) * 2
        val outPcm = ObjectPools.getDirectByteBuffer(outputSize)
        val outPCMSize = ObjectPools.getDirectByteBuffer(4)
        outPCMSize.putInt(outputSize)
        val waveSize = getWavBufferSize(inData.capacity())
        val outWave = ObjectPools.getDirectByteBuffer(waveSize)
        val outWaveSize = ObjectPools.getDirectByteBuffer(4)
        outWaveSize.putInt(waveSize)
        process(inData, inDataSize, outPcm, outPCMSize, outWave, outWaveSize )
        val pcmSize = ByteConverts.byteBufferToInt(outPCMSize)
        ObjectPools.release(outPCMSize)
        // Clear then limit so a reader sees bytes 0 up to the PCM size native reported; outPcm
        // goes back to the caller unreleased.
        outPcm.clear()
        outPcm.limit(pcmSize)

        val waveDataSize = ByteConverts.byteBufferToInt(outWaveSize)
        ObjectPools.release(outWaveSize)

        val outWaveShort = ObjectPools.getShortArray(waveSize / 2)
        // Rewinds so conversion starts at byte 0.
        outWave.rewind()
        ByteConverts.byteToShorts(outWave, waveDataSize, outWaveShort)
        ObjectPools.release(outWave)

        return arrayOf(outPcm, pcmSize, outWaveShort, waveDataSize / 2)
    }

    @Synchronized
    fun release() = delete()

    init {
        // Runs SoLoad.load() on first access, before any method can reach the external functions.
        SoLoad.load()
    }
}
