/*
 * Shows msg as a short toast.
 */
package com.utils

import android.content.Context
import android.widget.Toast

object ToastHelper {
    fun shortToast(context: Context, msg: String?) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show()
    }
}
