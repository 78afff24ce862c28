/*
 * Drives the Mine tab under Robolectric against a local SleepServer that is started fresh for each
 * test and stopped after it. Each test logs in or stays logged out through mineTab. That helper
 * walks in from the launcher, drains the activities started on the way and takes the MineFragment
 * out of MainFragment. Rows 0, 1 and 2 of the fragment's list are the account header, the device
 * card and the menu. Clicks are checked by the activity they start, read back through
 * TestApp.started, or by the request the WeChat SDK receives, which TestApp.weChatRequests
 * collects.
 */
package com.velrimex.sleepspace.ui

import android.content.Intent
import android.graphics.BitmapFactory
import android.graphics.Color
import android.view.View
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject
import com.velrimex.sleepspace.R
import com.velrimex.sleepspace.StartApp
import com.velrimex.sleepspace.TestApp
import com.velrimex.sleepspace.databinding.ItemMyDeviceBinding
import com.velrimex.sleepspace.databinding.ItemMyTopBinding
import com.velrimex.sleepspace.ui.activity.BlueConnectActivity
import com.velrimex.sleepspace.ui.activity.DevicesDetailActivity
import com.velrimex.sleepspace.ui.activity.LoginActivity
import com.velrimex.sleepspace.ui.activity.PersonalDataActivity
import com.velrimex.sleepspace.ui.activity.SettingActivity
import com.velrimex.sleepspace.ui.activity.WebActivity
import com.velrimex.sleepspace.ui.activity.SleepReportActivity
import com.velrimex.sleepspace.ui.activity.VipPrivilegesActivity
import com.velrimex.sleepspace.ui.fragment.MainFragment
import com.velrimex.sleepspace.ui.fragment.MineFragment
import com.velrimex.sleepspace.util.WeChatShare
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
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import sleepserver.SleepServer

/** Issue 11: the Mine tab (account header, my device, the menu) and sharing the invite link. */
@RunWith(RobolectricTestRunner::class)
class MineTabTest {
    private lateinit var server: SleepServer
    /**
     * A getter rather than a stored value, so it reads the Robolectric application of whichever
     * test is running.
     */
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
    fun theHeaderShowsTheAccountFromRoomAndTheDeviceCardFromTheServerAndEachOpensItsScreen() {
        // 13800000001 is the account whose header shows a name with no badge and whose device card
        // shows a bound device.
        val mine = mineTab("13800000001")
        val header = DataBindingUtil.getBinding<ItemMyTopBinding>(mine.row(0))!!
        val device = DataBindingUtil.getBinding<ItemMyDeviceBinding>(mine.row(1))!!

        assertEquals(listOf("小眠"), StartApp.texts(header.root))
        assertEquals(View.GONE, header.userVipImage.visibility)
        assertEquals("卧室助眠仪", device.deviceName.text.toString())
        assertEquals(View.VISIBLE, device.bindDeviceLayout.visibility)
        // The header row's root takes the click, so the whole row opens the screen, not just its
        // text.
        header.root.performClick()
        TestApp.started(PersonalDataActivity::class.java)
        device.bindDeviceLayout.performClick()
        TestApp.started(DevicesDetailActivity::class.java)
    }

