package com.velrimex.sleepspace

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.LiveData
import com.alibaba.android.arouter.core.LogisticsCenter
import com.alibaba.android.arouter.launcher.ARouter
import com.velrimex.architecture.app.SharedData
import com.velrimex.sleepspace.config.ApiConfig
import com.velrimex.sleepspace.data.AppDatabase
import com.velrimex.sleepspace.net.entity.Data
import com.velrimex.sleepspace.util.RepeatClickGuard
import com.velrimex.sleepspace.util.Router
import com.velrimex.sleepspace.viewModel.LoginViewModel
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import okhttp3.MediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import sleepserver.SleepServer

/**
 * What the tests share: the server stand-in with the app pointed at it, a fresh local database and token
 * for each test, a login as a seeded user, and waiting on the main looper for answers that the network
 * threads deliver there.
 */
object TestApp {

    /** Starts the server stand-in and points the app at it; the app's local state starts empty. */
    fun startServer(): SleepServer {
        val server = SleepServer.start()
        ApiConfig.apiUrl = server.baseUrl()
        ApiConfig.ossEndpoint = server.rootUrl()
        SharedData.message = ""
        // Each test has a new application and files dir: the database singleton must not outlive its test.
        AppDatabase::class.java.getDeclaredField("appDatabase").apply { isAccessible = true }.set(null, null)
        return server
    }

    /**
     * Stops the server and undoes what outlives a test in this JVM: ARouter is set up once per process
     * (by MyApp), so it is reset for the next test's application to set it up again; so is Router's guard.
     */
    fun stop(server: SleepServer) {
        server.stop()
        LogisticsCenter.suspend()
        for (router in listOf(ARouter::class.java, Class.forName("com.alibaba.android.arouter.launcher._ARouter"))) {
            router.getDeclaredField("hasInit").apply { isAccessible = true }.setBoolean(null, false)
        }
        // The database singleton would hand the next test (a new application) this test's rows.
        AppDatabase::class.java.getDeclaredField("appDatabase").apply { isAccessible = true }.set(null, null)
        // Router's repeat guard (real time, per process) would drop the next test's first navigation to a path used just now.
        Router::class.java.getDeclaredField("repeatClickGuard").apply { isAccessible = true }.set(Router, RepeatClickGuard())
    }

    /** Logs in by phone and SMS code through the app's own view model; returns the token. */
    fun login(server: SleepServer, mobile: String): String {
        val viewModel = LoginViewModel(RuntimeEnvironment.getApplication())
        viewModel.getMobile().set(mobile)
        assertTrue(await(viewModel.fetchDate()).success)
        viewModel.getCode().set(server.smsCode(mobile))
        val result = await(viewModel.loginWithSms())
        assertTrue(result.success)
        return result.mData!!
    }

    /** Runs the main looper until the LiveData has a value, for up to 10 s. */
    fun <T> await(liveData: LiveData<Data<T>>): Data<T> {
        waitUntil { liveData.value != null }
        return liveData.value!!
    }

    /** Runs the main looper (and lets the network threads work) until the condition holds, for up to 10 s. */
    fun waitUntil(condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 10_000
        while (!condition()) {
            check(System.currentTimeMillis() < deadline) { "not reached within 10 s" }
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
    }

    /** Runs the main looper for a while, so that answers already on their way are shown. */
    fun settle(millis: Long = 500) {
        val until = System.currentTimeMillis() + millis
        while (System.currentTimeMillis() < until) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
    }

    /** The next activity the app starts, checked to be [screen] (ARouter starts it after its interceptors, on the main looper). */
    fun started(screen: Class<out Activity>): Intent {
        var intent: Intent? = null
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
        if (body.isNotEmpty()) request.post(RequestBody.create(MediaType.parse("application/json"), JSONObject(body.toMap()).toString()))
        OkHttpClient().newCall(request.build()).execute().use { return JsonParser.parseString(it.body()!!.string()).asJsonObject }
    }
}
