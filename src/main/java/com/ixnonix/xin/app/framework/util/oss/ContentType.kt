package com.ixnonix.xin.app.framework.util.oss

/**
 * The kinds of file the app uploads, with their suffix and MIME type.
 */
enum class ContentType(val suffix: String, val mimeType: String) {
    SUFFIX_JPG(".jpg", "image/jpeg"),
    SUFFIX_MP3(".mp3", "audio/mpeg")
}
