package com.lanvalio.jasmine.audio

/**
 * Loads the native library behind AudioProcess and AudioResample, once. The library is not part of
 * this checkout; where it is absent [loaded] is false and the recorder keeps the raw PCM.
 */
object SoLoad {
    val loaded: Boolean by lazy {
        try {
            System.loadLibrary("jasmine")
            true
        } catch (e: UnsatisfiedLinkError) {
            false
        }
    }

    fun load() {
        loaded
    }
}
