package com.utils

import android.app.ProgressDialog
import android.content.Context

/**
 * One progress dialog at a time: showing a new one closes the last.
 */
object ProgressDialogHelper {

    private var progressDialog: ProgressDialog? = null

    fun showProgressDialog(context: Context, message: String) {
        cancelProgressDialog()
        progressDialog = ProgressDialog.show(context, "", message)
    }

    fun cancelProgressDialog() {
        progressDialog?.dismiss()
        progressDialog = null
    }
}
