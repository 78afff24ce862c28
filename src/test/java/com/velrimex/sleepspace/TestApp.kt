/*
 * Helpers shared by the Robolectric tests. startServer and stop bracket each test. Between them
 * they clear, by reflection, the singletons that would otherwise carry one test's database, token,
 * WeChat API, event bus or ARouter setup into the next test in the same JVM. launch and login
 * bring the app to a known state. waitUntil, settle and await pump the main looper in real time,
 * because answers arrive from network threads and are posted there. views, binding and started
 * locate what a screen shows or starts, and serverAnswer asks the server directly.
 */
package com.velrimex.sleepspace

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.LiveData
import com.alibaba.android.arouter.core.LogisticsCenter
import com.alibaba.android.arouter.launcher.ARouter
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.velrimex.architecture.app.SharedData
import com.velrimex.sleepspace.config.ApiConfig
import com.velrimex.sleepspace.data.AppDatabase
import com.velrimex.sleepspace.net.entity.Data
import com.velrimex.sleepspace.util.RepeatClickGuard
import com.velrimex.sleepspace.util.Router
import com.velrimex.sleepspace.util.WeChatShare
import com.velrimex.sleepspace.viewModel.LoginViewModel
import com.velrimex.sleepspace.ui.MainActivity
import com.velrimex.sleepspace.ui.SplashActivity
import com.velrimex.sleepspace.util.PreferencesStore
import okhttp3.MediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import org.greenrobot.eventbus.EventBus
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import sleepserver.SleepServer
import java.lang.reflect.Proxy
import java.nio.file.Files
import java.nio.file.Path
import java.time.Duration

/**
 * What the tests share: the server stand-in with the app pointed at it, a fresh local database and token
 * for each test, a login as a seeded user, and waiting on the main looper for answers that the network
 * threads deliver there.
 */
object TestApp {

    /**
     * Starts the server stand-in (from the seed file, or from a copy of it with [change] applied) and
     * points the app at it; the app's local state starts empty.
     */
    fun startServer(change: ((JsonObject) -> Unit)? = null): SleepServer {
        // This is a relative path, so it resolves against the JVM's working directory.
        val seed = Path.of("stubs", "sleepserver", "seed.json")
        val server = if (change == null) SleepServer.start() else SleepServer.start(
            Files.createTempFile("seed", ".json").also { copy ->
                copy.toFile().deleteOnExit()
                // change edits the parsed seed in place, and only the temporary copy is written,
                // so the seed file itself never changes.
                val json = JsonParser.parseString(Files.readString(seed)).asJsonObject.also(change)
                Files.writeString(copy, json.toString())
            })
        ApiConfig.apiUrl = server.baseUrl()
        ApiConfig.ossEndpoint = server.rootUrl()
        ApiConfig.pageUrl = server.rootUrl()
        // Set to the empty string so that no login from an earlier test carries over; the logout
        // tests compare against this same empty string.
        SharedData.token = ""
        // Cleared first, so that the getDatabase call below builds a new instance instead of
        // returning the last test's.
        forgetDatabase()
        // Opened at once on this test's files, so that late answers to the last test don't reopen that one.
        AppDatabase.getDatabase(RuntimeEnvironment.getApplication())
        // The WeChat API object is made once per process from the first context: here, once per test.
        WeChatShare::class.java.getDeclaredField("api").apply { isAccessible = true }.set(null, null)
        return server
    }

    /**
     * Stops the server and undoes what outlives a test in this JVM: ARouter is set up once per process
     * (by MyApp), so it is reset for the next test's application to set it up again; so are Router's guard
     * and the event bus.
     */
    fun stop(server: SleepServer) {
        server.stop()
        forgetDatabase() // for a next test that doesn't start a server (SleepRepositoryTest)
        // Activities a test leaves alive stay subscribed: the next test gets a bus of its own.
        EventBus::class.java.getDeclaredField("defaultInstance").apply { isAccessible = true }.set(null, null)
        LogisticsCenter.suspend()
        for (router in listOf(ARouter::class.java, Class.forName("com.alibaba.android.arouter.launcher._ARouter"))) {
            router.getDeclaredField("hasInit").apply { isAccessible = true }.setBoolean(null, false)
        }
        // Router's repeat guard (real time, per process) would drop the next test's first navigation to a path used just now.
        Router::class.java.getDeclaredField("repeatClickGuard").apply { isAccessible = true }.set(Router, RepeatClickGuard())
        WeChatShare::class.java.getDeclaredField("api").apply { isAccessible = true }.set(null, null) // see weChatRequests
    }

    /**
     * The WeChat app as the SDK sees it (the outside service; Robolectric has none): WeChatShare's api
     * answers that WeChat is installed and keeps each request the app hands the SDK, in the returned list.
     */
    fun weChatRequests(): MutableList<BaseReq> {
        val sent = mutableListOf<BaseReq>()
        // Methods other than the three named return null, so any other IWXAPI method with a
        // primitive return type would throw NullPointerException on unboxing. sendReq returns the
        // Boolean from add. stop sets the field back to null.
        WeChatShare.api = Proxy.newProxyInstance(IWXAPI::class.java.classLoader, arrayOf(IWXAPI::class.java)) { _, method, args ->
            when (method.name) {
                "isWXAppInstalled", "registerApp" -> true
                "sendReq" -> sent.add(args[0] as BaseReq)
                else -> null
            }
        } as IWXAPI
        return sent
    }

