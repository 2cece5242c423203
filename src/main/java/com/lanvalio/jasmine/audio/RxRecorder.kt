package com.lanvalio.jasmine.audio

import android.content.ComponentCallbacks2

/**
 * The recorder's shared state; under memory pressure its spare buffers are let go.
 */
object RxRecorder {
    fun onTrimMemory(level: Int) {
        if (level >= ComponentCallbacks2.TRIM_MEMORY_RUNNING_LOW) ObjectPools.clear()
    }
}
