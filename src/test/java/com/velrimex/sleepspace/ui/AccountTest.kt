/*
 * End-to-end account tests. Each drives the real screens on Robolectric against the server started
 * in @Before, which @After stops even when the test fails. Screens reached by navigation are built
 * through started from the Intent the app started, and the main screen is paused and resumed
 * around them. WeChat is mimicked in two ways: its package is installed so the SDK finds it, and
 * its answer is delivered through the SDK's own message channel to WXEntryActivity. Results are
 * read from toasts, shown texts, SharedData, a fresh SleepRepository and the server's own answers.
 */
package com.velrimex.sleepspace.ui

import android.app.Activity
import android.content.Intent
import android.content.pm.PackageInfo
import android.os.Bundle
import android.net.Uri
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.qmuiteam.qmui.widget.grouplist.QMUICommonListItemView
import com.tencent.mm.opensdk.channel.MMessageActV2
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.velrimex.architecture.app.SharedData
import com.velrimex.sleepspace.R
import com.velrimex.sleepspace.StartApp
import com.velrimex.sleepspace.TestApp
import com.velrimex.sleepspace.data.SleepRepository
import com.velrimex.sleepspace.databinding.ActivityLoginBinding
import com.velrimex.sleepspace.ui.activity.LoginActivity
import com.velrimex.sleepspace.ui.activity.PersonalDataActivity
import com.velrimex.sleepspace.ui.activity.SetNickNameActivity
import com.velrimex.sleepspace.ui.activity.SettingActivity
import com.velrimex.sleepspace.ui.fragment.MainFragment
import com.velrimex.sleepspace.ui.fragment.MineFragment
import com.velrimex.sleepspace.util.WeChatShare
import com.velrimex.sleepspace.viewModel.UserInfoViewModel
import com.velrimex.sleepspace.wxapi.WXEntryActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import sleepserver.SleepServer
import java.io.File
import java.net.URL

/** The account: phone and WeChat login, logging out, an expired session, the personal data screen. */
@RunWith(RobolectricTestRunner::class)
class AccountTest {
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
    fun phoneLoginFromTheMineTabKeepsTheTokenAndShowsTheUser() {
        val main = TestApp.launch()
        val mine = mineTab(main)
        assertTrue("点击登录" in StartApp.texts(mine.view!!))

        header(mine).performClick()
        // Paused before the login screen is built and resumed only after it has finished, as when
        // the login screen covers the main screen and then leaves it.
        main.pause()
        val login = started(LoginActivity::class.java)
        val ui = loginViews(login)
        ui.firstInput.setText("13800000001")
        ui.countdownView.performClick()
        // The code input appearing marks the code request's answer, and the countdown button stays
        // disabled while the count runs.
        TestApp.waitUntil { ui.verLayout.visibility == View.VISIBLE }
        assertFalse(ui.countdownView.isEnabled)
        // Entering the full code is enough to submit; the test then waits for the login screen to
        // finish by itself.
        ui.verCodeEdit.setText(server.smsCode("13800000001"))
        TestApp.waitUntil { login.isFinishing }
        main.resume()
        TestApp.waitUntil { "小眠" in StartApp.texts(mine.view!!) }

        assertEquals("登录成功", ShadowToast.getTextOfLatestToast())
        assertFalse(SharedData.token.isNullOrEmpty())
        // The token is kept both in memory and in the database, and the two must match.
        assertEquals(SharedData.token, SleepRepository(app).token)
        assertTrue(SleepRepository(app).isLogin)
    }

    @Test
    fun aMalformedNumberOrAWrongCodeGivesItsToast() {
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        val ui = loginViews(login)
        ui.firstInput.setText("1380000")
        ui.countdownView.performClick()
        // Checked without waiting on the looper: the seven-digit number is rejected at once.
        assertEquals("手机号格式错误", ShadowToast.getTextOfLatestToast())

        ui.firstInput.setText("13800000001")
        ui.countdownView.performClick()
        TestApp.waitUntil { ui.verLayout.visibility == View.VISIBLE }
        // Each digit is raised by one modulo 10, so 1239 becomes 2340; the code keeps its length,
        // but no digit matches.
        ui.verCodeEdit.setText(server.smsCode("13800000001").map { '0' + (it - '0' + 1) % 10 }.joinToString(""))
        TestApp.waitUntil { ShadowToast.getTextOfLatestToast() == "验证码错误" }
        assertFalse(login.isFinishing)
        assertFalse(SleepRepository(app).isLogin)
    }

