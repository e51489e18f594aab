/*
 * Writes info-level log lines through android.util.Log.
 */
package com.utils

import android.util.Log

object LogHelper {
    fun i(tag: String, msg: String) {
        Log.i(tag, msg)
    }
}
