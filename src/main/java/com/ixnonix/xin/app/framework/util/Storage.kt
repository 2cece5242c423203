package com.ixnonix.xin.app.framework.util

import java.io.File

/**
 * Whether the disk holding the directory has at least mb megabytes free.
 */
fun File.isAvailableSpace(mb: Int): Boolean = usableSpace >= mb * 1024L * 1024L

@JvmName("isAvailableSpaceOf")
fun isAvailableSpace(dir: File, mb: Int): Boolean = dir.isAvailableSpace(mb)
