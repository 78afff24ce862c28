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
import com.velrimex.sleepspace.ui.MainActivity
import com.velrimex.sleepspace.ui.SplashActivity
import com.velrimex.sleepspace.util.PreferencesStore
import com.velrimex.sleepspace.util.WeChatShare
import org.greenrobot.eventbus.EventBus
import org.junit.Assert.assertTrue
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import sleepserver.SleepServer
import java.time.Duration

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
        // Each test has a new application and files dir: the database singleton must not outlive its test,
        // and is opened at once on this test's files so that late answers to the last test don't reopen that one.
        AppDatabase::class.java.getDeclaredField("appDatabase").apply { isAccessible = true }.set(null, null)
        AppDatabase.getDatabase(RuntimeEnvironment.getApplication())
        // The WeChat API object is made once per process from the first context: here, once per test.
        WeChatShare::class.java.getDeclaredField("api").apply { isAccessible = true }.set(null, null)
        return server
    }

    /**
     * Stops the server and undoes what outlives a test in this JVM: ARouter is set up once per process
     * (by MyApp), so it is reset for the next test's application to set it up again; the event bus and the
     * database too.
     */
    fun stop(server: SleepServer) {
        server.stop()
        // Activities a test leaves alive stay subscribed: the next test gets a bus of its own; and a database
        // opened on its own files, also when it doesn't use the server.
        EventBus::class.java.getDeclaredField("defaultInstance").apply { isAccessible = true }.set(null, null)
        AppDatabase::class.java.getDeclaredField("appDatabase").apply { isAccessible = true }.set(null, null)
        LogisticsCenter.suspend()
        for (router in listOf(ARouter::class.java, Class.forName("com.alibaba.android.arouter.launcher._ARouter"))) {
            router.getDeclaredField("hasInit").apply { isAccessible = true }.setBoolean(null, false)
        }
    }

    /**
     * A later launch (agreement given, guide seen): the launcher's splash opens the main screen after its
     * delay. Returns the main screen's controller, so that a test can pause and resume it around another screen.
     */
    fun launch(): ActivityController<MainActivity> {
        PreferencesStore.putInt("AgreeUserAgreement", 1)
        PreferencesStore.putInt("VerCodeFirst", 1)
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000))
        return Robolectric.buildActivity(MainActivity::class.java, shadowOf(splash).nextStartedActivity).setup()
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
