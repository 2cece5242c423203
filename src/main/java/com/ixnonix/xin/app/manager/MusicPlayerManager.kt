/*
 * Wraps the music library's MusicManager in one process-wide IPlayControl, and most methods pass
 * straight through to it. On top of that it turns Story and CommentModel items into SongInfo
 * objects taken from a shared pool. It returns those objects to the pool when they leave the play
 * list or stop being the current song. It also saves the playing song's position on a timer. A
 * listener registered in the init block starts the timer when playback starts and stops it on
 * pause, stop, error or completion. Memory-pressure callbacks empty the pool.
 */
package com.ixnonix.xin.app.manager

import android.content.ComponentCallbacks2.TRIM_MEMORY_BACKGROUND
import android.content.ComponentCallbacks2.TRIM_MEMORY_COMPLETE
import android.content.ComponentCallbacks2.TRIM_MEMORY_RUNNING_CRITICAL
import android.content.ComponentCallbacks2.TRIM_MEMORY_RUNNING_LOW
import android.content.ComponentCallbacks2.TRIM_MEMORY_RUNNING_MODERATE
import android.os.Bundle
import android.os.IBinder
import android.support.annotation.StringDef
import android.support.v4.util.Pools
import com.ixnonix.xin.model.CommentModel
import com.ixnonix.xin.model.IMMessage
import com.ixnonix.xin.model.Story
import com.blankj.utilcode.util.Utils
import com.lzx.musiclibrary.aidl.listener.OnPlayerEventListener
import com.lzx.musiclibrary.aidl.model.SongInfo
import com.lzx.musiclibrary.aidl.model.TempInfo
import com.lzx.musiclibrary.aidl.source.IOnPlayerEventListener
import com.lzx.musiclibrary.aidl.source.IOnTimerTaskListener
import com.lzx.musiclibrary.aidl.source.IPlayControl
import com.lzx.musiclibrary.db.SongHistoryManager
import com.lzx.musiclibrary.manager.MusicManager
import com.lzx.musiclibrary.notification.NotificationCreater
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.Observer
import java.util.concurrent.TimeUnit
import kotlin.annotation.AnnotationRetention
import kotlin.annotation.Retention
import timber.log.Timber

/**
 * A singleton, so the init-block listener and the pool exist once per process.
 */
object MusicPlayerManager : IPlayControl {


    /**
     * These strings serve as the prefix of each built songId and as SongInfo.type, which the
     * isCurrMusicIsPlayingMusic overloads check.
     */
    const val TYPE_STORY = "Story"
    const val TYPE_COMMENT = "comment"
    const val TYPE_CHART = "chart"
    const val TYPE_DRAFT = "Draft"

    /**
     * Resolved on first use, which is the init block's addPlayerEventListener call, so it is ready
     * as soon as the object is touched.
     */
    private val manager: MusicManager by lazy { MusicManager.get() }
    /**
     * Each play(...) call resets this to false, and the completion callback sets it to true when a
     * current song exists.
     */
    var autoPlay = false
    /**
     * Both play(...) overloads set this to false; nothing else in this object reads it.
     */
    var isReverseList = false

    private var disposable: Disposable? = null
    /**
     * The pattern has only minutes and seconds, so any hours in a duration are not shown.
     */
    val format = SimpleDateFormat("mm:ss", Locale.getDefault())

    /**
     * Any running timer is cancelled first, so two intervals never save at once. The first save
     * comes after 1 s, then every 3 s, on RxJava's single scheduler and off the caller's thread.
     * Errors are only logged.
     */
    private fun scheduleSeekBarUpdate() {
        stopSeekBarUpdate()
        disposable = Observable.interval(1000, 3 * 1000, TimeUnit.MILLISECONDS, Schedulers.single())
                .subscribe({ saveProgress() }, { Timber.e(it) })
    }


    /**
     * All saved progress is cleared before the current song's is written, so history holds at most
     * one position. The Long progress is cut to Int. When nothing is current, nothing is cleared.
     */
    private fun saveProgress() {

        val curr = getCurrPlayingMusic()
        if (curr != null) {
            SongHistoryManager.getImpl(Utils.getApp()).clearAllSongProgress()
            SongHistoryManager.getImpl(Utils.getApp()).saveSongHistory(curr.songId, getProgress().toInt())
        }
    }

