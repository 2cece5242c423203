/*
 * Extension functions that turn a URL, file path or drawable resource into a Uri and hand it to
 * one private load, which builds the Fresco request and controller for the view.
 */
package com.ixnonix.xin.app.framework.util.imageloader

import android.net.Uri
import android.support.annotation.DrawableRes
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.drawee.view.SimpleDraweeView
import com.facebook.imagepipeline.common.ResizeOptions
import com.facebook.imagepipeline.request.ImageRequestBuilder
import java.io.File

/**
 * Loads an image URL, decoded at width x height pixels when both are given.
 */
fun SimpleDraweeView.loadImage(url: String?, width: Int = 0, height: Int = 0) {
    // A null or empty URL returns without touching the view, so whatever it showed stays.
    if (url.isNullOrEmpty()) return
    load(Uri.parse(url), width, height)
}

/**
 * Loads a local file path.
 */
fun SimpleDraweeView.loadFileImage(path: String?) {
    if (path.isNullOrEmpty()) return
    load(Uri.fromFile(File(path)), 0, 0)
}

fun SimpleDraweeView.loadResImage(@DrawableRes resId: Int) {
    load(Uri.parse("res://${context.packageName}/$resId"), 0, 0)
}

private fun SimpleDraweeView.load(uri: Uri, width: Int, height: Int) {
    val request = ImageRequestBuilder.newBuilderWithSource(uri).apply {
        // Resizing needs both sides positive; loadImage(url, 200, 0) decodes at full size.
        if (width > 0 && height > 0) resizeOptions = ResizeOptions(width, height)
    }.build()
    // Passing the old controller lets Fresco reuse it instead of building every part anew.
    controller = Fresco.newDraweeControllerBuilder().setOldController(controller).setImageRequest(request).build()
}
