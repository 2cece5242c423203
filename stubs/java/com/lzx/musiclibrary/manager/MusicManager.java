/*
 * Stand-in for lzx MusicLibrary's MusicManager (com.lzx:MusicLibrary, not served): plays a play
 * list of SongInfo urls through android.media.MediaPlayer in this process, and tells the
 * OnPlayerEventListeners and the state Observers (arg: the new state, 1 = playing) of each change.
 * The music service, its notification and its cache are not rebuilt.
 */
package com.lzx.musiclibrary.manager;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;

import com.lzx.musiclibrary.aidl.listener.OnPlayerEventListener;
import com.lzx.musiclibrary.aidl.model.SongInfo;
import com.lzx.musiclibrary.aidl.source.IOnPlayerEventListener;
import com.lzx.musiclibrary.aidl.source.IOnTimerTaskListener;
import com.lzx.musiclibrary.notification.NotificationCreater;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

public class MusicManager {
    public static final int STATE_IDLE = 0;
    public static final int STATE_PLAYING = 1;
    public static final int STATE_PAUSED = 2;
    public static final int STATE_STOP = 3;
    public static final int STATE_ERROR = 4;
    public static final int PLAY_IN_LIST_LOOP = 1;
    public static final int PLAY_IN_SINGLE_LOOP = 3;

    private static final MusicManager INSTANCE = new MusicManager();

    private final List<OnPlayerEventListener> listeners = new ArrayList<>();
    private final Observable stateObservable = new Observable() {
        @Override public void notifyObservers(Object arg) { setChanged(); super.notifyObservers(arg); }
    };
    private final Binder binder = new Binder();
    private List<SongInfo> playList = new ArrayList<>();
    private int currIndex = -1;
    private int playMode = PLAY_IN_LIST_LOOP;
    private int status = STATE_IDLE;
    private boolean autoPlayNext;
    private float speed = 1f;
    private float pitch = 1f;
    private MediaPlayer player;

    public static MusicManager get() { return INSTANCE; }

    void init(Context context, boolean autoPlayNext) { this.autoPlayNext = autoPlayNext; }

    public static boolean isPlaying() { return INSTANCE.status == STATE_PLAYING; }
    public static boolean isPaused() { return INSTANCE.status == STATE_PAUSED; }
    public static boolean isIdea() { return INSTANCE.status == STATE_IDLE; }

    public static boolean isCurrMusicIsPlayingMusic(SongInfo info) {
        SongInfo curr = INSTANCE.getCurrPlayingMusic();
        return curr != null && info != null && curr.getSongId() != null && curr.getSongId().equals(info.getSongId());
    }
    public static boolean isCurrMusicIsPlaying(SongInfo info) { return isCurrMusicIsPlayingMusic(info) && isPlaying(); }
    public static boolean isCurrMusicIsPaused(SongInfo info) { return isCurrMusicIsPlayingMusic(info) && isPaused(); }

    public void playMusic(List<SongInfo> list, int index, boolean justPlay) {
        playList = new ArrayList<>(list);
        playMusicByIndex(index, justPlay);
    }

    public void playMusicByIndex(int index, boolean justPlay) {
        if (index < 0 || index >= playList.size()) return;
        currIndex = index;
        start(playList.get(index));
    }

    public void playMusicByInfo(SongInfo info, boolean justPlay) {
        int index = indexOf(info);
        if (index < 0) {
            playList.add(info);
            index = playList.size() - 1;
        }
        playMusicByIndex(index, justPlay);
    }

    private int indexOf(SongInfo info) {
        for (int i = 0; i < playList.size(); i++) {
            String id = playList.get(i).getSongId();
            if (id != null && id.equals(info.getSongId())) return i;
        }
        return -1;
    }

    private void start(final SongInfo info) {
        releasePlayer();
        for (OnPlayerEventListener l : new ArrayList<>(listeners)) l.onMusicSwitch(info);
        for (OnPlayerEventListener l : new ArrayList<>(listeners)) l.onAsyncLoading(false);
        player = new MediaPlayer();
        player.setOnCompletionListener(mp -> {
            setStatus(STATE_STOP);
            for (OnPlayerEventListener l : new ArrayList<>(listeners)) l.onPlayCompletion();
            if (playMode == PLAY_IN_SINGLE_LOOP) start(info);
            else if (autoPlayNext && hasNext()) playNext();
        });
        player.setOnErrorListener((mp, what, extra) -> {
            fail("MediaPlayer error " + what);
            return true;
        });
        player.setOnPreparedListener(mp -> {
            for (OnPlayerEventListener l : new ArrayList<>(listeners)) l.onAsyncLoading(true);
            mp.start();
            setStatus(STATE_PLAYING);
            for (OnPlayerEventListener l : new ArrayList<>(listeners)) l.onPlayerStart();
        });
        try {
            player.setDataSource(info.getSongUrl());
            player.prepareAsync();
        } catch (Exception e) {
            fail(e.getMessage());
        }
    }

    private void fail(String message) {
        releasePlayer();
        setStatus(STATE_ERROR);
        for (OnPlayerEventListener l : new ArrayList<>(listeners)) l.onError(message);
    }

    private void setStatus(int newStatus) {
        status = newStatus;
        stateObservable.notifyObservers(newStatus);
    }

