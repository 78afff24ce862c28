/*
 * Checks WebActivity's pages against a local SleepServer. The tests cover which URL is loaded,
 * which pages get the login token injected by script, the JavaScript interface registered under
 * the name android, and the back key going back in the page before closing the screen. They also
 * cover the AI sleep programme that WebActivity hands on to AiSetActivity. ScriptsWebView is
 * registered as the WebView shadow for the class; it reports a successful load for every page and
 * records every script passed to evaluateJavascript, so the tests compare the full list of
 * scripts. Pages are opened through util.Router so the Intent is the app's own.
 */
package com.velrimex.sleepspace.ui

import android.content.Intent
import android.os.Looper
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.webkit.ValueCallback
import android.webkit.WebView
import androidx.recyclerview.widget.RecyclerView
import com.velrimex.architecture.app.SharedData
import com.velrimex.sleepspace.R
import com.velrimex.sleepspace.StartApp
import com.velrimex.sleepspace.TestApp
import com.velrimex.sleepspace.bean.AidProgrammeHistoryBean
import com.velrimex.sleepspace.config.ApiConfig
import com.velrimex.sleepspace.ui.activity.AiSetActivity
import com.velrimex.sleepspace.ui.activity.WebActivity
import com.velrimex.sleepspace.ui.dialog.AiDialog
import com.velrimex.sleepspace.ui.fragment.MainFragment
import com.velrimex.sleepspace.ui.fragment.MineFragment
import com.velrimex.sleepspace.ui.dialog.VipContentDialog
import com.velrimex.sleepspace.util.Router
import com.velrimex.sleepspace.viewModel.UserInfoViewModel
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.ShadowWebView
import sleepserver.SleepServer
import java.time.Duration

