package com.view

import android.content.Context
import android.util.AttributeSet
import android.view.WindowManager
import android.widget.TextView

/**
 * A one-line text that scrolls in from the right edge of the screen and out at the left, over and over.
 */
class MyTextView(context: Context, attrs: AttributeSet?) : TextView(context, attrs), Runnable {

    private var screenWidth = 0

    private var textWidth = 0f

    private var step = 0f

    fun init(windowManager: WindowManager) {
        screenWidth = windowManager.defaultDisplay.width
        textWidth = paint.measureText(text.toString())
        step = 0f
    }

    fun startScroll() {
        removeCallbacks(this)
        post(this)
    }

    override fun run() {
        step += 2
        if (step > screenWidth + textWidth) {
            step = 0f
        }
        scrollTo((step - screenWidth).toInt(), 0)
        postDelayed(this, 30)
    }
}
