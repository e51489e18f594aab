/*
 * Records the display width in pixels once, when constructed.
 */
package com.utils

import android.content.Context

class ScreenUtility(context: Context) {
    val screenWidth: Int = context.resources.displayMetrics.widthPixels
}
