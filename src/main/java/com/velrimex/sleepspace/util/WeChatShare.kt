/*
 * Wraps the WeChat open SDK for login authorization and for sharing images or web pages. Each
 * public call first goes through checkInstalled, which creates and registers the shared IWXAPI on
 * first use. When WeChat is missing it shows a toast and the call returns early, so api is set
 * before any sendReq. The share calls build a WXMediaMessage with a 50×50 PNG thumbnail, recycle
 * the bitmap they were given, and send the request to the given scene with a millisecond timestamp
 * as its transaction id.
 */
package com.velrimex.sleepspace.util

import android.content.Context
import android.graphics.Bitmap
import android.widget.Toast
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXImageObject
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory

/**
 * 微信登录以及图片、网页分享
 */
object WeChatShare {
    const val APP_ID = "YOUR_WECHAT_APP_ID"

    /**
     * Assigned by initApi; reading it before any public method has run throws
     * UninitializedPropertyAccessException.
     */
    lateinit var api: IWXAPI

    //微信分享对象
    private fun initApi(context: Context): IWXAPI {
        // The guard creates and registers the API once per process, and every later call reuses
        // it.
        if (!::api.isInitialized) {
            api = WXAPIFactory.createWXAPI(context, APP_ID, false)
            api.registerApp(APP_ID)
        }
        return api
    }

    fun shareLogin(context: Context) {
        if (!checkInstalled(context)) return
        val req = SendAuth.Req()
        // The scope asks for user-info authorization, and the state value is sent along with the
        // request.
        req.scope = "snsapi_userinfo"
        req.state = "1vs5s1d2e5m4x1s23nd18o1o9y0t1s1d2a3a2d4"
        api.sendReq(req)
    }

    fun shareImage(context: Context, bitmap: Bitmap, scene: Int) {
        if (!checkInstalled(context)) return
        val imageObject = WXImageObject(bitmap)
        val mediaMessage = WXMediaMessage()
        mediaMessage.mediaObject = imageObject
        // The thumbnail is scaled to 50×50 and PNG-encoded. The passed bitmap is recycled straight
        // after, so callers must not draw it again.
        val compressedBitmap = Bitmap.createScaledBitmap(bitmap, 50, 50, true)
        bitmap.recycle()
        mediaMessage.thumbData = BitmapUtils.toPngBytes(compressedBitmap, true)
        val req = SendMessageToWX.Req()
        // The current time in milliseconds serves as the transaction id that tells requests apart.
        req.transaction = System.currentTimeMillis().toString()
        req.message = mediaMessage
        req.scene = scene
        api.sendReq(req)
    }

    fun shareWebPage(context: Context, url: String, title: String, description: String, img: Bitmap, scene: Int) {
        if (!checkInstalled(context)) return
        val webPage = WXWebpageObject()
        webPage.webpageUrl = url
        val mediaMessage = WXMediaMessage(webPage)
        mediaMessage.title = title
        mediaMessage.description = description
        // Same thumbnail handling as in shareImage; img is recycled, so callers must not reuse it.
        val compressedBitmap = Bitmap.createScaledBitmap(img, 50, 50, true)
        img.recycle()
        mediaMessage.thumbData = BitmapUtils.toPngBytes(compressedBitmap, true)
        val req = SendMessageToWX.Req()
        req.transaction = System.currentTimeMillis().toString()
        req.message = mediaMessage
        req.scene = scene
        api.sendReq(req)
    }

    private fun checkInstalled(context: Context): Boolean {
        initApi(context)
        if (!api.isWXAppInstalled) {
            Toast.makeText(context, "请先安装微信应用", Toast.LENGTH_SHORT).show()
            return false
        }
        return true
    }

    /**
     * shareType stays 1 and scene stays 0, because nothing in this object assigns either of them.
     */
    private var shareType = 1
    fun getShareType(): Int {
        return shareType
    }

    private var scene = 0
    fun getScene(): Int {
        return scene
    }
}
