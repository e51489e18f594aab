package com.utils

import android.app.Activity
import android.graphics.Color
import android.view.WindowManager
import androidx.core.graphics.ColorUtils

object StatusBarUtil {
    /**
     * Tints the status bar with color, darkened by alpha (0 to 255; 0 keeps the colour as it is).
     */
    fun setColor(activity: Activity, color: Int, alpha: Int) {
        activity.window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        activity.window.statusBarColor = ColorUtils.blendARGB(color, Color.BLACK, alpha / 255f)
    }
}