/** Issue 12: WebActivity's pages and the AI sleep programme they start. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [WebPagesTest.ScriptsWebView::class])
class WebPagesTest {
    private lateinit var server: SleepServer
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun startServer() {
        server = TestApp.startServer()
    }

    @After
    fun stopServer() {
        TestApp.stop(server)
    }

    @Test
    fun anAppPageLoadsFromThisMachineWithTheTokenAndTheAndroidObjectAndBackGoesBackInThePageFirst() {
        val token = TestApp.login(server, "13800000001")
        val main = StartApp.walkIn { _, _ -> }
        TestApp.settle()
        while (shadowOf(app).nextStartedActivity != null) Unit
        val mine = main.supportFragmentManager.fragments.first { it is MainFragment }.childFragmentManager.fragments.first { it is MineFragment }
        val menu = mine.requireView().findViewById<RecyclerView>(R.id.recyclerView)!!.getChildAt(2).findViewById<RecyclerView>(R.id.recyclerView)!!
        menu.getChildAt(2).performClick() // 睡眠量表
        val web = Robolectric.buildActivity(WebActivity::class.java, TestApp.started(WebActivity::class.java)).setup().get()
        val page = webView(web)

        // The app page is loaded from the local server's root plus the page path.
        assertEquals(server.rootUrl() + "h5/SleepScale", shadowOf(page).lastLoadedUrl)
        // The page is fetched over HTTP to check that it has the token input the injected script
        // fills.
        val html = OkHttpClient().newCall(Request.Builder().url(shadowOf(page).lastLoadedUrl).build()).execute().body()!!.string()
        assertTrue(html.contains("id=\"token\""))
        assertTrue(shadowOf(page).getJavascriptInterface("android") is WebActivity.AndroidInterface)
        // Runs the page-load callbacks posted during the load, so the scripts have run before they
        // are compared.
        shadowOf(Looper.getMainLooper()).idle()
        // The token is set first, then resetData is called, and the list order checks that
        // sequence.
        assertEquals(listOf("\$('#token').val('$token')", "resetData(name)"), Shadow.extract<ScriptsWebView>(page).scripts)
        assertNull(web.findViewById(R.id.topbar_right1)) // the exchange button is the non-member page's

        // No real history exists, so canGoBack is set directly. With true, back calls goBack and
        // keeps the activity open.
        shadowOf(page).setCanGoBack(true)
        pressBack(web)
        assertEquals(1, shadowOf(page).goBackInvocations)
        assertFalse(web.isFinishing)
        shadowOf(page).setCanGoBack(false)
        // With no history left, back finishes the activity.
        pressBack(web)
        assertTrue(web.isFinishing)
    }

    @Test
    fun withoutTheSettingAppPagesLoadFromTheirOwnHostAndOnlyTheyGetTheToken() {
        // The token and the page URL setting are set directly, without a server login, so pages
        // keep their own host.
        SharedData.token = "a-token"
        ApiConfig.pageUrl = null

        val own = webView(webPage("https://sleepapp.example/h5/CommonProblem"))
        val other = webView(webPage("https://shop.example.com/item"))
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals("https://sleepapp.example/h5/CommonProblem", shadowOf(own).lastLoadedUrl)
        // The app's own host gets the token script before resetData.
        assertEquals(listOf("\$('#token').val('a-token')", "resetData(name)"), Shadow.extract<ScriptsWebView>(own).scripts)
        assertEquals("https://shop.example.com/item", shadowOf(other).lastLoadedUrl)
        // Another host gets only resetData, with no token script.
        assertEquals(listOf("resetData(name)"), Shadow.extract<ScriptsWebView>(other).scripts)
    }

    @Test
    fun theAiSleepingPageSetsAProgrammeThroughAiSetActivity() {
        TestApp.login(server, "13800000001")
        val ai = aiSetFor(1)

        // Programme 1 is within this user's level, so setting it is expected to succeed.
        assertEquals("7天放松入睡方案", ai.programme!!.programName)
        // The list shows one row per period of the programme.
        assertEquals(ai.programme!!.periodList!!.size, ai.findViewById<RecyclerView>(R.id.recyclerView)!!.adapter!!.itemCount)
        ai.findViewById<View>(R.id.setView)!!.performClick()
        TestApp.waitUntil { ai.isFinishing }

        assertEquals("设置成功", ShadowToast.getTextOfLatestToast())
        // Home data reloaded from the server shows that the programme was stored.
        val home = TestApp.await(UserInfoViewModel(app).loadHomeData(true)).mData!!
        assertEquals("7天放松入睡方案", home.programmeMap!!.programName)
    }

    @Test
    fun aProgrammeAboveTheUsersLevelOpensTheVipDialogWithTheServersPurchasePage() {
        TestApp.login(server, "13800000001")
        // Programme 2 is above this user's level.
        val ai = aiSetFor(2)

        ai.findViewById<View>(R.id.setView)!!.performClick()
        TestApp.waitUntil { ShadowDialog.getLatestDialog() is VipContentDialog }
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.joinVipText)!!.performClick()

        // Joining from the dialog leaves AiSetActivity open and starts WebActivity with the
        // purchase URL.
        assertFalse(ai.isFinishing)
        assertEquals("https://webapp.example/h5/NonMemberCenter", TestApp.started(WebActivity::class.java).getStringExtra("webUrl"))
    }

    /**
     * Opens the AISleeping page as Home does, chooses a programme there as the page's button does (on
     * the page's own thread), and opens AiSetActivity with what WebActivity hands on after its 5 s.
     */
    private fun aiSetFor(programmeId: Int): AiSetActivity {
        val web = webPage("https://app.example/h5/AISleeping")
        val android = shadowOf(webView(web)).getJavascriptInterface("android") as WebActivity.AndroidInterface
        // The interface is called from another thread, as a page script would call it. The join
        // makes the call return before the looper runs what it posted.
        Thread { android.beginAIAnimation(programmeId) }.apply { start() }.join()
        // Runs the posted work so that the AI dialog shows.
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(ShadowDialog.getLatestDialog() is AiDialog && ShadowDialog.getLatestDialog().isShowing)
        TestApp.settle(2000) // AISleep/queryAidProgramme answers
        // Advances the main looper 5 s, the delay after which WebActivity finishes and starts
        // AiSetActivity.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5000))
        assertTrue(web.isFinishing)
        val intent = TestApp.started(AiSetActivity::class.java)
        // The programme chosen in the page is passed on as the parcelable aiData, and its
        // contentId is the id that was chosen.
        assertEquals(programmeId, intent.getParcelableExtra<AidProgrammeHistoryBean>("aiData")!!.contentId)
        return Robolectric.buildActivity(AiSetActivity::class.java, intent).setup().get()
    }

    /** WebActivity with the Intent util.Router makes for /app/webActivity. */
    private fun webPage(url: String): WebActivity {
        Thread.sleep(1300) // util.Router drops the same path within 1200 ms
        // Empties the queue of earlier Intents, so the queue holds only the one navigate starts.
        while (shadowOf(app).nextStartedActivity != null) Unit
        Router.navigate("/app/webActivity", "webUrl", url)
        return Robolectric.buildActivity(WebActivity::class.java, TestApp.started(WebActivity::class.java)).setup().get()
    }

    private fun pressBack(activity: WebActivity) {
        // Both down and up are sent, because an activity acts on the back key when its up event
        // arrives.
        activity.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
        activity.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK))
    }

    /**
     * single() fails if the window holds no WebView or more than one.
     */
    private fun webView(activity: WebActivity): WebView = webViews(activity.window.decorView).single()

    /**
     * Depth-first search of the view tree for WebViews.
     */
    private fun webViews(view: View): List<WebView> = when (view) {
        is WebView -> listOf(view)
        is ViewGroup -> (0 until view.childCount).flatMap { webViews(view.getChildAt(it)) }
        else -> emptyList()
    }


    /**
     * Robolectric's WebView whose pages load (it calls the clients as a loaded page does) and which
     * keeps every script the app runs in them (Robolectric's keeps only the last).
     */
    @Implements(WebView::class)
    class ScriptsWebView : ShadowWebView() {
        /**
         * Each WebView has its own list, which grows with every script and is never cleared.
         */
        val scripts = mutableListOf<String>()

        init {
            // Runs for every new WebView shadow, so every loadUrl in these tests is reported to
            // the app's clients as a successful page load.
            performSuccessfulPageLoadClientCallbacks()
        }

        @Implementation
        override fun evaluateJavascript(script: String, callback: ValueCallback<String>?) {
            scripts.add(script)
            // super is still called, so Robolectric's own record of the last script and the
            // callback keep working.
            super.evaluateJavascript(script, callback)
        }
    }
}
