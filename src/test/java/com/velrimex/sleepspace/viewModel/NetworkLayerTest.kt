/*
 * Runs one Robolectric test against a SleepServer started before each test and stopped after it,
 * so every test gets a server of its own. The test logs in through TestApp, asks ContentViewModel
 * for two video details and reads the Data that TestApp.await returns. A free video gives success
 * with mData, and a VIP video gives a failure whose mException carries code 1002 and the purchase
 * URL in its object.
 */
package com.velrimex.sleepspace.viewModel

import androidx.lifecycle.LiveData
import com.velrimex.sleepspace.TestApp
import com.velrimex.sleepspace.net.entity.Data
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import sleepserver.SleepServer

/**
 * The network layer as the view models use it (Retrofit, the converter, the transforms, ApiObserver,
 * ApiErrorHandler) against the server stand-in, which ApiConfig.apiUrl points at.
 */
@RunWith(RobolectricTestRunner::class)
class NetworkLayerTest {
    private val app = RuntimeEnvironment.getApplication()
    private lateinit var server: SleepServer

    @Before
    fun startServer() {
        server = TestApp.startServer()
    }

    @After
    fun stopServer() {
        TestApp.stop(server)
    }

    @Test
    fun vipContentAnswers1002WithThePurchaseUrl() {
        login("13800000001") // vipLevel 0
        val viewModel = ContentViewModel(app)

        val free = await(viewModel.loadVideoDetail(1))
        assertTrue(free.success)
        assertEquals("海浪轻语", free.mData!!.name)

        // The same vipLevel 0 user made the free call, so only the video id decides between
        // success and the 1002 refusal.
        val vip = await(viewModel.loadVideoDetail(13))
        assertFalse(vip.success)
        assertEquals(1002, vip.mException!!.code)
        assertEquals("https://webapp.example/h5/NonMemberCenter", vip.mException!!.`object`) // the seed's vipPurchaseUrl
    }

    private fun login(mobile: String) = TestApp.login(server, mobile)

    private fun <T> await(liveData: LiveData<Data<T>>) = TestApp.await(liveData)
}
