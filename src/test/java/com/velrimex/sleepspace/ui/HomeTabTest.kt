/*
 * Exercises the Home tab's dashboard, whose rows are told apart by item type: 1 banner, 2 device
 * card, 3 style row, 5 last night's report and 6 AI programme, as the assertions show. show()
 * drains recorded activity starts, selects a tab and returns the HomeFragment, so each nextStarted
 * sees only the start made by the following tap. Tests log in against the server, or restart it
 * with an altered seed, then check which rows appear, what taps start and how the banner autoplay
 * follows tab switches. Server changes such as setDeviceOnline show only after a reload, triggered
 * by returning to the tab or by pulling down.
 */
package com.velrimex.sleepspace.ui

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.hardware.Camera
import android.provider.Settings
import android.view.SurfaceView
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.zxing.BarcodeFormat
import com.google.zxing.qrcode.QRCodeWriter
import com.ms.banner.Banner
import com.velrimex.sleepspace.R
import com.velrimex.sleepspace.StartApp
import com.velrimex.sleepspace.TestApp
import com.velrimex.sleepspace.config.ApiConfig
import com.velrimex.sleepspace.databinding.ItemHomeAiBinding
import com.velrimex.sleepspace.databinding.ItemHomeReportBinding
import com.velrimex.sleepspace.databinding.ItemMyDeviceBinding
import com.velrimex.sleepspace.ui.activity.BlueConnectActivity
import com.velrimex.sleepspace.ui.activity.DevicesDetailActivity
import com.velrimex.sleepspace.ui.activity.LoginActivity
import com.velrimex.sleepspace.ui.activity.QRScanActivity
import com.velrimex.sleepspace.ui.activity.SleepReportActivity
import com.velrimex.sleepspace.ui.activity.VideoPlayActivity
import com.velrimex.sleepspace.ui.activity.WebActivity
import com.velrimex.sleepspace.ui.adapter.HomePageAdapter
import com.velrimex.sleepspace.ui.dialog.VipContentDialog
import com.velrimex.sleepspace.ui.fragment.HomeFragment
import com.velrimex.sleepspace.ui.fragment.MainFragment
import com.velrimex.sleepspace.util.PreferencesStore
import com.velrimex.sleepspace.viewModel.UserInfoViewModel
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowCamera
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowToast
import sleepserver.SleepServer
import java.time.Duration
import java.time.LocalDate

