/*
 * Converts dp to pixels, rounded; e.g. 10 dp at density 2.75 gives 27.5 + 0.5, so 28.
 */
package com.utils

import android.content.res.Resources

object DensityHelper {
    fun dp2px(dp: Int): Int {
        return (dp * Resources.getSystem().displayMetrics.density + 0.5f).toInt()
    }
}
