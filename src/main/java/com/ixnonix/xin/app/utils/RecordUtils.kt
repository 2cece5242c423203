package com.ixnonix.xin.app.utils

import android.media.MediaPlayer
import com.lanvalio.jasmine.audio.RxRecorder
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import speech.SpeechService
import java.io.ByteArrayOutputStream
import java.io.File
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.util.concurrent.TimeUnit

/**
 * Records a voice clip into a WAV file in the record directory, has the speech service turn it into
 * text, and plays the last clip back.
 */
object RecordUtils {
    enum class RecordStatus { START, RECORDING, STOP, MAX_DURATION_REACHED, AUDIO_TO_TEXT, VOLUME }

    /** [duration] is in milliseconds, [volume] in decibels. */
    class RecordEvent(val status: RecordStatus, val duration: Double = 0.0, val audioFile: File? = null,
                      val audioText: String? = null, val volume: Double = 0.0)

    private const val BYTES_PER_MILLI = RxRecorder.SAMPLE_RATE * 2 / 1000.0
    private var lastFile: File? = null
    private var player: MediaPlayer? = null

    /**
     * Emits START, then VOLUME and RECORDING for each chunk, then STOP (or MAX_DURATION_REACHED at
     * [maxDuration] ms) with the file, then AUDIO_TO_TEXT. The other settings go to the speech service.
     */
    fun recording(continuous: Boolean, maxDuration: Long, speechTimeout: Long, punctuation: String = "0"): Observable<RecordEvent?> {
        val pcm = ByteArrayOutputStream()
        return RxRecorder.record(maxDuration)
                .flatMap<RecordEvent?> {
                    pcm.write(it)
                    Observable.just(RecordEvent(RecordStatus.VOLUME, volume = volumeOf(it)),
                            RecordEvent(RecordStatus.RECORDING, duration = pcm.size() / BYTES_PER_MILLI))
                }
                .startWith(RecordEvent(RecordStatus.START))
                .concatWith(Observable.defer {
                    val duration = pcm.size() / BYTES_PER_MILLI
                    val file = File(FileDirUtils.getRecordDir(), "${System.currentTimeMillis()}.wav")
                    file.writeBytes(wavHeader(pcm.size()) + pcm.toByteArray())
                    lastFile = file
                    val text = SpeechService.recognise(file, continuous, speechTimeout, punctuation)
                            .flatMap { it.ws.orEmpty() }.mapNotNull { it.cw?.firstOrNull()?.w }.joinToString("")
                    val status = if (duration >= maxDuration) RecordStatus.MAX_DURATION_REACHED else RecordStatus.STOP
                    Observable.just<RecordEvent?>(RecordEvent(status, duration, file),
                            RecordEvent(RecordStatus.AUDIO_TO_TEXT, duration, file, text))
                })
                .subscribeOn(Schedulers.io())
    }

    fun stopRecording() = RxRecorder.stop()

    /** Root mean square of the 16-bit samples, in decibels; silence is 0. */
    private fun volumeOf(pcm: ByteArray): Double {
        val samples = ByteBuffer.wrap(pcm).order(ByteOrder.LITTLE_ENDIAN).asShortBuffer()
        var sum = 0.0
        while (samples.hasRemaining()) samples.get().toDouble().let { sum += it * it }
        val mean = sum / maxOf(pcm.size / 2, 1)
        return if (mean < 1) 0.0 else 10 * Math.log10(mean)
    }

    private fun wavHeader(dataSize: Int): ByteArray = ByteBuffer.allocate(44).order(ByteOrder.LITTLE_ENDIAN)
            .put("RIFF".toByteArray()).putInt(36 + dataSize).put("WAVEfmt ".toByteArray())
            .putInt(16).putShort(1).putShort(1).putInt(RxRecorder.SAMPLE_RATE).putInt(RxRecorder.SAMPLE_RATE * 2)
            .putShort(2).putShort(16).put("data".toByteArray()).putInt(dataSize).array()

    /**
     * Plays the last clip, emitting (position ms, length ms) every [interval] ms; completes at its end.
     * A player error emits -2 first.
     */
    fun play(interval: Int): Observable<Pair<Int, *>> = Observable.create<Pair<Int, *>> { emitter ->
        stopPlay()
        val mediaPlayer = MediaPlayer()
        player = mediaPlayer
        mediaPlayer.setOnCompletionListener {
            stopPlay()
            emitter.onComplete()
        }
        mediaPlayer.setOnErrorListener { _, what, _ ->
            stopPlay()
            emitter.onNext(-2 to what)
            true
        }
        mediaPlayer.setDataSource(lastFile!!.absolutePath)
        mediaPlayer.prepare()
        mediaPlayer.start()
        val ticks = Observable.interval(interval.toLong(), TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
                .subscribe { player?.takeIf { it.isPlaying }?.let { emitter.onNext(it.currentPosition to it.duration) } }
        emitter.setCancellable { ticks.dispose() }
    }.subscribeOn(AndroidSchedulers.mainThread())

    fun pausePlay() {
        player?.pause()
    }

    fun resumePlay() {
        player?.start()
    }

    fun stopPlay() {
        player?.release()
        player = null
    }
}