    /**
     * Does nothing when no timer is running, so every stop-type callback can call it without
     * checking.
     */
    private fun stopSeekBarUpdate() {
        disposable?.dispose()
        disposable = null
    }


    /**
     * Registered once, when the singleton is created, and never removed here.
     */
    init {
        addPlayerEventListener(object : MusicPlayerManager.BasePlayerEventListener() {

            override fun onPlayerStart() {
                scheduleSeekBarUpdate()
                Timber.i("onPlayerStart()")
            }

            // Progress is saved before the timer stops, so a pause between two 3-second ticks
            // still records where playback paused.
            override fun onPlayerPause() {

                saveProgress()
                stopSeekBarUpdate()
                Timber.i("onPlayerPause()")

            }

            override fun onPlayerStop() {

                stopSeekBarUpdate()
                Timber.i("onPlayerStop()")
            }

            override fun onError(errorMsg: String?) {

                stopSeekBarUpdate()
                Timber.i("onError(%s)", errorMsg)
            }

            // autoPlay only turns true when the library still reports a current song at
            // completion.
            override fun onPlayCompletion() {

                stopSeekBarUpdate()
                Timber.i("onPlayCompletion()")
                if (manager != null) {
                    if (manager.currPlayingMusic != null && !autoPlay) {
                        autoPlay = true
                    }
                }
            }

            override fun onMusicSwitch(music: SongInfo?) {
                music ?: return
            }
        })
    }

    /**
     * The SongInfo comes from the pool and is filled from the story. Play mode 4 is forced and the
     * autoPlay and isReverseList flags are reset before the library plays it. justPlay is passed
     * on unchanged.
     */
    fun play(story: Story, justPlay: Boolean = false) {
        val music = getSongInfo(story)
        isReverseList = false
        setPlayMode(4)
        autoPlay = false
        // The outgoing SongInfo goes back to the pool before the new one plays, unless the play list
        // still holds it.
        manager.currPlayingMusic?.apply {
            if (playList?.contains(this) != true) releaseSongInfo(this)
        }
        manager.playMusicByInfo(music, justPlay)
    }


    /**
     * Same steps as the Story overload, including the rule that the outgoing song is pooled only
     * when the play list no longer holds it.
     */
    fun play(comment: CommentModel, justPlay: Boolean = false) {
        val music = getSongInfo(comment)
        isReverseList = false
        setPlayMode(4)
        autoPlay = false
        manager.currPlayingMusic?.apply {
            if (playList?.contains(this) != true) releaseSongInfo(this)
        }
        manager.playMusicByInfo(music, justPlay)
    }

    override fun setPlayMode(playMode: Int) {
        manager.playMode = playMode
    }

    override fun playMusic(list: List<SongInfo>, index: Int, justPlay: Boolean) {
        manager.playMusic(list, index, justPlay)
    }

    /**
     * This and the other one-argument overloads fill in justPlay = false.
     */
    fun playMusicByIndex(index: Int) {
        playMusicByIndex(index, false)
    }

    override fun playMusicByIndex(index: Int, justPlay: Boolean) {
        manager.playMusicByIndex(index, justPlay)
    }

    fun playMusic(list: List<SongInfo>, index: Int) {
        playMusic(list, index, false)
    }

    override fun playMusicByInfo(music: SongInfo, justPlay: Boolean) {
        manager.playMusicByInfo(music, justPlay)
    }

    fun playMusicByInfo(music: SongInfo) {

        playMusicByInfo(music, false)

    }

    override fun setPlayList(list: List<SongInfo>?) {
        // The old list is read before it is replaced; reading it afterwards would return the new
        // list and pool songs that are still in use. Songs the new list keeps are not pooled.
        val playList = this.playList
        manager.playList = list
        releaseSongInfo(playList?.filterNot { list?.contains(it) == true })

    }

    /**
     * Same read-before-replace order as setPlayList. The new list is non-null here, so it needs no
     * null guard.
     */
    override fun setPlayListWithIndex(list: List<SongInfo>, startIndex: Int) {
        val playList = this.playList
        manager.setPlayListWithIndex(list, startIndex)
        releaseSongInfo(playList?.filterNot { list.contains(it) })
    }