    @Test
    fun weChatLoginOfAnUnboundAccountBindsAPhoneFirst() {
        weChatInstalled()
        val main = TestApp.launch()
        header(mineTab(main)).performClick()
        val login = started(LoginActivity::class.java)
        val ui = loginViews(login)

        ui.wChatLogin.performClick()
        // The sign-in request leaves as an activity start aimed at WeChat's package. Rebuilding
        // SendAuth.Req from its extras reads back the scope that was requested.
        val request = shadowOf(app).nextStartedActivity
        assertEquals("com.tencent.mm", request.component!!.packageName)
        assertEquals("snsapi_userinfo", SendAuth.Req(request.extras).scope)
        weChatAnswers("wx-openid-new")
        TestApp.waitUntil { ShadowToast.getTextOfLatestToast() == "请绑定手机号" }
        assertEquals(View.INVISIBLE, ui.wChatLogin.visibility)

        // The phone login that follows binds the WeChat account, and weixinBounded from a fresh
        // profile load confirms the binding.
        ui.firstInput.setText("13800000003")
        ui.countdownView.performClick()
        TestApp.waitUntil { ui.verLayout.visibility == View.VISIBLE }
        ui.verCodeEdit.setText(server.smsCode("13800000003"))
        TestApp.waitUntil { login.isFinishing }

        assertTrue(SleepRepository(app).isLogin)
        assertTrue(TestApp.await(UserInfoViewModel(app).loadUserInfo()).mData!!.weixinBounded)
    }