/** The Home tab of the main screen (issue 9), reached from the launcher, against the server stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h1400dp")
class HomeTabTest {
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
    fun notLoggedInTheDashboardShowsTheBannersTheAddCardAndTheStyleRowAndABannerTapAsksToLogIn() {
        val home = openHome()

        assertEquals(listOf(1, 2, 3), rows(home)) // banner, device card, style row; no report
        // The banner pager holds the server's three banners.
        assertEquals(3, pager(home).adapter!!.count)
        // Without a login, the device card shows its add-device variant.
        assertTrue(StartApp.texts(row(home, 2)).containsAll(listOf("+ 添加设备", "还没有设备？去看看")))
        page(home, 0).performClick()
        assertEquals(LoginActivity::class.java.name, nextStarted().component!!.className)
    }

    @Test
    fun loggedInTheDashboardShowsTheDeviceAndLastNightAndReloadsOnReturnAndOnPull() {
        TestApp.login(server, "13800000001")
        val main = StartApp.walkIn { _, _ -> }
        val home = show(main, R.id.menu_item_home)

        assertEquals(listOf(1, 2, 3, 5), rows(home))
        assertTrue(StartApp.texts(row(home, 2)).containsAll(listOf("卧室助眠仪", "在线")))
        // The expected times come from the same load the screen uses, so the format is checked
        // without fixing times in the test.
        val night = TestApp.await(UserInfoViewModel(app).loadHomeData(true)).mData!!.reportMap!!
        assertEquals("${night.startRest}入睡 - ${night.stopRest}醒来", DataBindingUtil.getBinding<ItemHomeReportBinding>(row(home, 5))!!.includeLay.startRest.text)

        // Taking the device offline on the server shows only after a reload; leaving the tab and
        // coming back triggers one.
        server.setDeviceOnline("SS-D0001", false)
        show(main, R.id.menu_item_find)
        show(main, R.id.menu_item_home)
        assertTrue(StartApp.texts(row(home, 2)).contains("离线"))
        server.setDeviceOnline("SS-D0001", true)
        // Once the device is back online, a pull-down reloads again.
        TestApp.pullDown(home.view!!.findViewById(R.id.springview)!!)
        assertTrue(StartApp.texts(row(home, 2)).contains("在线"))

        row(home, 5).performClick()
        assertEquals(SleepReportActivity::class.java.name, nextStarted().component!!.className)
        DataBindingUtil.getBinding<ItemMyDeviceBinding>(row(home, 2))!!.bindDeviceLayout.performClick()
        assertEquals(DevicesDetailActivity::class.java.name, nextStarted().component!!.className)
    }

    @Test
    fun aFailedLoadShowsTheStyleRowAndTheUnboundCardWithoutTheReport() {
        TestApp.login(server, "13800000001")
        val main = StartApp.walkIn { _, _ -> }
        val home = show(main, R.id.menu_item_home)
        assertEquals(listOf(1, 2, 3, 5), rows(home))

        ApiConfig.apiUrl = SleepServer.start().also { it.stop() }.baseUrl() // nothing answers there
        TestApp.pullDown(home.view!!.findViewById(R.id.springview)!!)

        // A failed reload drops the report row and falls back to the unbound card.
        assertEquals(listOf(1, 2, 3), rows(home))
        assertTrue(StartApp.texts(row(home, 2)).contains("+ 添加设备"))
    }

    @Test
    fun bannerTapsPlayTheVideoOpenThePageOrGoToBuyAndAutoPlayRunsOnlyWhileHomeShows() {
        TestApp.login(server, "13800000001")
        val main = StartApp.walkIn { _, _ -> }
        val home = show(main, R.id.menu_item_home)

        page(home, 0).performClick() // type 0, id 1
        val play = nextStarted()
        assertEquals(VideoPlayActivity::class.java.name, play.component!!.className)
        assertEquals(1, play.getIntExtra("videoId", 0))
        page(home, 1).performClick() // type 1
        // Banner type 1 opens its page in the app's web screen.
        assertEquals("https://app-portal.example/h5/SleepScale", nextStarted().getStringExtra("webUrl"))
        page(home, 2).performClick() // type 2
        val buy = nextStarted()
        assertEquals(Intent.ACTION_VIEW, buy.action)
        // Banner type 2 hands an external link to the system through ACTION_VIEW.
        assertTrue(buy.dataString!!.startsWith("https://item.taobao.com/"))

        val pager = pager(home)
        pager.setCurrentItem(0, false)
        // 3100 ms of looper time turns the banner once, from page 0 to page 1.
        idle(3100)
        assertEquals(1, pager.currentItem)
        show(main, R.id.menu_item_find)
        // On another tab autoplay stops: 6500 ms would cover two more turns, yet the page stays at
        // 1.
        idle(6500)
        assertEquals(1, pager.currentItem)
        show(main, R.id.menu_item_home) // the reload shows the banners again from the first
        // The reload may restart the banners, so the page is read after it and the next turn is
        // counted from there.
        val shown = pager.currentItem
        idle(3100)
        assertEquals(shown + 1, pager.currentItem)
    }

    @Test
    fun theAiProgrammeRowPlaysRefreshesAndIsDeletedForTheStyleRow() {
        server.stop()
        server = TestApp.startServer { seed -> // user 2 (VIP 1) on day 3 of programme 1 (period 3: content 7, 25min)
            seed.getAsJsonArray("users")[1].asJsonObject.addProperty("programmeStart", LocalDate.now().minusDays(2).toString())
        }
        TestApp.login(server, "13800000002")
        val main = StartApp.walkIn { _, _ -> }
        val home = show(main, R.id.menu_item_home)
        // The AI row, type 6, takes the style row's place.
        assertEquals(listOf(1, 2, 6, 5), rows(home))
        val ai = DataBindingUtil.getBinding<ItemHomeAiBinding>(row(home, 6))!!
        // The programme's inner list holds seven items.
        assertEquals(7, ai.recyclerView2.adapter!!.itemCount)
        assertEquals(listOf("3", "25min"), listOf(ai.periodText.text.toString(), ai.sleepLengthText.text.toString()))

        ai.playAi.performClick()
        assertEquals(7, nextStarted().getIntExtra("videoId", 0))
        ai.refreshAi.performClick()
        assertEquals("https://app.example/h5/AISleeping", nextStarted().getStringExtra("webUrl"))

        // Deleting asks for confirmation, and afterwards the style row returns in place of the AI
        // row.
        ai.deleteAi.performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.dialogBtn2)!!.performClick()
        TestApp.waitUntil { rows(home) == listOf(1, 2, 3, 5) }
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast())

        Thread.sleep(1300) // Router drops the same path within 1200 ms
        // The style row's set button opens the same AI page.
        row(home, 3).findViewById<View>(R.id.set)!!.performClick()
        assertEquals("https://app.example/h5/AISleeping", nextStarted().getStringExtra("webUrl"))
    }

    @Test
    fun aProgrammeVideoAboveTheUsersLevelOpensTheVipDialogWithTheServersPurchaseUrl() {
        server.stop()
        server = TestApp.startServer { seed -> // user 2 left at VIP 0 with programme 2 (level-1 contents)
            seed.getAsJsonArray("users")[1].asJsonObject.apply { addProperty("vipLevel", 0); addProperty("programmeId", 2) }
        }
        TestApp.login(server, "13800000002")
        val main = StartApp.walkIn { _, _ -> }
        val home = show(main, R.id.menu_item_home)

        // The user is VIP 0 while the programme's content is level 1, so playing opens the VIP
        // dialog.
        DataBindingUtil.getBinding<ItemHomeAiBinding>(row(home, 6))!!.playAi.performClick()
        TestApp.waitUntil { ShadowDialog.getLatestDialog() is VipContentDialog }
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.joinVipText)!!.performClick()

        val web = nextStarted()
        assertEquals(WebActivity::class.java.name, web.component!!.className)
        assertEquals("https://webapp.example/h5/NonMemberCenter", web.getStringExtra("webUrl"))
    }

    @Test
    fun theDeviceCardAsksToBindAndGoesToBuy() {
        TestApp.login(server, "13800000003") // no device
        val main = StartApp.walkIn { _, _ -> }
        val card = row(show(main, R.id.menu_item_home), 2)

        DataBindingUtil.getBinding<ItemMyDeviceBinding>(card)!!.addLayout.root.performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.dialogBtn2)!!.performClick()
        // Confirming the bind dialog opens Bluetooth pairing.
        assertEquals(BlueConnectActivity::class.java.name, nextStarted().component!!.className)
        card.findViewById<View>(R.id.buyDevicesView)!!.performClick()
        val buy = nextStarted()
        assertEquals(Intent.ACTION_VIEW, buy.action)
        assertTrue(buy.dataString!!.startsWith("https://item.taobao.com/"))
    }

    @Test
    fun aPlayLeftRunningReopensThePlayerWhileTheDeviceIsOnlineAndIsForgottenWhenItIsNot() {
        // At start, a playState of 1 together with a stored videoId is read as a play left
        // running.
        PreferencesStore.putInt("playState", 1)
        PreferencesStore.putInt("videoId", 3)
        TestApp.login(server, "13800000001")
        val main = StartApp.walkIn { _, _ -> }

        // The player reopens on entry without any tap.
        val play = nextStarted()
        assertEquals(VideoPlayActivity::class.java.name, play.component!!.className)
        assertEquals(3, play.getIntExtra("videoId", 0))
        server.setDeviceOnline("SS-D0001", false)
        show(main, R.id.menu_item_home)
        // The default passed is 1, so reading 0 proves the app wrote the reset once the device
        // went offline.
        assertEquals(0, PreferencesStore.getInt("playState", 1))
    }

    @Test
    fun theScanIconLogsItsEventOpensTheScannerWithTheCameraAndShowsTheScannedText() {
        val home = openHome()
        // The permissions are granted up front, so the tap goes straight to the scanner.
        shadowOf(app).grantPermissions(*SCAN_PERMISSIONS)

        home.view!!.findViewById<View>(R.id.topbar_right2)!!.performClick()

        // The scan icon's analytics event is checked through the JAnalytics log tag.
        assertTrue(ShadowLog.getLogsForTag("JAnalytics").any { it.msg == "count home_click_scan" })
        val intent = nextStarted()
        assertEquals(QRScanActivity::class.java.name, intent.component!!.className)
        // A back-facing camera must be registered before the scanner opens one.
        ShadowCamera.addCameraInfo(0, Camera.CameraInfo().apply { facing = Camera.CameraInfo.CAMERA_FACING_BACK })
        val scan = Robolectric.buildActivity(QRScanActivity::class.java, intent).setup().get()
        val surface = scan.findViewById<SurfaceView>(R.id.surfaceView)!!
        // Robolectric does not create the surface itself, so its callbacks are fired by hand to
        // start the camera.
        shadowOf(surface).fakeSurfaceHolder.callbacks.toList().forEach { it.surfaceCreated(surface.holder) }
        // The scanner helper and its camera are private and are reached by reflection through the
        // fields scanner and mCamera.
        val helper = QRScanActivity::class.java.getDeclaredField("scanner").apply { isAccessible = true }.get(scan)
        val camera = helper.javaClass.getDeclaredField("mCamera").apply { isAccessible = true }.get(helper) as Camera
        val size = camera.parameters.previewSize
        // The frame is sized to the camera's preview size, so the decoder reads it as a whole
        // preview image.
        shadowOf(camera).invokePreviewCallback(qrFrame("SN2024050003", size.width, size.height))

        // The decoded text is shown in a toast.
        TestApp.waitUntil { ShadowToast.getTextOfLatestToast() == "SN2024050003" }
    }

    @Test
    fun refusingTheCameraOffersTheAppsSettingsPage() {
        StartApp.walkIn { _, _ -> }.also { main ->
            val home = show(main, R.id.menu_item_home)
            home.view!!.findViewById<View>(R.id.topbar_right2)!!.performClick()
            // Nothing has been granted, so the tap requests all three scan permissions.
            val request = shadowOf(main).lastRequestedPermission
            assertEquals(SCAN_PERMISSIONS.toList(), request.requestedPermissions.toList())
            // Delivering a denial for each of the three leads to the dialog that offers the
            // settings page.
            main.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                IntArray(SCAN_PERMISSIONS.size) { PackageManager.PERMISSION_DENIED })
        }
        TestApp.settle(100)
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(StartApp.texts(dialog.window!!.decorView).contains("扫描二维码需要开启摄像头权限"))

        // The button is found by its text, searched through the dialog's whole view tree.
        views(dialog.window!!.decorView).first { it is TextView && it.text == "去开启" }.performClick()

        val settings = nextStarted()
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.action)
        // The settings intent targets this app's own package.
        assertEquals("package:" + app.packageName, settings.dataString)
    }

    private fun openHome(): HomeFragment = show(StartApp.walkIn { _, _ -> }, R.id.menu_item_home)

    /** Selects a tab of the main screen; returns the Home page. */
    private fun show(main: MainActivity, tab: Int): HomeFragment {
        // Stale starts are dropped before the switch.
        drainStarted()
        main.findViewById<BottomNavigationView>(R.id.bnvBar)!!.selectedItemId = tab
        TestApp.settle()
        return main.supportFragmentManager.fragments.first { it is MainFragment }
            .childFragmentManager.fragments.first { it is HomeFragment } as HomeFragment
    }

    private fun list(home: HomeFragment) = home.view!!.findViewById<RecyclerView>(R.id.recyclerView)!!

    /**
     * Item types of the adapter's data in order, including rows that are not on screen.
     */
    private fun rows(home: HomeFragment) = (list(home).adapter as HomePageAdapter).data.map { it.itemType }

    /** The shown row of the given item type. */
    private fun row(home: HomeFragment, type: Int): View =
        list(home).findViewHolderForAdapterPosition(rows(home).indexOf(type))!!.itemView

    /**
     * The Banner's first child is its ViewPager.
     */
    private fun pager(home: HomeFragment) = row(home, 1).findViewById<Banner>(R.id.home_banner)!!.getChildAt(0) as ViewPager

    /** The banner page at [position] (pages lie side by side, one pager width apart). */
    private fun page(home: HomeFragment, position: Int): View {
        val pager = pager(home)
        pager.setCurrentItem(position, false)
        TestApp.settle(100)
        return (0 until pager.childCount).map { pager.getChildAt(it) }.first { it.left == position * pager.width }
    }

    /**
     * Advances the main looper's clock, which runs delayed tasks such as banner turns.
     */
    private fun idle(millis: Long) = shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))

    private fun drainStarted() {
        while (shadowOf(app).nextStartedActivity != null) Unit
    }

    /** The next activity the app starts (ARouter starts them from the application). */
    private fun nextStarted(): Intent {
        TestApp.waitUntil { shadowOf(app).peekNextStartedActivity() != null }
        return shadowOf(app).nextStartedActivity
    }

    private fun views(view: View): List<View> =
        listOf(view) + if (view is ViewGroup) (0 until view.childCount).flatMap { views(view.getChildAt(it)) } else emptyList()

    /** A camera preview frame (NV21) showing a QR code of [text] on white. */
    private fun qrFrame(text: String, width: Int, height: Int): ByteArray {
        // For a 640 by 480 preview the code is 360 pixels square, offset 140 across and 60 down,
        // in a 460800-byte frame.
        val side = minOf(width, height) * 3 / 4
        val code = QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, side, side)
        // NV21 is a full-size luma plane followed by a half-size interleaved chroma plane, giving
        // width times height times 3/2 bytes; luma 255 is white and chroma 128 is neutral.
        val frame = ByteArray(width * height * 3 / 2) { if (it < width * height) 255.toByte() else 128.toByte() }
        for (y in 0 until side) for (x in 0 until side) {
            // Dark modules get luma 0, centred by offsetting each coordinate by half the spare
            // space.
            if (code[x, y]) frame[(y + (height - side) / 2) * width + x + (width - side) / 2] = 0
        }
        return frame
    }

    companion object {
        /**
         * The camera permission plus both storage permissions: the set the scan icon requests.
         */
        val SCAN_PERMISSIONS = arrayOf(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE)
    }
}