    /**
     * The removed song goes back to the pool right after the library drops it, so the caller must
     * not keep using that instance.
     */
    override fun deleteSongInfoOnPlayList(music: SongInfo, needToPlayNext: Boolean) {
        manager.deleteSongInfoOnPlayList(music, needToPlayNext)
        releaseSongInfo(music)
    }

    override fun getPlayList(): MutableList<SongInfo>? {
        return manager.playList
    }

    override fun getPreMusic(): SongInfo? {
        return manager.preMusic
    }

    override fun getCurrPlayingMusic(): SongInfo? {
        return manager.currPlayingMusic
    }

    override fun getCurrPlayingIndex(): Int {
        return manager.currPlayingIndex
    }

    override fun getNextMusic(): SongInfo? {
        return manager.nextMusic
    }

    override fun setCurrMusic(index: Int) {
        manager.setCurrMusic(index)
    }

    override fun playNext() {
        manager.playNext()
    }

    override fun playPre() {
        manager.playPre()
    }

    /**
     * A pooled instance arrives with the previous song's values, so each field used here is
     * written again. Example: story id 42 gives trackNumber 42 and songId "Story42"; a null id
     * gives trackNumber 0 and duration falls back to 0 when time is null.
     */
    fun getSongInfo(it: Story): SongInfo {

        val songInfo = getSongInfo()
        songInfo.trackNumber = it.id?.toInt() ?: 0
        songInfo.songId = "$TYPE_STORY${it.id}"
        songInfo.songName = it.content
        songInfo.songCover = it.user.image
        songInfo.songUrl = it.audioUrl
        songInfo.type = TYPE_STORY
        songInfo.proxyCompany = "示例传媒"
        songInfo.duration = it.time?.toLong() ?: 0
        songInfo.artist = it.user.name
        songInfo.artistId = it.user.id.toString()
        songInfo.favorites = it.likeCount
        songInfo.playCount = 0
        songInfo.publishTime = it.createTime.toString()
        songInfo.genre = ""

        // A fresh TempInfo keeps the previous user's temporary data off the reused instance.
        songInfo.tempInfo = TempInfo()

        return songInfo
    }

    /**
     * Differs from the Story version in the "comment" prefix (id 7 gives "comment7"), an empty
     * cover and favorites fixed at 0.
     */
    fun getSongInfo(it: CommentModel): SongInfo {
        val songInfo = getSongInfo()
        songInfo.trackNumber = it.id?.toInt() ?: 0
        songInfo.songId = "$TYPE_COMMENT${it.id}"
        songInfo.songName = it.content
        songInfo.songCover = ""
        songInfo.songUrl = it.audioUrl
        songInfo.type = TYPE_COMMENT
        songInfo.proxyCompany = "示例传媒"
        songInfo.duration = it.time?.toLong() ?: 0
        songInfo.artist = it.commentUserName
        songInfo.artistId = it.commentUserId.toString()
        songInfo.favorites = 0
        songInfo.playCount = 0
        songInfo.publishTime = it.createTime.toString()
        songInfo.genre = ""


        songInfo.tempInfo = TempInfo()
        return songInfo
    }


    /**
     * Only songId is set, as the bare number: 15 becomes "15" with no type prefix, so it never
     * equals an id built by the two overloads above.
     */
    fun getSongInfo(id: Int): SongInfo {

        val songInfo = getSongInfo()

        songInfo.songId = id.toString()

        return songInfo
    }

    /**
     * Keeps up to 1000 released instances; releases beyond that are dropped. The synchronized pool
     * lets the timer thread and the caller's thread touch it concurrently.
     */
    private val songPools = Pools.SynchronizedPool<SongInfo>(1000)

    /**
     * A source-retained lint constraint that limits annotated strings to the four type constants.
     */
    @StringDef(TYPE_STORY, TYPE_COMMENT, TYPE_CHART, TYPE_DRAFT)
    @Retention(AnnotationRetention.SOURCE)
    private annotation class DataType

    /**
     * A new SongInfo is made only when the pool is empty.
     */
    private fun getSongInfo(): SongInfo {
        return songPools.acquire() ?: SongInfo()
    }

