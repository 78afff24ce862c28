/*
 * Hosts an AgentWeb page inside the activity's container, loading the "webUrl" extra or a default
 * address, moved onto ApiConfig.pageUrl when that is set and the address is an app page. A chrome
 * client copies the page title to the toolbar. A web client writes the stored token into app pages
 * and calls the page's resetData after each load. Pages reach AndroidInterface to start an AI
 * programme, which shows a dialog, loads data via the view model and, after five seconds, may open
 * the AI screen before closing this activity. The lifecycle overrides forward to agentWeb, so they
 * rely on onContentReady having created it.
 */
package com.velrimex.sleepspace.ui.activity

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.KeyEvent
import android.view.View
import android.webkit.JavascriptInterface
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.widget.LinearLayout
import androidx.lifecycle.Observer
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.just.agentweb.AgentWeb
import com.just.agentweb.DefaultWebClient
import com.just.agentweb.WebChromeClient
import com.just.agentweb.WebViewClient
import com.velrimex.architecture.app.SharedData
import com.velrimex.architecture.app.ToastUtils
import com.velrimex.sleepspace.R
import com.velrimex.sleepspace.bean.AidProgrammeHistoryBean
import com.velrimex.sleepspace.config.ApiConfig
import com.velrimex.sleepspace.databinding.ActivityWebBinding
import com.velrimex.sleepspace.net.entity.Data
import com.velrimex.sleepspace.ui.base.BaseUIActivity
import com.velrimex.sleepspace.ui.dialog.AiDialog
import com.velrimex.sleepspace.util.logDebug
import com.velrimex.sleepspace.util.Router
import com.velrimex.sleepspace.viewModel.WebViewModel

class WebActivity : BaseUIActivity<WebViewModel, ActivityWebBinding>() {
    /**
     * Null until onContentReady runs; onKeyDown falls back to default handling while it is null.
     */
    private var agentWeb: AgentWeb? = null
    @JvmField
    @Autowired
    var mTitle: String? = ""
    private var url = ""
    private val defaultUrl = "https://webapp.example/h5/Abutus"
    /** The hosts of the app's own pages: the links the app opens and the server's answers use them all. */
    private val appHosts = listOf("webapp.example", "app.example", "app-portal.example", "sleepapp.example")

    override fun onCreate(savedInstanceState: Bundle?) {
        setContentView(R.layout.activity_web)
        addBackButton()
        super.onCreate(savedInstanceState)
    }

