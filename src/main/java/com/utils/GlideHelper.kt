/*
 * Loads an image from a URL or other Glide source into a view, skipping a null view.
 */
package com.utils

import android.content.Context
import android.widget.ImageView
import com.bumptech.glide.Glide

object GlideHelper {
    fun loadImage(context: Context, imageView: ImageView?, url: Any?) {
        if (imageView != null) {
            Glide.with(context).load(url).into(imageView)
        }
    }
}
