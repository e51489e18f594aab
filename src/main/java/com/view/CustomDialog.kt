/*
 * A titleless dialog sized to screen width and content height; views and clicks are reached by id.
 */
package com.view

import android.app.Dialog
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.view.Window

/**
 * A dialog showing the given layout, full width.
 */
class CustomDialog(context: Context, layout: Int) : Dialog(context) {

    init {
        // Must run before setContentView, which otherwise makes the title feature request throw.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(layout)
        window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    fun setGravity(gravity: Int) {
        window?.setGravity(gravity)
    }

    fun getView(id: Int): View? {
        return findViewById(id)
    }

    /**
     * Does nothing when the layout has no view with that id.
     */
    fun setOnItemClickListener(id: Int, listener: View.OnClickListener) {
        findViewById<View>(id)?.setOnClickListener(listener)
    }
}