    @Test
    fun weChatLoginOfABoundAccountLogsInAtOnce() {
        weChatInstalled()
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        loginViews(login).wChatLogin.performClick()
        assertEquals("com.tencent.mm", shadowOf(app).nextStartedActivity.component!!.packageName)
        // This open id logs in at once, with no phone step, and the login screen finishes by
        // itself.
        weChatAnswers("wx-openid-001")
        TestApp.waitUntil { login.isFinishing }
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast())
        assertTrue(SleepRepository(app).isLogin)
    }

    @Test
    fun logoutFromSettingsClearsTheAccountAndTheToken() {
        // Logged in through the view model before launch, so the main screen opens already logged
        // in.
        val token = TestApp.login(server, "13800000001")
        val main = TestApp.launch()
        val mine = mineTab(main)
        TestApp.waitUntil { "小眠" in StartApp.texts(mine.view!!) }

        // On the mine tab, the top bar's second right-hand button leads to the settings screen.
        mine.view!!.findViewById<View>(R.id.topbar_right2)!!.performClick()
        main.pause()
        // The server holds its answers until logout is tapped, so both requests show the loading dialog.
        val api = SleepServer::class.java.getDeclaredField("api").apply { isAccessible = true }.get(server)
        // The settings screen is built, and logout is tapped and confirmed with dialogBtn2, all
        // while the lock is held. Releasing the lock lets both answers through, after which no
        // dialog may still be showing.
        val settings = synchronized(api) {
            started(SettingActivity::class.java).also {
                it.findViewById<View>(R.id.loginOut)!!.performClick()
                ShadowDialog.getLatestDialog().findViewById<View>(R.id.dialogBtn2)!!.performClick()
            }
        }
        TestApp.waitUntil { settings.isFinishing }
        assertTrue(ShadowDialog.getShownDialogs().none { it.isShowing })
        main.resume()
        TestApp.settle()

        assertEquals("退出登录成功!", ShadowToast.getTextOfLatestToast())
        // Logout clears the token in memory and in the database to the same empty string that
        // startServer sets.
        assertEquals("", SharedData.token)
        assertFalse(SleepRepository(app).isLogin)
        assertEquals("", SleepRepository(app).token)
        assertTrue("点击登录" in StartApp.texts(mine.view!!))
        // The server has ended the old session.
        SharedData.token = token
        assertEquals("登录失效", TestApp.await(UserInfoViewModel(app).loadUserInfo()).mException!!.messageError)
    }

    @Test
    fun anExpiredSessionLogsTheAppOut() {
        val token = TestApp.login(server, "13800000001")
        val main = TestApp.launch()
        val mine = mineTab(main)
        // The session ends on the server's side.
        assertEquals(200, TestApp.serverAnswer(server, token, "user/logout")["code"].asInt)

        header(mine).performClick()
        started(PersonalDataActivity::class.java)
        // The personal data screen's request meets the expired session, and the checks below show
        // that the app logs itself out on that answer.
        TestApp.waitUntil { ShadowToast.getTextOfLatestToast() == "登录失效" }

        assertEquals("", SharedData.token)
        assertFalse(SleepRepository(app).isLogin)
        assertEquals("", SleepRepository(app).token)
    }

    @Test
    fun personalDataShowsTheProfileAndItsRowsChangeIt() {
        TestApp.login(server, "13800000001")
        val main = TestApp.launch()
        header(mineTab(main)).performClick()
        main.pause()
        // Kept as a controller so it can be paused and resumed around the nickname screen.
        val personal = startedController(PersonalDataActivity::class.java)
        TestApp.waitUntil { row(personal.get(), "昵称").detailText == "小眠" }
        // The region is shown as province and city joined by one space.
        assertEquals("浙江省 杭州市", row(personal.get(), "地区").detailText.toString())

        row(personal.get(), "昵称").performClick()
        personal.pause()
        val nick = started(SetNickNameActivity::class.java)
        nick.findViewById<EditText>(R.id.nickName)!!.setText("小睡")
        nick.findViewById<View>(R.id.topbar_right1)!!.performClick()
        TestApp.waitUntil { nick.isFinishing }
        personal.resume()
        TestApp.waitUntil { row(personal.get(), "昵称").detailText == "小睡" }

        row(personal.get(), "地区").performClick()
        // The region row asks in two input dialogs: province first, then city.
        answerInput("江苏省")
        answerInput("南京市")
        TestApp.waitUntil { row(personal.get(), "地区").detailText.toString() == "江苏省 南京市" }
        // A fresh profile load confirms that the new nickname and region were saved, not only
        // shown.
        val saved = TestApp.await(UserInfoViewModel(app).loadUserInfo()).mData!!
        assertEquals(listOf("小睡", "江苏省", "南京市"), listOf(saved.nick, saved.province, saved.city))
    }

    @Test
    fun aPickedAvatarGoesToOssAndBecomesTheProfileIcon() {
        TestApp.login(server, "13800000001")
        val personal = Robolectric.buildActivity(PersonalDataActivity::class.java).setup().get()
        TestApp.waitUntil { row(personal, "昵称").detailText == "小眠" }
        // Any bytes will do: the check compares the downloaded icon with them byte for byte.
        val picked = File(app.filesDir, "picked.png").apply { writeBytes(byteArrayOf(1, 2, 3, 4)) }

        row(personal, "头像").performClick()
        val pick = shadowOf(personal).nextStartedActivityForResult
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.action)
        // The picker is answered with a file Uri, as if the user had chosen that file.
        shadowOf(personal).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(picked)))
        TestApp.waitUntil { ShadowToast.getTextOfLatestToast() == "修改成功" }

        val icon = TestApp.await(UserInfoViewModel(app).loadUserInfo()).mData!!.icon!!
        // The icon must sit under the server's root URL, which startServer also set as the object
        // storage endpoint, in an avatar path.
        assertTrue(icon, icon.startsWith(server.rootUrl()) && "/avatar/" in icon)
        // Downloading the icon returns the picked bytes, so the upload stored them unchanged.
        assertTrue(URL(icon).readBytes().contentEquals(picked.readBytes()))
    }

    @Test
    fun weChatUnbindAndBindFromPersonalData() {
        weChatInstalled()
        TestApp.login(server, "13800000001")
        val personal = Robolectric.buildActivity(PersonalDataActivity::class.java).setup().get()
        TestApp.waitUntil { row(personal, "微信").detailText == "已绑定" }

        row(personal, "微信").performClick()
        // dialogBtn2 confirms the unbind dialog.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.dialogBtn2)!!.performClick()
        TestApp.waitUntil { row(personal, "微信").detailText == "未绑定" }

        row(personal, "微信").performClick()
        assertEquals("com.tencent.mm", shadowOf(app).nextStartedActivity.component!!.packageName)
        // Binds again with the same open id that the bound-login test uses.
        weChatAnswers("wx-openid-001")
        TestApp.waitUntil { row(personal, "微信").detailText == "已绑定" }
        assertTrue(TestApp.await(UserInfoViewModel(app).loadUserInfo()).mData!!.weixinBounded)
    }

    /** A row of the personal data screen's group lists, by its title. */
    private fun row(activity: Activity, title: String) =
        TestApp.views(activity.window.decorView).filterIsInstance<QMUICommonListItemView>().first { it.text == title }

    /** Types into the latest input dialog and confirms it. */
    private fun answerInput(text: String) {
        // The first EditText of the latest dialog takes the text, and the confirm button is found
        // by the app's confirm string, not by id.
        val all = TestApp.views(ShadowDialog.getLatestDialog().window!!.decorView)
        all.filterIsInstance<EditText>().first().setText(text)
        all.filterIsInstance<TextView>().first { it.text == app.getString(R.string.confirm) }.performClick()
    }

    /** WeChat is on the phone (the SDK looks for its package). */
    private fun weChatInstalled() =
        shadowOf(app.packageManager).installPackage(PackageInfo().apply { packageName = "com.tencent.mm" })

    /**
     * WeChat answers the sign-in as it delivers answers: a SendAuth.Resp with the server's auth code for the
     * account, through the SDK's message channel to the app's WXEntryActivity (which handles it and closes).
     */
    private fun weChatAnswers(openId: String) {
        val resp = SendAuth.Resp().apply {
            errCode = BaseResp.ErrCode.ERR_OK
            code = server.weixinCode(openId)
        }
        val bundle = Bundle().also { resp.toBundle(it) }
        bundle.putString("wx_token_key", "com.tencent.mm.openapi.token")
        // send starts an activity in the target package. started then builds WXEntryActivity from
        // that Intent, and its setup handles the response.
        MMessageActV2.send(app, MMessageActV2.Args().apply {
            targetPkgName = app.packageName
            content = "weixin://sendresp?appid=" + WeChatShare.APP_ID
            this.bundle = bundle
        })
        val entry = started(WXEntryActivity::class.java)
        // A finished entry screen shows that it handled the response and closed.
        assertTrue(entry.isFinishing)
    }

    private fun mineTab(main: ActivityController<MainActivity>): MineFragment {
        // Selecting the tab and then settling lets the mine fragment be created and load before it
        // is looked up.
        main.get().findViewById<BottomNavigationView>(R.id.bnvBar)!!.selectedItemId = R.id.menu_item_mine
        TestApp.settle()
        // The mine tab lives inside MainFragment's child fragments, not among the activity's own
        // fragments.
        return main.get().supportFragmentManager.fragments.first { it is MainFragment }
            .childFragmentManager.fragments.first { it is MineFragment } as MineFragment
    }

    /**
     * The first child of the mine list: the tests tap it to reach login when logged out and
     * personal data when logged in.
     */
    private fun header(mine: MineFragment) = mine.view!!.findViewById<RecyclerView>(R.id.recyclerView)!!.getChildAt(0)

    private fun loginViews(login: LoginActivity) = TestApp.binding(login, ActivityLoginBinding::class.java)

    /** The activity the app's navigation started last, launched with the Intent it produced. */
    private fun <T : Activity> started(type: Class<T>): T = startedController(type).get()

    /**
     * setup runs create, start and resume on the activity built from the app's Intent, so the
     * screen is resumed when it is returned.
     */
    private fun <T : Activity> startedController(type: Class<T>): ActivityController<T> =
        Robolectric.buildActivity(type, TestApp.started(type)).setup()
}
