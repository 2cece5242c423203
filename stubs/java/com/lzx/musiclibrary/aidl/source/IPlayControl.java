/* Stand-in for lzx MusicLibrary's IPlayControl (com.lzx:MusicLibrary, not served). */
package com.lzx.musiclibrary.aidl.source;

import android.os.Bundle;
import android.os.IInterface;

import com.lzx.musiclibrary.aidl.model.SongInfo;
import com.lzx.musiclibrary.notification.NotificationCreater;

import java.util.List;

/**
 * Unlike an AIDL-generated interface, these methods declare no RemoteException and there is no
 * Stub or Proxy class. Nothing here crosses a process boundary.
 */
public interface IPlayControl extends IInterface {
    void setPlayMode(int mode);
    int getPlayMode();
    int getStatus();
    void playMusic(List<SongInfo> list, int index, boolean justPlay);
    void playMusicByIndex(int index, boolean justPlay);
    void playMusicByInfo(SongInfo info, boolean justPlay);
    void setPlayList(List<SongInfo> list);
    void setPlayListWithIndex(List<SongInfo> list, int index);
    void deleteSongInfoOnPlayList(SongInfo info, boolean isNeedToPlayNext);
    List<SongInfo> getPlayList();
    SongInfo getPreMusic();
    SongInfo getCurrPlayingMusic();
    int getCurrPlayingIndex();
    SongInfo getNextMusic();
    void setCurrMusic(int index);
    void playNext();
    void playPre();
    boolean hasPre();
    boolean hasNext();
    int getDuration();
    void seekTo(int position);
    long getProgress();
    long getBufferedPosition();
    void openCacheWhenPlaying(boolean open);
    int getAudioSessionId();
    void setVolume(float volume);
    void updateNotificationCreater(NotificationCreater creater);
    void updateNotificationContentIntent(Bundle bundle, String targetClass);
    void updateNotificationFavorite(boolean isFavorite);
    void updateNotificationLyrics(boolean isChecked);
    void stopNotification();
    void reset();
    void stopMusic();
    void pauseMusic();
    void resumeMusic();
    void pausePlayInMillis(long time);
    void registerPlayerEventListener(IOnPlayerEventListener listener);
    void unregisterPlayerEventListener(IOnPlayerEventListener listener);
    void registerTimerTaskListener(IOnTimerTaskListener listener);
    void unregisterTimerTaskListener(IOnTimerTaskListener listener);
    void setPlaybackParameters(float speed, float pitch);
    float getPlaybackSpeed();
    float getPlaybackPitch();
}
