/* Stand-in for lzx MusicLibrary's NotificationCreater (com.lzx:MusicLibrary, not served). */
package com.lzx.musiclibrary.notification;

public class NotificationCreater {
}
