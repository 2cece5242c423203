/* Stand-in for lzx MusicLibrary's SongHistoryManager (com.lzx:MusicLibrary, not served): song progress in SharedPreferences. */
package com.lzx.musiclibrary.db;

import android.content.Context;
import android.content.SharedPreferences;

public final class SongHistoryManager {
    private final SharedPreferences sp;

    private SongHistoryManager(Context context) {
        sp = context.getSharedPreferences("song_history", Context.MODE_PRIVATE);
    }

    public static SongHistoryManager getImpl(Context context) { return new SongHistoryManager(context); }

    public void saveSongHistory(String songId, int progress) { sp.edit().putInt(songId, progress).apply(); }

    public int findSongProgress(String songId) { return sp.getInt(songId, 0); }

    public void clearAllSongProgress() { sp.edit().clear().apply(); }
}
