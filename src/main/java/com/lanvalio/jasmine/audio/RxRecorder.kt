package com.lanvalio.jasmine.audio

import android.content.ComponentCallbacks2
import android.media.AudioFormat
import android.media.AudioRecord
import android.media.MediaRecorder
import io.reactivex.Observable
import java.nio.ByteBuffer

/**
 * The microphone as a stream of 16 kHz mono 16-bit PCM chunks, each put through AudioProcess where
 * its native library loads; under memory pressure the spare buffers are let go.
 */
object RxRecorder {
    const val SAMPLE_RATE = 16000
    /** 40 ms of audio. */
    private const val CHUNK = SAMPLE_RATE / 25 * 2
    @Volatile
    private var recording = false

    /** Reads until [stop] is called or [maxMillis] of audio is read, then completes. */
    fun record(maxMillis: Long): Observable<ByteArray> = Observable.create<ByteArray> { emitter ->
        if (SoLoad.loaded) AudioProcess.init(SAMPLE_RATE)
        val size = maxOf(AudioRecord.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT), CHUNK)
        val record = AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO,
                AudioFormat.ENCODING_PCM_16BIT, size)
        val chunk = ObjectPools.getDirectByteBuffer(CHUNK)
        var total = 0L
        recording = true
        record.startRecording()
        try {
            while (recording && !emitter.isDisposed && total < maxMillis * SAMPLE_RATE / 1000 * 2) {
                chunk.clear()
                val read = record.read(chunk, CHUNK)
                if (read <= 0) continue
                total += read
                chunk.clear()
                chunk.limit(read)
                val pcm = if (SoLoad.loaded) AudioProcess.processOutByte(chunk, read)[0] as ByteBuffer else chunk
                val bytes = ByteArray(pcm.remaining())
                pcm.get(bytes)
                if (pcm !== chunk) ObjectPools.release(pcm)
                emitter.onNext(bytes)
            }
        } finally {
            recording = false
            record.stop()
            record.release()
            ObjectPools.release(chunk)
            if (SoLoad.loaded) AudioProcess.release()
        }
        emitter.onComplete()
    }

    fun stop() {
        recording = false
    }

    fun onTrimMemory(level: Int) {
        if (level >= ComponentCallbacks2.TRIM_MEMORY_RUNNING_LOW) ObjectPools.clear()
    }
}
