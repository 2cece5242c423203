/* Stand-in for lzx MusicLibrary's IOnTimerTaskListener (com.lzx:MusicLibrary, not served). */
package com.lzx.musiclibrary.aidl.source;

public interface IOnTimerTaskListener {
}
