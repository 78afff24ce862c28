/*
 * Reuses the share sheet layout as a single-option WeChat login prompt at the bottom of the
 * screen. The builder applies the same window setup as the share dialogs, then hides the second
 * option and relabels the first. Tapping the remaining option calls WeChatShare.shareLogin and
 * then dismisses the sheet.
 */
package com.velrimex.sleepspace.ui.dialog

import android.app.ActionBar
import android.app.Dialog
import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.FragmentActivity
import com.velrimex.sleepspace.R
import com.velrimex.sleepspace.databinding.DialogShareBinding
import com.velrimex.sleepspace.util.WeChatShare

class WeChatLoginDialog private constructor(context: Context, themeResId: Int) :
    Dialog(context, themeResId) {

    class Builder(private val context: FragmentActivity) {

        fun build(): WeChatLoginDialog {
            // Only this builder creates instances, because the constructor is private, and the
            // dialog is returned unshown.
            val dialog = WeChatLoginDialog(context, R.style.ActionSheetDialogStyle)
            val shareBinding = DataBindingUtil.inflate<DialogShareBinding>(
                LayoutInflater.from(context), R.layout.dialog_share,
                null, false
            )
            val layoutParams = ActionBar.LayoutParams(
                ActionBar.LayoutParams.MATCH_PARENT,
                ActionBar.LayoutParams.WRAP_CONTENT
            )
            dialog.addContentView(shareBinding.root, layoutParams)
            // 获取Dialog的窗体
            val dialogWindow = dialog.window
            if (dialogWindow != null) {
                // 设置Dialog从窗体底部弹出
                val lp = dialogWindow.attributes
                if (lp != null) {
                    lp.gravity = Gravity.BOTTOM
                    lp.width = WindowManager.LayoutParams.MATCH_PARENT
                    dialogWindow.decorView.setPadding(0, 0, 0, 0)
                    dialogWindow.attributes = lp
                }
            }
            dialog.setContentView(shareBinding.root)
            dialog.setCancelable(true)
            // GONE removes the second option from the layout entirely, so the remaining option
            // takes no extra space.
            shareBinding.enjoy2.visibility = View.GONE
            // The label is set in code, so the layout's own share text is replaced only in this
            // dialog.
            shareBinding.WChatText.text = "微信登录"
            shareBinding.enjoy1Layout.setOnClickListener { v ->
                WeChatShare.shareLogin(context)
                dialog.dismiss()
            }

            return dialog
        }
    }
}
