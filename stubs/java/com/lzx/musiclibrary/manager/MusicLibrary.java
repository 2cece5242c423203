/* Stand-in for lzx MusicLibrary's MusicLibrary (com.lzx:MusicLibrary, not served): hands its settings to MusicManager. */
package com.lzx.musiclibrary.manager;

import android.content.Context;

import com.lzx.musiclibrary.cache.CacheConfig;

public class MusicLibrary {
    private final Builder builder;

    private MusicLibrary(Builder builder) { this.builder = builder; }

    /**
     * Unlike the library, which binds a music service, this only passes autoPlayNext to
     * MusicManager.
     */
    public void init() {
        MusicManager.get().init(builder.context, builder.autoPlayNext);
    }

    public static class Builder {
        private final Context context;
        private boolean autoPlayNext;
        private CacheConfig cacheConfig;

        public Builder(Context context) { this.context = context.getApplicationContext(); }
        public Builder setAutoPlayNext(boolean autoPlayNext) { this.autoPlayNext = autoPlayNext; return this; }
        public Builder setCacheConfig(CacheConfig cacheConfig) { this.cacheConfig = cacheConfig; return this; }
        public MusicLibrary build() { return new MusicLibrary(this); }
    }
}
