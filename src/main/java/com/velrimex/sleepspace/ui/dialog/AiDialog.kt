/*
 * Builds a full-screen dialog that shows one image. The constructor is private, so the nested
 * Builder is the only way to create one, and build returns the dialog without showing it.
 */
package com.velrimex.sleepspace.ui.dialog

import android.app.ActionBar
import android.app.Dialog
import android.content.Context
import android.view.LayoutInflater
import androidx.databinding.DataBindingUtil
import com.velrimex.sleepspace.R
import com.velrimex.sleepspace.databinding.DialogAiBinding
import com.velrimex.sleepspace.util.ImageLoader

class AiDialog private constructor(context: Context, themeResId: Int) : Dialog(context, themeResId) {

    class Builder(private val mContext: Context) {

        fun build(): AiDialog {
            /*通过Builder来创建Dialog*/

            val dialog = AiDialog(mContext, R.style.ai_dialog)
            val binding = DataBindingUtil.inflate<DialogAiBinding>(
                LayoutInflater.from(mContext), R.layout.dialog_ai,
                null, false
            )
            dialog.addContentView(binding.root, ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT))
            dialog.setContentView(binding.root)
            dialog.setCanceledOnTouchOutside(true)
            // The null-safe call skips sizing if there is no window; otherwise the window matches
            // the parent in both directions instead of wrapping the inflated content.
            dialog.window?.setLayout(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT)
            // This is set after the touch-outside flag, so the back key does not cancel the
            // dialog.
            dialog.setCancelable(false)

            ImageLoader.loadById(R.drawable.webwxgetmsgimg, binding.aiImage)

            return dialog
        }

    }
}
