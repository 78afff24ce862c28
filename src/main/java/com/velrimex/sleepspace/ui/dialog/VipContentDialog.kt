/*
 * Shows a bottom sheet that offers VIP content. It has a close button and a join action. When the
 * builder has a webUrl, join routes to the web activity with that URL. Without one, join asks the
 * activity's ContentViewModel for the video's detail, dismisses the sheet, and lets the observed
 * result choose the route. Window setup matches the other sheets: the window is pinned to the
 * bottom, spans the full width, and has no decor padding.
 */
package com.velrimex.sleepspace.ui.dialog

import android.app.ActionBar
import android.app.Dialog
import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.WindowManager
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.velrimex.sleepspace.R
import com.velrimex.sleepspace.databinding.DialogVipContentBinding
import com.velrimex.sleepspace.util.Router
import com.velrimex.sleepspace.viewModel.ContentViewModel

class VipContentDialog private constructor(context: Context, themeResId: Int) :
    Dialog(context, themeResId) {

    /**
     * videoId is used only on the path where webUrl is null.
     */
    class Builder(private val context: FragmentActivity, private val videoId: Int, private val webUrl: String?) {

        fun build(): VipContentDialog {
            val dialog = VipContentDialog(context, R.style.ActionSheetDialogStyle)
            val vipContentBinding = DataBindingUtil.inflate<DialogVipContentBinding>(
                LayoutInflater.from(context),
                R.layout.dialog_vip_content,
                null,
                false
            )
            val layoutParams = ActionBar.LayoutParams(
                ActionBar.LayoutParams.MATCH_PARENT,
                ActionBar.LayoutParams.WRAP_CONTENT
            )
            dialog.addContentView(vipContentBinding.root, layoutParams)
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
            dialog.setContentView(vipContentBinding.root)
            dialog.setCancelable(true)
            vipContentBinding.closeButton.setOnClickListener { dialog.dismiss() }
            // When webUrl is set, the sheet stays open after navigating; only the loadVipContent
            // path dismisses it.
            vipContentBinding.joinVipText.setOnClickListener { v ->
                if (webUrl != null) {
                    Router.navigate("/app/webActivity", "webUrl", webUrl)
                } else {
                    loadVipContent(dialog)
                }
            }
            return dialog
        }

        private fun loadVipContent(dialog: Dialog) {
            // The view model is scoped to the activity, so it is the same ContentViewModel
            // instance the activity itself would get.
            val viewModel = ViewModelProviders.of(context).get(ContentViewModel::class.java)
            // The observer uses the activity as its lifecycle owner, so it keeps receiving the
            // result after the dialog is dismissed below.
            viewModel.loadVideoDetail(videoId).observe(context,
                Observer {
                    if (it.success) {
                        // A successful load opens the play detail page for the same videoId.
                        Router.navigate("/app/videoPlayDetail", "videoId", videoId)
                    } else {
                        // Only a failure with code 1002 navigates, using the exception's object as
                        // the page URL; other codes do nothing here.
                        when (it.mException?.code) {
                            1002 -> Router.navigate(
                                "/app/webActivity",
                                "webUrl",
                                it.mException!!.`object`.toString()
                            )
                        }
                    }
                })

            // Dismissal happens right after observation starts, without waiting for the result.
            dialog.dismiss()
        }
    }


}
