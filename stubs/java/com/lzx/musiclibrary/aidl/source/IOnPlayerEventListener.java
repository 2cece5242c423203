/* Stand-in for lzx MusicLibrary's IOnPlayerEventListener (com.lzx:MusicLibrary, not served). */
package com.lzx.musiclibrary.aidl.source;

public interface IOnPlayerEventListener {
}
