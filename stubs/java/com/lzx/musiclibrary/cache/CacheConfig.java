/* Stand-in for lzx MusicLibrary's CacheConfig (com.lzx:MusicLibrary, not served). */
package com.lzx.musiclibrary.cache;

public class CacheConfig {
    public final String cachePath;
    public final int maxCacheFilesCount;
    public final boolean openCacheWhenPlaying;

    private CacheConfig(Builder b) {
        cachePath = b.cachePath;
        maxCacheFilesCount = b.maxCacheFilesCount;
        openCacheWhenPlaying = b.openCacheWhenPlaying;
    }

    public static class Builder {
        private String cachePath;
        private int maxCacheFilesCount;
        private boolean openCacheWhenPlaying;

        public Builder setCachePath(String path) { cachePath = path; return this; }
        public Builder setMaxCacheFilesCount(int count) { maxCacheFilesCount = count; return this; }
        public Builder setOpenCacheWhenPlaying(boolean open) { openCacheWhenPlaying = open; return this; }
        public CacheConfig build() { return new CacheConfig(this); }
    }
}