    override fun onContentReady() {
        // A missing "webUrl" extra falls back to defaultUrl.
        url = intent.getStringExtra("webUrl")?: defaultUrl
        // The exchange-code button appears only on the app's non-member centre page, whichever of
        // the app's hosts names it.
        if (isAppPage(url) && Uri.parse(url).path == "/h5/NonMemberCenter"){
            addRightTextButton("兑换会员码",R.id.topbar_right1,OpenExchangeCodeListener)
        }

        // The page actually loaded is pageAddress(url), which can differ from url; the
        // exchange-button check above uses the original url.
        agentWeb = AgentWeb.with(this)
                .setAgentWebParent(binding.webContainer, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT))
                .useDefaultIndicator()
                .setWebChromeClient(chromeClient)
                .setWebViewClient(webClient)
                .setMainFrameErrorView(R.layout.agentweb_error_page, -1)
                .setSecurityType(AgentWeb.SecurityType.STRICT_CHECK)
                .setOpenOtherPageWays(DefaultWebClient.OpenOtherPageWays.ASK)
                .interceptUnkownUrl()
                .createAgentWeb()
                .ready()
                .go(pageAddress(url))
        // Pages call into AndroidInterface through the JavaScript global named "android".
        agentWeb!!.jsInterfaceHolder.addJavaObject("android", AndroidInterface(agentWeb!!, this))
        super.onContentReady()
    }

    private val chromeClient: WebChromeClient = object : WebChromeClient() {
        override fun onReceivedTitle(view: WebView, title: String) {
            super.onReceivedTitle(view, title)
            // When the page reports exactly this fixed title, the localized aiHelp string is shown
            // instead; any other title appears unchanged.
            if (title == "AL助眠"){
                this@WebActivity.title = getString(R.string.aiHelp)
            }else
                this@WebActivity.title = title
        }
    }
    private val payDomain = "wx.tenpay.com"
    private val secureMode = true
    private val webClient: WebViewClient = object : WebViewClient() {
        override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
            Log.i("Info", "BaseWebActivity shouldOverrideUrlLoading coverUrl 2:${request!!.url}")
            return super.shouldOverrideUrlLoading(view, request)
        }

        override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
            Log.i("Info", "BaseWebActivity onPageStarted coverUrl:$url")
            super.onPageStarted(view, url, favicon)
        }

        override fun onPageFinished(view: WebView?, url: String?) {
            // The token is written only into the app's own pages (isAppPage). resetData runs after
            // every page load, whatever its host.
            if (isAppPage(url)) {
                // Sets the value of the page element with id "token" through jQuery, so the script
                // relies on the page defining $.
                agentWeb?.jsAccessEntrace!!.quickCallJs("\$('#token').val('${SharedData.token}')")
            }
            // In page JavaScript, the bare `name` resolves to window.name.
            agentWeb?.jsAccessEntrace!!.quickCallJs("resetData(name)")
            super.onPageFinished(view, url)
        }
    }

    /**
     * True for any URL starting with ApiConfig.pageUrl, or for an https URL whose host matches any
     * entry of appHosts, ignoring case. An http URL with the same host is false unless it matches
     * the pageUrl prefix, and null is false.
     */
    private fun isAppPage(pageUrl: String?): Boolean {
        if (pageUrl == null) return false
        if (ApiConfig.pageUrl != null && pageUrl.startsWith(ApiConfig.pageUrl)) return true
        val uri = Uri.parse(pageUrl)
        return "https".equals(uri.scheme, ignoreCase = true) && appHosts.any { it.equals(uri.host, ignoreCase = true) }
    }

    /** An app page's address: from ApiConfig.pageUrl, by path, when that is set. */
    private fun pageAddress(page: String) = if (ApiConfig.pageUrl != null && isAppPage(page))
        ApiConfig.pageUrl + page.substringAfter("://").substringAfter('/', "") else page
    /**
     * 回退键监听
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        val web: AgentWeb = agentWeb?: return super.onKeyDown(keyCode, event)
        //事件交给WebView处理
        return if (web.handleKeyEvent(keyCode, event)) true else super.onKeyDown(keyCode, event)
    }

    override fun onPause() {
        agentWeb!!.webLifeCycle.onPause()
        super.onPause()
    }

    override fun onResume() {
        agentWeb!!.webLifeCycle.onResume()
        super.onResume()
    }

    override fun onDestroy() {
        super.onDestroy()
        // The web view is torn down after the activity's own onDestroy has run.
        agentWeb!!.webLifeCycle.onDestroy()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        Log.i("Info", "onResult:$requestCode onResult:$resultCode")
        super.onActivityResult(requestCode, resultCode, data)
    }

    inner class AndroidInterface(private val agent: AgentWeb, private val context: Context) {
        /**
         * JavaScript interface methods run on a WebView background thread, so the work is posted
         * to the main looper.
         */
        private val handler = Handler(Looper.getMainLooper())
        @JavascriptInterface
        fun beginAIAnimation(contentId: Int) {
            handler.post {
                Log.i("Info", "main Thread:" + Thread.currentThread())
                loadAiProgramme(contentId)
            }
            // Logs the bridge thread, while the posted block logs the main thread.
            Log.i("Info", "Thread2:" + Thread.currentThread())
        }
    }

    /**
     * Shows the dialog, then stores the result only if the response succeeds with non-null mData.
     * Five seconds later it navigates to the AI screen only if data is set, and it dismisses and
     * finishes either way. A response arriving after 5000 ms leaves data null at that check, so no
     * navigation happens.
     */
    fun loadAiProgramme(contentId: Int) {
        val dialog = AiDialog.Builder(this).build()
        dialog.show()
        var data:AidProgrammeHistoryBean? = null
        viewModel.loadAidProgrammeBean(contentId).observe(this, Observer<Data<AidProgrammeHistoryBean>> {
            if (it.success) {
                if (it.mData != null) {
                    data = it.mData
                } else ToastUtils.showLong(getString(R.string.returnErrorMsg))
            } else {
                // On failure the dialog is closed at once, but the delayed block still finishes
                // the activity.
                ToastUtils.showLong(it.mException?.messageError)
                dialog.dismiss()
            }
        })
        binding.webContainer.postDelayed({
            if (data != null) {
                data?.contentId = contentId
                logDebug("data==${data?.iconMap?.icon1}")
                Router.navigate("/app/ai","aiData",data)
            }
            dialog.dismiss()
            finish()
        },5000)
    }

    /**
     * A stateless singleton, like the listener in VipPrivilegesActivity.
     */
    private object OpenExchangeCodeListener : View.OnClickListener {
        override fun onClick(v: View?) {
            Router.navigate("/app/exchangeCode")
        }
    }
}
