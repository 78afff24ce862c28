/*
 * Receives WeChat SDK callbacks for login and share requests and turns them into toasts, an event
 * and stored preferences. Each intent, whether from launch, a new intent or an activity result,
 * goes to the IWXAPI instance, which calls back onReq or onResp on this activity. onResp finishes
 * the activity after handling a response, and onNewIntent finishes it after handing the intent
 * over.
 */
package com.velrimex.sleepspace.wxapi

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.util.Log
import com.google.gson.Gson
import com.velrimex.architecture.app.ToastUtils
import com.velrimex.architecture.message.MessagePair
import com.velrimex.sleepspace.util.PreferencesStore
import com.velrimex.sleepspace.util.WeChatShare
import com.tencent.mm.opensdk.constants.ConstantsAPI
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import org.greenrobot.eventbus.EventBus

class WXEntryActivity : Activity(), IWXAPIEventHandler {

    lateinit var authResp: SendAuth.Resp
    lateinit var wxApi: IWXAPI
    // response type of an auth (login) request; any other type is treated as a share
    private val sendAuthType = ConstantsAPI.COMMAND_SENDAUTH

    override fun onCreate(savedInstanceState: Bundle?) {
        // wxApi is created and registered here, before any handleIntent call, because reading the
        // lateinit field earlier would throw.
        wxApi = WXAPIFactory.createWXAPI(this, WeChatShare.APP_ID, false)
        wxApi.registerApp(WeChatShare.APP_ID)
        wxApi.handleIntent(intent, this)
        super.onCreate(savedInstanceState)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        wxApi.handleIntent(data, this)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        setIntent(intent)
        wxApi.handleIntent(intent, this)
        // Finishes even if handleIntent produced no response callback.
        finish()
    }

    override fun onReq(baseReq: BaseReq) {
        // Incoming requests are only logged as JSON.
        Log.e("baseReq", Gson().toJson(baseReq))
    }

    override fun onResp(baseResp: BaseResp) {
        // A successful login and any unlisted error code leave this empty, and then no toast is
        // shown.
        var result = ""
        if (baseResp.type == sendAuthType) {
            // Auth-type responses carry the login code, which is read below through SendAuth.Resp.
            authResp = baseResp as SendAuth.Resp
            when (authResp.errCode) {
                BaseResp.ErrCode.ERR_USER_CANCEL -> result = "用户取消登录"
                BaseResp.ErrCode.ERR_AUTH_DENIED -> result = "用户拒绝授权"
                BaseResp.ErrCode.ERR_OK -> {
                    // On success the auth code is posted as a bindWx event, then stored under
                    // WX_CODE along with a true WX_PUSH flag.
                    EventBus.getDefault().post(MessagePair("bindWx", authResp.code))
                    PreferencesStore.put("WX_CODE", authResp.code)
                    PreferencesStore.put("WX_PUSH", true)
                }
            }
        } else {
            when (baseResp.errCode) {
                BaseResp.ErrCode.ERR_USER_CANCEL -> result = "分享取消"
                BaseResp.ErrCode.ERR_AUTH_DENIED -> result = "分享拒绝"
                BaseResp.ErrCode.ERR_OK -> result = "分享成功"
            }
        }
        if (result.isNotEmpty()) ToastUtils.showShort(result)
        finish()
    }
}
