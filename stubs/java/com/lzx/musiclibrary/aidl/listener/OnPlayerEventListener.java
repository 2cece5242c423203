/* Stand-in for lzx MusicLibrary's OnPlayerEventListener (com.lzx:MusicLibrary, not served). */
package com.lzx.musiclibrary.aidl.listener;

import com.lzx.musiclibrary.aidl.model.SongInfo;

public interface OnPlayerEventListener {
    void onMusicSwitch(SongInfo music);
    void onPlayerStart();
    void onPlayerPause();
    void onPlayCompletion();
    void onPlayerStop();
    void onError(String errorMsg);
    void onAsyncLoading(boolean isFinishLoading);
}
