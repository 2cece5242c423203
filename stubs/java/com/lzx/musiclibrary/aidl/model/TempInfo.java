/* Stand-in for lzx MusicLibrary's TempInfo (com.lzx:MusicLibrary, not served). */
package com.lzx.musiclibrary.aidl.model;

public class TempInfo {
}
