package com.velrimex.sleepspace.util

import android.app.Dialog
import android.content.Context

import com.velrimex.sleepspace.R

/**
 * Only one dialog reference is kept. Each showLoading dismisses the one before and replaces it,
 * so dismiss reaches the dialog that is showing.
 */
object LoadingHelper {
    private var loadDialog: Dialog? = null
    private var loadgifDialog: Dialog? = null

    /** 显示等待动画 */
    fun showLoading(context: Context, cancelable: Boolean) {
        // A new dialog is built on every call.
        dismiss()
        loadDialog = Dialog(context, R.style.progress_dialog)
        loadDialog!!.setContentView(R.layout.dialoh_layout_loading)
        loadDialog!!.setCancelable(cancelable)
        if (!loadDialog!!.isShowing) {
            loadDialog!!.show()
        }
    }

    fun showLoading(context: Context) {
        showLoading(context, true)
    }



    fun dismiss() {
        if (null != loadDialog) {
            if (loadDialog!!.isShowing) {
                loadDialog!!.dismiss()
                loadDialog!!.cancel()
            }
        }
        if (null != loadgifDialog) {
            if (loadgifDialog!!.isShowing) {
                loadgifDialog!!.dismiss()
                loadgifDialog!!.cancel()
            }
        }
    }
}