    /**
     * Pools.release throws IllegalStateException when the instance is already pooled. Catching it
     * turns a double release into a log entry instead of a crash.
     */
    fun releaseSongInfo(songInfo: SongInfo) {
        try {
            songPools.release(songInfo)
        } catch (e: Exception) {
            Timber.e(e)
        }
    }

    /**
     * A null list is a no-op.
     */
    fun releaseSongInfo(songInfo: List<SongInfo>?) {
        songInfo?.forEach {
            releaseSongInfo(it)
        }
    }

    /**
     * The first when only logs a message for each level. The second empties the pool for the five
     * named levels only; any other level is just logged with its number.
     */
    fun onTrimMemory(level: Int) {
        when (level) {
            TRIM_MEMORY_RUNNING_MODERATE -> {
                Timber.e("内存不足(后台进程超过5个)，并且该进程优先级比较高，需要清理内存")
            }
            TRIM_MEMORY_RUNNING_LOW -> {
                Timber.e("内存不足(后台进程不足5个)，并且该进程优先级比较高，需要清理内存")
            }
            TRIM_MEMORY_RUNNING_CRITICAL -> {
                Timber.e("内存不足(后台进程不足3个)，并且该进程优先级比较高，需要清理内存")

            }
            TRIM_MEMORY_BACKGROUND -> {
                Timber.e("内存不足，并且该进程是后台进程。")
            }
            TRIM_MEMORY_COMPLETE -> {
                Timber.e("内存不足，并且该进程在后台进程列表最后一个，马上就要被清理")
            }

            else -> {
                Timber.e(String.format("level:%s", level))
            }
        }
        when (level) {
            TRIM_MEMORY_RUNNING_MODERATE, TRIM_MEMORY_RUNNING_LOW, TRIM_MEMORY_RUNNING_CRITICAL, TRIM_MEMORY_BACKGROUND, TRIM_MEMORY_COMPLETE -> {
                clearPools()
            }
        }
    }

    /**
     * Acquiring until the pool returns null drops every pooled reference so the garbage collector
     * can reclaim them. Songs still in use are not affected.
     */
    fun clearPools() {
        do {
            val songInfo = songPools.acquire()
            if (songInfo == null) {
                break
            }
        } while (true)
    }

    /**
     * This and the following overrides forward to the library unchanged.
     */
    override fun getDuration(): Int {
        return manager.duration
    }

    override fun seekTo(skipPosition: Int) {
        manager.seekTo(skipPosition)
    }

    override fun getProgress(): Long {
        return manager.progress
    }

    override fun getBufferedPosition(): Long {
        return manager.bufferedPosition
    }

    override fun asBinder(): IBinder? {
        return manager.asBinder()
    }

    override fun openCacheWhenPlaying(open: Boolean) {
        manager.openCacheWhenPlaying(open)
    }

    override fun getAudioSessionId(): Int {
        return manager.audioSessionId
    }

    override fun setVolume(volume: Float) {
        manager.setVolume(volume)
    }

    override fun updateNotificationCreater(creater: NotificationCreater) {
        manager.updateNotificationCreater(creater)
    }

    override fun updateNotificationContentIntent(bundle: Bundle, targetActivityName: String?) {
        manager.updateNotificationContentIntent(bundle, targetActivityName)
    }

    override fun updateNotificationFavorite(favorite: Boolean) {
        manager.updateNotificationFavorite(favorite)
    }

    override fun updateNotificationLyrics(show: Boolean) {
        manager.updateNotificationLyrics(show)
    }

    override fun getPlayMode(): Int {
        return manager.playMode
    }

    override fun getStatus(): Int {
        return manager.status
    }

    override fun hasPre(): Boolean {
        return manager.hasPre()

    }

    override fun hasNext(): Boolean {
        return manager.hasNext()
    }

    override fun reset() {
        manager.reset()
    }

    override fun stopNotification() {
        manager.stopNotification()
    }

    override fun stopMusic() {
        manager.stopMusic()
    }

    override fun pauseMusic() {
        manager.pauseMusic()
    }

    override fun resumeMusic() {
        manager.resumeMusic()
    }

    override fun pausePlayInMillis(millis: Long) {
        manager.pausePlayInMillis(millis)
    }

    fun addPlayerEventListener(listener: BasePlayerEventListener) {
        manager.addPlayerEventListener(listener)
    }

