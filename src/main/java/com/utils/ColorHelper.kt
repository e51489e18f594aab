/*
 * Reads a colour resource as an ARGB int, via ContextCompat.
 */
package com.utils

import android.content.Context
import androidx.core.content.ContextCompat

object ColorHelper {
    fun getColor(context: Context, colorId: Int): Int {
        return ContextCompat.getColor(context, colorId)
    }
}
