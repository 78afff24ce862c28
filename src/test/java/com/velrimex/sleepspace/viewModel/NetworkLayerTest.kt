package com.velrimex.sleepspace.viewModel

import androidx.lifecycle.LiveData
import com.velrimex.architecture.app.SharedData
import com.velrimex.architecture.message.BooleanFlag
import com.velrimex.sleepspace.TestApp
import com.velrimex.sleepspace.data.SleepRepository
import com.velrimex.sleepspace.net.entity.Data
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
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
    fun smsLoginKeepsTheTokenAndTheNextCallCarriesIt() {
        val token = login("13800000001")

        assertEquals(token, SharedData.message)
        assertEquals(token, SleepRepository(app).token2)
        val profile = await(UserInfoViewModel(app).loadUserInfo())
        assertTrue(profile.success)
        assertEquals("小眠", profile.mData!!.nick)
    }

    @Test
    fun aWrongSmsCodeGivesTheScreenItsMessage() {
        val viewModel = LoginViewModel(app)
        viewModel.getMobile().set("13800000001")
        assertTrue(await(viewModel.fetchDate()).success)
        val sent = server.smsCode("13800000001")
        viewModel.getCode().set(sent.map { '0' + (it - '0' + 1) % 10 }.joinToString(""))

        val result = await(viewModel.loginWithSms())

        assertFalse(result.success)
        assertEquals("验证码错误", result.mException!!.messageError)
    }

    @Test
    fun tokenInvalidPostsTheLogoutFlag() {
        val flags = FlagCatcher()
        EventBus.getDefault().register(flags)
        try {
            SharedData.message = "expired-token"

            val result = await(UserInfoViewModel(app).loadUserInfo())

            assertFalse(result.success)
            assertEquals(1003, result.mException!!.code)
            assertEquals("登录失效", result.mException!!.messageError)
            assertEquals(listOf(false), flags.seen)
        } finally {
            EventBus.getDefault().unregister(flags)
        }
    }

    @Test
    fun vipContentAnswers1002WithThePurchaseUrl() {
        login("13800000001") // vipLevel 0
        val viewModel = ContentViewModel(app)

        val free = await(viewModel.loadVideoDetail(1))
        assertTrue(free.success)
        assertEquals("海浪轻语", free.mData!!.name)

        val vip = await(viewModel.loadVideoDetail(13))
        assertFalse(vip.success)
        assertEquals(1002, vip.mException!!.code)
        assertEquals("https://webapp.example/h5/NonMemberCenter", vip.mException!!.`object`) // the seed's vipPurchaseUrl
    }

    class FlagCatcher {
        val seen = mutableListOf<Boolean>()

        @Subscribe
        fun onFlag(flag: BooleanFlag) {
            seen.add(flag.flag)
        }
    }

    private fun login(mobile: String) = TestApp.login(server, mobile)

    private fun <T> await(liveData: LiveData<Data<T>>) = TestApp.await(liveData)
}