    fun removePlayerEventListener(listener: BasePlayerEventListener) {
        manager.removePlayerEventListener(listener)
    }

    fun clearPlayerEventListener() {
        manager.clearPlayerEventListener()
    }

    fun addStateObservable(observer: Observer) {
        manager.addStateObservable(observer)
    }

    fun deleteStateObservable(observer: Observer) {
        manager.deleteStateObservable(observer)
    }

    fun clearStateObservable() {
        manager.clearStateObservable()
    }

    /**
     * No-op defaults, so a subclass overrides only the callbacks it needs, as the init block does.
     */
    open class BasePlayerEventListener : OnPlayerEventListener {
        override fun onPlayerStart() {}

        override fun onPlayerPause() {}

        override fun onPlayerStop() {}

        override fun onError(errorMsg: String?) {}

        override fun onPlayCompletion() {}

        override fun onMusicSwitch(music: SongInfo?) {}

        override fun onAsyncLoading(isFinishLoading: Boolean) {}
    }

    override fun registerPlayerEventListener(listener: IOnPlayerEventListener) {
        manager.registerPlayerEventListener(listener)
    }

    override fun unregisterPlayerEventListener(listener: IOnPlayerEventListener) {
        manager.unregisterPlayerEventListener(listener)
    }

    override fun registerTimerTaskListener(listener: IOnTimerTaskListener) {
        manager.registerTimerTaskListener(listener)
    }

    override fun unregisterTimerTaskListener(listener: IOnTimerTaskListener) {
        manager.unregisterTimerTaskListener(listener)
    }

    override fun setPlaybackParameters(speed: Float, pitch: Float) {
        manager.setPlaybackParameters(speed, pitch)
    }

    override fun getPlaybackSpeed(): Float {
        return manager.playbackSpeed
    }

    override fun getPlaybackPitch(): Float {
        return manager.playbackPitch
    }

    /**
     * A match needs both the track number and the type. A comment with the same id 42 does not
     * match a story with id 42. When nothing is current, the type check returns false even if the
     * story's id is null.
     */
    fun isCurrMusicIsPlayingMusic(audio: Story): Boolean {

        return getCurrPlayingMusic()?.trackNumber == audio.id?.toInt()
                && getCurrPlayingMusic()?.type == TYPE_STORY

    }


    fun isCurrMusicIsPlayingMusic(comment: CommentModel): Boolean {

        return getCurrPlayingMusic()?.trackNumber == comment.id?.toInt()
                && getCurrPlayingMusic()?.type == TYPE_COMMENT
    }

    /**
     * Returns false when nothing is current. Otherwise it needs the message id as an Int and the
     * TYPE_CHART type.
     */
    fun isCurrMusicIsPlayingMusic(audio: IMMessage): Boolean {

        val songInfo = getCurrPlayingMusic() ?: return false

        return songInfo.trackNumber == audio.id.toInt()
                && getCurrPlayingMusic()?.type == TYPE_CHART
    }


    /**
     * Defers to the library's static check, with no type-based matching.
     */
    fun isCurrMusicIsPlayingMusic(songInfo: SongInfo): Boolean {

        return MusicManager.isCurrMusicIsPlayingMusic(songInfo)
    }


    /**
     * True only when the item is the current song and the player is playing. A paused current
     * story gives false.
     */
    fun isCurrMusicIsPlaying(audio: Story) = isCurrMusicIsPlayingMusic(audio) && isPlaying

    fun isCurrMusicIsPlaying(comment: CommentModel) = isCurrMusicIsPlayingMusic(comment) && isPlaying

    fun isCurrMusicIsPlaying(audio: IMMessage) = isCurrMusicIsPlayingMusic(audio) && isPlaying


    fun isCurrMusicIsPlaying(songInfo: SongInfo): Boolean {

        return MusicManager.isCurrMusicIsPlaying(songInfo)
    }

    fun isCurrMusicIsPaused(songInfo: SongInfo): Boolean {

        return MusicManager.isCurrMusicIsPaused(songInfo)
    }

    /**
     * These three read the library's static state on every access; nothing is cached.
     */
    val isPlaying
        get() = MusicManager.isPlaying()

    val isPaused
        get() = MusicManager.isPaused()

    val isIdea
        get() = MusicManager.isIdea()
}