    /** Each test has a new application and files dir: the database singleton must not outlive its test. */
    private fun forgetDatabase() {
        // Nulling the static field makes the next getDatabase call build a new database for the
        // current application.
        AppDatabase::class.java.getDeclaredField("appDatabase").apply { isAccessible = true }.set(null, null)
    }

    /**
     * A later launch (agreement given, guide seen): the launcher's splash opens the main screen after its
     * delay. Returns the main screen's controller, so that a test can pause and resume it around another screen.
     */
    fun launch(): ActivityController<MainActivity> {
        // Written before the splash is built, so its setup already sees both flags.
        PreferencesStore.putInt("AgreeUserAgreement", 1)
        PreferencesStore.putInt("VerCodeFirst", 1)
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        // Advances the main looper's clock by 3000 ms and runs whatever falls due. The splash's
        // delayed start must fall within that window for nextStartedActivity to hold the main
        // screen's Intent.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000))
        return Robolectric.buildActivity(MainActivity::class.java, shadowOf(splash).nextStartedActivity).setup()
    }

    /** Logs in by phone and SMS code through the app's own view model; returns the token. */
    fun login(server: SleepServer, mobile: String): String {
        val viewModel = LoginViewModel(RuntimeEnvironment.getApplication())
        viewModel.getMobile().set(mobile)
        // The code must be requested first, so that the server has one for smsCode to return.
        // mData of the login answer is the token.
        assertTrue(await(viewModel.sendLoginCode()).success)
        viewModel.getCode().set(server.smsCode(mobile))
        val result = await(viewModel.loginWithSms())
        assertTrue(result.success)
        return result.mData!!
    }

    /** Runs the main looper until the LiveData has a value, for up to 30 s. */
    fun <T> await(liveData: LiveData<Data<T>>): Data<T> {
        // Any value counts, success or failure; callers check success themselves.
        waitUntil { liveData.value != null }
        return liveData.value!!
    }

    /** Runs the main looper (and lets the network threads work) until the condition holds, for up to 30 s. */
    fun waitUntil(condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 30_000
        // The condition is checked before each round, so a condition that is already true returns
        // at once, and a timeout throws IllegalStateException from check. idle runs only the tasks
        // due now; the 10 ms sleep gives network threads time to post theirs.
        while (!condition()) {
            check(System.currentTimeMillis() < deadline) { "not reached within 30 s" }
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
    }

    /** Runs the main looper for a while, so that answers already on their way are shown. */
    fun settle(millis: Long = 500) {
        val until = System.currentTimeMillis() + millis
        // Always runs the full time even when nothing is pending: with the default 500 ms, that is
        // about 50 rounds of idle and sleep.
        while (System.currentTimeMillis() < until) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
    }

    /** The next activity the app starts, checked to be [screen] (ARouter starts it after its interceptors, on the main looper). */
    fun started(screen: Class<out Activity>): Intent {
        var intent: Intent? = null
        // nextStartedActivity removes the Intent it returns, so each call consumes one start. If
        // another activity was started first, the assertion below fails on its class name.
        waitUntil { intent = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity; intent != null }
        assertEquals(screen.name, intent!!.component!!.className)
        return intent!!
    }

    /** The first shown data binding of this type on the screen (layouts and their includes). */
    fun <T : ViewDataBinding> binding(activity: Activity, type: Class<T>): T =
        views(activity.window.decorView).filter { it.isShown }.mapNotNull { DataBindingUtil.getBinding<ViewDataBinding>(it) }
            .first { type.isInstance(it) }.let { type.cast(it)!! }

    /** The view and all views under it, in view order. */
    fun views(view: View): List<View> =
        listOf(view) + if (view is ViewGroup) (0 until view.childCount).flatMap { views(view.getChildAt(it)) } else emptyList()

    /** The server's own answer (its envelope) to a call made with [token], bypassing the app: to check the server's state. */
    fun serverAnswer(server: SleepServer, token: String, path: String, vararg body: Pair<String, Any>): JsonObject {
        val request = Request.Builder().url(server.baseUrl() + path).header("accessToken", token)
        // The request is sent as a POST with a JSON body only when pairs are given, and as a GET
        // otherwise. serverAnswer(server, token, "user/logout") is a GET, while "nick" to "x"
        // would post {"nick":"x"}.
        if (body.isNotEmpty()) request.post(RequestBody.create(MediaType.parse("application/json"), JSONObject(body.toMap()).toString()))
        // use closes the response once the body has been read, and the whole body is parsed as a
        // single JSON object.
        OkHttpClient().newCall(request.build()).execute().use { return JsonParser.parseString(it.body()!!.string()).asJsonObject }
    }

    /** A finger pulling [view] down from its top by 600 px and letting go (pull-to-refresh). */
    fun pullDown(view: View) {
        val time = SystemClock.uptimeMillis()
        // Every event shares one down time and event time, all at x 100: down at y 10, moves to 60
        // and then 610, and up at 610, so the finger travels 600 px from where it landed.
        for ((action, y) in listOf(MotionEvent.ACTION_DOWN to 10f, MotionEvent.ACTION_MOVE to 60f,
                MotionEvent.ACTION_MOVE to 610f, MotionEvent.ACTION_UP to 610f)) {
            view.dispatchTouchEvent(MotionEvent.obtain(time, time, action, 100f, y, 0))
        }
        // Gives whatever the release starts 500 ms of looper time.
        settle()
    }
}
