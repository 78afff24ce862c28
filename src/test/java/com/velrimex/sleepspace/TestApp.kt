package com.velrimex.sleepspace

import android.os.Looper
import androidx.lifecycle.LiveData
import com.alibaba.android.arouter.core.LogisticsCenter
import com.alibaba.android.arouter.launcher.ARouter
import com.velrimex.architecture.app.SharedData
import com.velrimex.sleepspace.config.ApiConfig
import com.velrimex.sleepspace.data.AppDatabase
import com.velrimex.sleepspace.net.entity.Data
import com.velrimex.sleepspace.viewModel.LoginViewModel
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
        ApiConfig.pageUrl = server.rootUrl()
        SharedData.message = ""
        // Each test has a new application and files dir: the database singleton must not outlive its test.
        AppDatabase::class.java.getDeclaredField("appDatabase").apply { isAccessible = true }.set(null, null)
        return server
    }

    /**
     * Stops the server and undoes what outlives a test in this JVM: ARouter is set up once per process
     * (by MyApp), so it is reset for the next test's application to set it up again.
     */
    fun stop(server: SleepServer) {
        server.stop()
        LogisticsCenter.suspend()
        for (router in listOf(ARouter::class.java, Class.forName("com.alibaba.android.arouter.launcher._ARouter"))) {
            router.getDeclaredField("hasInit").apply { isAccessible = true }.setBoolean(null, false)
        }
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
}
