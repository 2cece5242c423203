package com.lanvalio.jasmine.audio

/**
 * Loads the native library behind AudioProcess and AudioResample, once. The library is not part of
 * this checkout; where it is absent [loaded] stays false and the recorder keeps the raw PCM.
 */
object SoLoad {
    var loaded = false
        private set
    private var tried = false

    @Synchronized
    fun load() {
        if (tried) return
        tried = true
        loaded = try {
            System.loadLibrary("jasmine")
            true
        } catch (e: UnsatisfiedLinkError) {
            false
        }
    }
}
