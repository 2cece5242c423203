/* Stand-in for BigImageViewer (com.github.piasy:BigImageViewer on support libs, not served): keeps the image loader. */
package com.github.piasy.biv;

import com.github.piasy.biv.loader.ImageLoader;

public final class BigImageViewer {
    private static ImageLoader imageLoader;

    private BigImageViewer() { }

    public static void initialize(ImageLoader loader) { imageLoader = loader; }

    public static ImageLoader imageLoader() { return imageLoader; }
}
