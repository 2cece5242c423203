/* Stand-in for BigImageViewer's FrescoImageLoader (com.github.piasy:FrescoImageLoader, not served): initialises Fresco with the given config. */
package com.github.piasy.biv.loader.fresco;

import android.content.Context;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.github.piasy.biv.loader.ImageLoader;

public final class FrescoImageLoader implements ImageLoader {
    private FrescoImageLoader() { }

    public static FrescoImageLoader with(Context context, ImagePipelineConfig config) {
        Fresco.initialize(context, config);
        return new FrescoImageLoader();
    }
}
