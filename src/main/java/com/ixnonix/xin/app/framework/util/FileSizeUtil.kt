package com.ixnonix.xin.app.framework.util

import java.io.File

object FileSizeUtil {
    /**
     * The size of a file, or of all files under a directory, as B, KB, MB or GB.
     */
    fun getAutoFileOrFilesSize(file: File): String {
        val size = file.walkTopDown().filter { it.isFile }.sumOf { it.length() }
        return when {
            size < 1024 -> "${size}B"
            size < 1024 * 1024 -> "%.2fKB".format(size / 1024.0)
            size < 1024 * 1024 * 1024 -> "%.2fMB".format(size / 1024.0 / 1024)
            else -> "%.2fGB".format(size / 1024.0 / 1024 / 1024)
        }
    }
}
