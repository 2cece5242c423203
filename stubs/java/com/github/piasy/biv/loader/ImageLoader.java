/* Stand-in for BigImageViewer's ImageLoader (com.github.piasy:BigImageViewer on support libs, not served). */
package com.github.piasy.biv.loader;

public interface ImageLoader {
}
