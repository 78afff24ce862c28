/*
 * Builds a full-width share sheet pinned to the bottom of the screen from the dialog_share layout,
 * and wires its two tap targets to WeChatShare. ImageShareBuilder shares a bitmap it is given.
 * Builder shares a web page whose link, title and text come from a ShareBean. Its thumbnail starts
 * as a bundled image resource and is replaced by the downloaded logo if that download succeeds.
 * Both builders inflate the layout, attach it, set up the window, register handlers that share and
 * then dismiss, and return the dialog without showing it.
 */
package com.velrimex.sleepspace.ui.dialog

import android.app.ActionBar
import android.app.Dialog
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.view.Gravity
import android.view.LayoutInflater
import android.view.WindowManager
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.FragmentActivity
import com.velrimex.sleepspace.R
import com.velrimex.sleepspace.bean.ShareBean
import com.velrimex.sleepspace.databinding.DialogShareBinding
import com.velrimex.sleepspace.util.BitmapCallback
import com.velrimex.sleepspace.util.BitmapDownloader
import com.velrimex.sleepspace.util.LoadingHelper
import com.velrimex.sleepspace.util.WeChatShare

/**
 * The constructor is private, so only the nested builders in this class create instances, each
 * with the ActionSheetDialogStyle theme.
 */
class ShareDialog private constructor(context: Context, themeResId: Int) :
    Dialog(context, themeResId) {

    /**
     * The bitmap may be passed as null, but it must be non-null by the time either option is
     * tapped, because both handlers unwrap it with !!.
     */
    class ImageShareBuilder(private val context: FragmentActivity, private val bitmap: Bitmap?) {

        fun build(): ShareDialog {
            val dialog = ShareDialog(context, R.style.ActionSheetDialogStyle)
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
                    // Clearing the decor view's padding, together with BOTTOM gravity and
                    // MATCH_PARENT width, lets the sheet reach both side edges of the screen.
                    dialogWindow.decorView.setPadding(0, 0, 0, 0)
                    // The attributes object is assigned back to the window so the gravity and
                    // width changes are applied.
                    dialogWindow.attributes = lp
                }
            }
            dialog.setContentView(shareBinding.root)
            dialog.setCancelable(true)
            // The two options differ only in the scene value passed to WeChatShare, taken from
            // getScene() here and getShareType() below; each dismisses after sharing.
            shareBinding.enjoy1Layout.setOnClickListener { v ->
                WeChatShare.shareImage(context,bitmap!!,WeChatShare.getScene())
                dialog.dismiss()
            }
            shareBinding.enjoy2.setOnClickListener { v ->
                WeChatShare.shareImage(context,bitmap!!,WeChatShare.getShareType())
                dialog.dismiss()
            }
            return dialog
        }


    }


    /**
     * If shareBean is null, title, content, logo and link keep their initial values and are passed
     * to WeChatShare and the downloader unchanged.
     */
    class Builder(private val context: FragmentActivity, private val imageRes: Int, private val shareBean: ShareBean?) {
        private var title = ""
        private var content = ""
        private var logo = ""
        private var link = ""
        /**
         * Handlers read this field when tapped, not when built, so a logo that finished
         * downloading before the tap is the one that is shared.
         */
        private lateinit var mBitmap: Bitmap
        fun build(): ShareDialog {
            val dialog = ShareDialog(context, R.style.ActionSheetDialogStyle)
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
            // Decoding the bundled image first means the handlers always have a thumbnail, even if
            // the logo download fails or has not finished.
            mBitmap = BitmapFactory.decodeResource(context.resources, imageRes)

            if(shareBean!=null){
                // When a bean is given, all four relay fields must be non-null, because each is
                // unwrapped with !!.
                logo = shareBean.relayLogo!!
                // The inviter id is appended as a query string, for example relayLink "page" with
                // inviterId 7 gives "page?inviterId=7".
                link = shareBean.relayLink!! + "?inviterId=" + shareBean.inviterId
                content = shareBean.relayContent!!
                title = shareBean.relayTitle!!
            }
            shareBinding.enjoy1Layout.setOnClickListener { v ->
                WeChatShare.shareWebPage(context,link,title,content,mBitmap,WeChatShare.getScene())
                dialog.dismiss()
            }
            shareBinding.enjoy2.setOnClickListener { v ->
                WeChatShare.shareWebPage(context,link,title,content,mBitmap,WeChatShare.getShareType())
                dialog.dismiss()
            }
            val bitmapDownloader = BitmapDownloader()

            // 下载logo，成功后替换默认的分享图片
            bitmapDownloader.download(
                context,
                logo,
                object : BitmapCallback {
                    // On success the default thumbnail is replaced, and the callback requires a
                    // non-null bitmap. Both outcomes dismiss LoadingHelper.
                    override fun onBitmapLoaded(bitmap: Bitmap?) {
                        this@Builder.mBitmap = bitmap!!
                        LoadingHelper.dismiss()

                    }
                    override fun onLoadFailed(message: String?) {

                        LoadingHelper.dismiss()

                    }
                })
            return dialog
        }
    }
}
