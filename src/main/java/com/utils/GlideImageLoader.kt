/*
 * Routes the banner's image loading to GlideHelper; path may be a URL or anything else Glide can
 * load.
 */
package com.utils

import android.content.Context
import android.widget.ImageView
import com.youth.banner.loader.ImageLoader

/**
 * Loads the banners' images with Glide.
 */
class GlideImageLoader : ImageLoader() {
    override fun displayImage(context: Context, path: Any?, imageView: ImageView) {
        GlideHelper.loadImage(context, imageView, path)
    }
}