    @Test
    fun loggedOutTheHeaderIsTheLoginPromptAndTheDeviceCardOffersToBuy() {
        val mine = mineTab(null)
        val header = DataBindingUtil.getBinding<ItemMyTopBinding>(mine.row(0))!!
        val device = DataBindingUtil.getBinding<ItemMyDeviceBinding>(mine.row(1))!!

        assertEquals(listOf("点击登录"), StartApp.texts(header.root))
        header.root.performClick()
        TestApp.started(LoginActivity::class.java)
        // Logged out, the card shows its add layout, and the buy button opens a plain ACTION_VIEW
        // intent to an outside shop page rather than one of the app's activities.
        device.addLayout.buyDevices.performClick()
        val shop = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, shop.action)
        assertEquals("item.taobao.com", shop.data!!.host)
    }

    @Test
    fun aMemberWithoutADeviceSeesTheirNameAndTheVipBadge() {
        // The seed is fixed when the server starts, so the server is stopped and started again
        // with a changed seed. The field is reassigned so that @After stops the new server.
        server.stop()
        // The third entry of the seed's users array gets vipLevel 1. The test then logs in as
        // 13800000003 and expects the badge, so that account must be this entry.
        server = TestApp.startServer { seed -> seed.getAsJsonArray("users")[2].asJsonObject.addProperty("vipLevel", 1) }
        val header = DataBindingUtil.getBinding<ItemMyTopBinding>(mineTab("13800000003").row(0))!!

        assertEquals(listOf("新用户"), StartApp.texts(header.root))
        assertEquals(View.VISIBLE, header.userVipImage.visibility)
    }

    @Test
    fun aDeviceUnboundElsewhereClearsTheCardAndAddingADeviceAsksThenOpensPairing() {
        // Logs in here only to get a token for the server call below. mineTab(null) then skips a
        // second login but still finds the session.
        val token = TestApp.login(server, "13800000001")
        val mine = mineTab(null)
        val device = DataBindingUtil.getBinding<ItemMyDeviceBinding>(mine.row(1))!!
        assertEquals(View.VISIBLE, device.bindDeviceLayout.visibility)
        // The device is unbound elsewhere (another phone); Mine shown again asks setter/my.
        assertEquals(200, TestApp.serverAnswer(server, token, "device/unbind", "deviceId" to "SS-D0001")["code"].asInt)
        // Leaving the tab and coming back shows Mine again, which makes it ask the server for the
        // device afresh; the binding captured above is checked after that.
        showTab(mine, R.id.menu_item_home)
        showTab(mine, R.id.menu_item_mine)

        assertEquals(View.GONE, device.bindDeviceLayout.visibility)
        device.addLayout.root.performClick()
        // dialogBtn2 is the dialog's confirming button; only after it does pairing open.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.dialogBtn2)!!.performClick()
        TestApp.started(BlueConnectActivity::class.java)
    }

    @Test
    fun loggingOutInSettingsClearsTheDeviceCardAndTheVipBadge() {
        // 13800000002 is a member with a bound device, so both the badge and the card are visible
        // before logging out.
        val mine = mineTab("13800000002")
        val header = DataBindingUtil.getBinding<ItemMyTopBinding>(mine.row(0))!!
        val device = DataBindingUtil.getBinding<ItemMyDeviceBinding>(mine.row(1))!!
        assertEquals(View.VISIBLE, header.userVipImage.visibility)
        assertEquals(View.VISIBLE, device.bindDeviceLayout.visibility)

        mine.requireView().findViewById<View>(R.id.topbar_right2)!!.performClick()
        // Robolectric records an activity start without running it, so the settings screen is
        // built from the intent that TestApp.started returns.
        val settings = Robolectric.buildActivity(SettingActivity::class.java, TestApp.started(SettingActivity::class.java)).setup().get()
        settings.findViewById<View>(R.id.loginOut)!!.performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.dialogBtn2)!!.performClick()
        // Logging out finishes the settings screen; waiting for that lets the Mine tab's header
        // and card update before they are checked.
        TestApp.waitUntil { settings.isFinishing }

        assertEquals("退出登录成功!", ShadowToast.getTextOfLatestToast())
        assertEquals(View.GONE, header.userVipImage.visibility)
        assertEquals(View.GONE, device.bindDeviceLayout.visibility)
    }

    @Test
    fun theMenuOpensTheReportTheVipCentreByLevelAndTheSleepScale() {
        // The menu is a list inside the third row; its children 0 to 3 are report, VIP centre,
        // sleep scale and invite, as the tests below click them.
        val menu = mineTab("13800000001").row(2).findViewById<RecyclerView>(R.id.recyclerView)!!

        menu.getChildAt(0).performClick()
        TestApp.started(SleepReportActivity::class.java)
        menu.getChildAt(1).performClick()
        // For a non-member the VIP entry opens a web page, while the member test below gets
        // VipPrivilegesActivity for the same child.
        assertEquals("https://app-portal.example/h5/NonMemberCenter", TestApp.started(WebActivity::class.java).getStringExtra("webUrl"))
        Thread.sleep(1300) // util.Router drops the same path within 1200 ms
        menu.getChildAt(2).performClick()
        assertEquals("https://app-portal.example/h5/SleepScale", TestApp.started(WebActivity::class.java).getStringExtra("webUrl"))
    }

    @Test
    fun aMemberIsTakenToTheVipPrivileges() {
        val menu = mineTab("13800000002").row(2).findViewById<RecyclerView>(R.id.recyclerView)!!

        menu.getChildAt(1).performClick()

        TestApp.started(VipPrivilegesActivity::class.java)
    }

    @Test
    fun sharingTheInviteLinkHandsWeChatTheServersPageWithTheDownloadedLogo() {
        val sent = TestApp.weChatRequests()
        val menu = mineTab("13800000001").row(2).findViewById<RecyclerView>(R.id.recyclerView)!!

        menu.getChildAt(3).performClick()
        // The share dialog appears asynchronously, so this waits until its chat option exists
        // before clicking it.
        TestApp.waitUntil { ShadowDialog.getLatestDialog()?.findViewById<View>(R.id.enjoy1Layout) != null }
        TestApp.settle(1500) // the logo download
        val dialog = ShadowDialog.getLatestDialog()
        dialog.findViewById<View>(R.id.enjoy1Layout)!!.performClick()

        val request = sent.single() as SendMessageToWX.Req
        // The scene must match whatever WeChatShare.getScene returns, so this test does not fix
        // chat or moments.
        assertEquals(WeChatShare.getScene(), request.scene)
        assertEquals("https://webapp.example/h5/InviteFriends?inviterId=1", (request.message.mediaObject as WXWebpageObject).webpageUrl)
        assertEquals("送你一份 SleepSpace 会员体验", request.message.title)
        assertEquals("SleepSpace：让每个人拥有好睡眠", request.message.description)
        // The thumbnail is the server's logo (one semi-transparent blue pixel), not the app's share icon.
        val thumb = BitmapFactory.decodeByteArray(request.message.thumbData, 0, request.message.thumbData.size)
        // The server's logo is a single pixel, so a width of 50 shows the app scales it up.
        assertEquals(50, thumb.width)
        // Or-ing in 0xff shl 24 forces the alpha byte to opaque, so the semi-transparent blue
        // pixel compares equal to Color.BLUE on its colour channels alone.
        assertEquals(Color.BLUE, thumb.getPixel(25, 25) or (0xff shl 24))
        // Choosing an option must also dismiss the dialog.
        assertFalse(dialog.isShowing)
    }

    @Test
    fun weChatsAnswerToAShareIsShown() {
        val entry = Robolectric.buildActivity(WXEntryActivity::class.java, Intent()).setup().get()

        // errCode 0 is the WeChat SDK's success code; the entry activity toasts it and finishes.
        entry.onResp(SendMessageToWX.Resp().apply { errCode = 0 })

        assertEquals("分享成功", ShadowToast.getTextOfLatestToast())
        assertTrue(entry.isFinishing)
    }

    /** Logs in when given a phone, walks in from the launcher and returns the Mine tab it ends on. */
    private fun mineTab(mobile: String?): MineFragment {
        // With null the test stays logged out; let skips the login entirely.
        mobile?.let { TestApp.login(server, it) }
        val main = StartApp.walkIn { _, _ -> }
        // Gives the walk-in's server calls time to finish before rows are read.
        TestApp.settle(1000)
        // Each nextStartedActivity call removes one recorded start, so this loop empties the
        // queue; later TestApp.started checks then see only what the test's own clicks start.
        while (shadowOf(app).nextStartedActivity != null) Unit
        // The fragment is found by type at both levels, first in the activity and then in
        // MainFragment's child fragments; first throws if either is absent.
        return main.supportFragmentManager.fragments.first { it is MainFragment }
            .childFragmentManager.fragments.first { it is MineFragment } as MineFragment
    }

    /**
     * Reads the child view at a position, so it only works for rows the list has already laid out.
     */
    private fun MineFragment.row(position: Int): View =
        requireView().findViewById<RecyclerView>(R.id.recyclerView)!!.getChildAt(position)

    private fun showTab(mine: MineFragment, tab: Int) {
        // Setting selectedItemId switches tabs just as a tap on the bottom bar would.
        mine.requireActivity().findViewById<com.google.android.material.bottomnavigation.BottomNavigationView>(R.id.bnvBar)!!
            .selectedItemId = tab
        TestApp.settle(1000)
    }

}