    private void releasePlayer() {
        if (player != null) {
            player.release();
            player = null;
        }
    }

    public void pauseMusic() {
        if (player != null && status == STATE_PLAYING) {
            player.pause();
            setStatus(STATE_PAUSED);
            for (OnPlayerEventListener l : new ArrayList<>(listeners)) l.onPlayerPause();
        }
    }

    public void resumeMusic() {
        if (player != null && status == STATE_PAUSED) {
            player.start();
            setStatus(STATE_PLAYING);
            for (OnPlayerEventListener l : new ArrayList<>(listeners)) l.onPlayerStart();
        }
    }

    public void stopMusic() {
        releasePlayer();
        setStatus(STATE_STOP);
        for (OnPlayerEventListener l : new ArrayList<>(listeners)) l.onPlayerStop();
    }

    public void reset() {
        releasePlayer();
        playList = new ArrayList<>();
        currIndex = -1;
        setStatus(STATE_IDLE);
    }

    /**
     * The body is empty in this stub, so no pause is ever scheduled, whereas the library stops
     * playback once the given time has passed.
     */
    public void pausePlayInMillis(long time) { }

    public List<SongInfo> getPlayList() { return playList; }
    public void setPlayList(List<SongInfo> list) { playList = list == null ? new ArrayList<>() : new ArrayList<>(list); }
    public void setPlayListWithIndex(List<SongInfo> list, int index) { setPlayList(list); currIndex = index; }

    public void deleteSongInfoOnPlayList(SongInfo info, boolean isNeedToPlayNext) {
        int index = indexOf(info);
        if (index < 0) return;
        playList.remove(index);
        if (index == currIndex) {
            stopMusic();
            currIndex = -1;
            if (isNeedToPlayNext && index < playList.size()) playMusicByIndex(index, false);
        } else if (index < currIndex) currIndex--;
    }

    public SongInfo getCurrPlayingMusic() { return currIndex >= 0 && currIndex < playList.size() ? playList.get(currIndex) : null; }
    public int getCurrPlayingIndex() { return currIndex; }
    public SongInfo getPreMusic() { return hasPre() ? playList.get(currIndex - 1) : null; }
    public SongInfo getNextMusic() { return hasNext() ? playList.get(currIndex + 1) : null; }
    public void setCurrMusic(int index) { currIndex = index; }
    public boolean hasPre() { return currIndex > 0; }
    public boolean hasNext() { return currIndex >= 0 && currIndex + 1 < playList.size(); }
    public void playNext() { if (hasNext()) playMusicByIndex(currIndex + 1, false); }
    public void playPre() { if (hasPre()) playMusicByIndex(currIndex - 1, false); }

    public int getPlayMode() { return playMode; }
    public void setPlayMode(int mode) { playMode = mode; }
    public int getStatus() { return status; }
    public int getDuration() { return player != null && status != STATE_IDLE ? player.getDuration() : 0; }
    public void seekTo(int position) { if (player != null) player.seekTo(position); }
    public long getProgress() { return player != null && (status == STATE_PLAYING || status == STATE_PAUSED) ? player.getCurrentPosition() : 0; }
    /**
     * This returns the play position, not how far the stream has buffered as the library reports,
     * so it never runs ahead of getProgress.
     */
    public long getBufferedPosition() { return getProgress(); }
    public int getAudioSessionId() { return player != null ? player.getAudioSessionId() : 0; }
    public void setVolume(float volume) { if (player != null) player.setVolume(volume, volume); }
    public void openCacheWhenPlaying(boolean open) { }
    /**
     * Speed and pitch are only stored and read back by the two getters here; unlike the library,
     * they never reach the player and do not change playback.
     */
    public void setPlaybackParameters(float speed, float pitch) { this.speed = speed; this.pitch = pitch; }
    public float getPlaybackSpeed() { return speed; }
    public float getPlaybackPitch() { return pitch; }

    public void updateNotificationCreater(NotificationCreater creater) { }
    public void updateNotificationContentIntent(Bundle bundle, String targetClass) { }
    public void updateNotificationFavorite(boolean isFavorite) { }
    public void updateNotificationLyrics(boolean isChecked) { }
    public void stopNotification() { }

    public IBinder asBinder() { return binder; }

    public void addPlayerEventListener(OnPlayerEventListener listener) { if (!listeners.contains(listener)) listeners.add(listener); }
    public void removePlayerEventListener(OnPlayerEventListener listener) { listeners.remove(listener); }
    public void clearPlayerEventListener() { listeners.clear(); }
    /**
     * These four register and unregister calls ignore their argument in this stub, so AIDL-side
     * listeners are never called; only listeners added through addPlayerEventListener hear events.
     */
    public void registerPlayerEventListener(IOnPlayerEventListener listener) { }
    public void unregisterPlayerEventListener(IOnPlayerEventListener listener) { }
    public void registerTimerTaskListener(IOnTimerTaskListener listener) { }
    public void unregisterTimerTaskListener(IOnTimerTaskListener listener) { }

    public void addStateObservable(Observer observer) { stateObservable.addObserver(observer); }
    public void deleteStateObservable(Observer observer) { stateObservable.deleteObserver(observer); }
    public void clearStateObservable() { stateObservable.deleteObservers(); }
}
