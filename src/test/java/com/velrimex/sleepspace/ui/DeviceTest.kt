/*
 * Covers the bedside device end to end through the app's real screens. openDetail logs in against
 * the server, walks into the main screen and taps the device card to reach DevicesDetailActivity;
 * openVideos and openPairing continue from that screen. Each device action opens a dialog that
 * confirm() accepts, and the outcome is read from the next toast. serverAnswer then re-queries the
 * server with the logged-in token to check what it stored. Pairing fakes the Bluetooth adapter,
 * the Wi-Fi scan and the GATT link through Robolectric shadows, keeping the link, its notify
 * characteristic and the activity controller in fields for later steps.
 */
package com.velrimex.sleepspace.ui

import android.app.Activity
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothGattDescriptor
import android.bluetooth.BluetoothGattService
import android.bluetooth.BluetoothManager
import android.bluetooth.BluetoothProfile
import android.bluetooth.le.ScanRecord
import android.bluetooth.le.ScanResult
import android.bluetooth.le.ScanSettings
import android.content.ClipboardManager
import android.content.Context
import android.net.wifi.WifiManager
import android.view.View
import android.widget.TextView
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView
import com.qmuiteam.qmui.widget.grouplist.QMUICommonListItemView
import com.velrimex.architecture.adapter.SimpleBindingAdapter
import com.velrimex.sleepspace.R
import com.velrimex.sleepspace.StartApp
import com.velrimex.sleepspace.TestApp
import com.velrimex.sleepspace.bluetooth.GattConstants
import com.velrimex.sleepspace.databinding.ActivityModifyNickBinding
import com.velrimex.sleepspace.databinding.ActivityVideoManageBinding
import com.velrimex.sleepspace.databinding.FragmentBlueStep1Binding
import com.velrimex.sleepspace.databinding.FragmentBlueStep2Binding
import com.velrimex.sleepspace.databinding.ItemMyDeviceBinding
import com.velrimex.sleepspace.databinding.ItemVideoInfoBinding
import com.velrimex.sleepspace.ui.activity.BlueConnectActivity
import com.velrimex.sleepspace.ui.activity.DevicesDetailActivity
import com.velrimex.sleepspace.ui.activity.SetDeviceNickActivity
import com.velrimex.sleepspace.ui.activity.VideoPlayActivity
import com.velrimex.sleepspace.ui.activity.VideosManageActivity
import com.velrimex.sleepspace.ui.fragment.BlueFragmentComplete
import com.velrimex.sleepspace.ui.fragment.BlueFragmentStep2
import org.json.JSONObject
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

/** The bedside device: its detail screen and actions, renaming, stored videos, and pairing over Bluetooth. */
@RunWith(RobolectricTestRunner::class)
class DeviceTest {
    private lateinit var server: SleepServer
    /**
     * Set by openDetail from the login and read by serverAnswer, so serverAnswer and serverDevice
     * may only be called after openDetail.
     */
    private lateinit var token: String
    /**
     * A getter, so each use fetches the current test's application.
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
    fun theDetailShowsTheDeviceAndEachActionAsksAndPostsItsOwnCommand() {
        // Account 13800000001 has an online device, so every action below is expected to succeed.
        val detail = openDetail("13800000001").get()
        val card = TestApp.binding(detail, ItemMyDeviceBinding::class.java)
        assertEquals("卧室助眠仪", card.deviceName.text.toString())
        // QMUI list rows are found by their title text, here resolved from a string resource;
        // detailText is the value shown on the right.
        assertEquals("卧室助眠仪", row(detail, R.string.ModifyDeviceName).detailText)
        assertEquals("SN2024050001", row(detail, "SN").detailText)
        assertEquals("28.28/32G", row(detail, R.string.VideoManagement).detailText)

        // A long press on the serial row copies it to the system clipboard, which is read back
        // through ClipboardManager.
        row(detail, "SN").performLongClick()
        val clip = (app.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).primaryClip!!
        assertEquals("SN2024050001", clip.getItemAt(0).text)

        // Every action passes through the same confirmation dialog before its request is posted.
        row(detail, R.string.updateFirmware).performClick()
        confirm()
        assertEquals(detail.getString(R.string.OTAUpgradeSuc), toast())
        // The server's record is re-read to prove the upgrade reached it, not only that a toast
        // appeared.
        assertEquals("1.3.0", serverDevice().get("firmware").asString)

        card.refreshIcon.performClick()
        confirm()
        assertEquals(detail.getString(R.string.restartSuc), toast())

        card.devicePowerIcon.performClick()
        confirm()
        assertEquals(detail.getString(R.string.DeviceOff), toast())
        // Powering off is checked on the server's record, whose online field changes.
        assertEquals("离线", serverDevice().get("online").asString)

        row(detail, R.string.unBound2).performClick()
        confirm()
        assertEquals(detail.getString(R.string.unBoundSuc), toast())
        // Unbinding closes the detail, and afterwards the server answers the device query with
        // DEVICE_NOT_BIND.
        assertTrue(detail.isFinishing)
        assertEquals("DEVICE_NOT_BIND", serverAnswer("device/myDevice").get("message").asString)
    }

    @Test
    fun anOfflineDeviceRefusesTheActionsWithTheOfflineMessageAndTheScreenStays() {
        // Account 13800000002's device is offline.
        val detail = openDetail("13800000002").get()

        TestApp.binding(detail, ItemMyDeviceBinding::class.java).devicePowerIcon.performClick()
        confirm()
        // The offline refusal is only a toast: power and firmware both get the same message, and
        // nothing changes.
        assertEquals("设备已离线", toast())
        row(detail, R.string.updateFirmware).performClick()
        confirm()
        assertEquals("设备已离线", toast())
        // The screen stays open, unlike after a successful unbind.
        assertFalse(detail.isFinishing)
    }

    @Test
    fun theNameRowRenamesTheDeviceAndTheDetailShowsTheNewName() {
        val controller = openDetail("13800000001")
        row(controller.get(), R.string.ModifyDeviceName).performClick()
        // The rename screen is built from the intent the detail started, because Robolectric
        // records started activities but does not launch them.
        val rename = Robolectric.buildActivity(SetDeviceNickActivity::class.java, TestApp.started(SetDeviceNickActivity::class.java))
            .setup().get()

        TestApp.binding(rename, ActivityModifyNickBinding::class.java).nickName.setText("床头小夜灯")
        // On this screen topbar_right1 is the top bar's save action.
        rename.findViewById<View>(R.id.topbar_right1)!!.performClick()
        assertEquals("修改成功", toast())
        assertTrue(rename.isFinishing)
        // Pausing and resuming the detail makes it reload on resume; waitUntil then polls until
        // the new name arrives.
        controller.pause().resume()
        TestApp.waitUntil { row(controller.get(), R.string.ModifyDeviceName).detailText == "床头小夜灯" }
        assertEquals("床头小夜灯", TestApp.binding(controller.get(), ItemMyDeviceBinding::class.java).deviceName.text.toString())
    }

    @Test
    fun theVideoRowListsTheStoredVideosAndDeletesTheChosenOnes() {
        val videos = openVideos("13800000001")
        val screen = TestApp.binding(videos, ActivityVideoManageBinding::class.java)
        // Rows appear only after the list loads and is laid out, so the count is polled.
        TestApp.waitUntil { rows(screen).size == 3 }
        assertEquals("28.28/32G", screen.videoSize.text.toString())

        // Outside edit mode a row opens that video in the player.
        rows(screen)[1].root.performClick()
        val play = TestApp.started(VideoPlayActivity::class.java)
        // Row index 1 carries video id 2, which is also the id that survives the delete below.
        assertEquals(2, play.getIntExtra("videoId", 0))

        // The same top-bar button switches the list into edit mode, showing the bottom bar and a
        // checkbox on each row.
        videos.findViewById<View>(R.id.topbar_right1)!!.performClick()
        settleLayout(screen.recyclerView)
        assertEquals(View.VISIBLE, screen.bottom.visibility)
        assertTrue(rows(screen).all { it.checkbox.visibility == View.VISIBLE })
        screen.selectAll.performClick()
        settleLayout(screen.recyclerView)
        assertTrue(rows(screen).all { it.checkbox.isChecked })
        // With all three rows selected, the delete button shows the count in brackets, here 3.
        assertEquals(videos.getString(R.string.del) + "(3)", screen.clearAll.text.toString())

        // Unchecking row 1 leaves two of three selected, so the delete removes every video except
        // id 2.
        rows(screen)[1].checkbox.performClick()
        screen.clearAll.performClick()
        // The storage text changes only after the server answers the delete, so the change marks
        // completion.
        TestApp.waitUntil { screen.videoSize.text.toString() != "28.28/32G" }
        // The server's content list for SS-D0001 proves that exactly the two chosen videos went.
        assertEquals(listOf(2), serverAnswer("device/videoManagement", "deviceId" to "SS-D0001")
            .getAsJsonObject("data").getAsJsonArray("contentList").map { it.asJsonObject.get("contentId").asInt })
        assertEquals(1, rows(screen).size)
        assertEquals("30.76/32G", screen.videoSize.text.toString())
        // Leaving edit mode after the delete hides the bottom bar again.
        assertEquals(View.GONE, screen.bottom.visibility)
    }

    @Test
    fun aDeleteTheOfflineDeviceRefusesLeavesTheVideoInTheList() {
        val videos = openVideos("13800000002")
        val screen = TestApp.binding(videos, ActivityVideoManageBinding::class.java)
        // The offline device has one stored video.
        TestApp.waitUntil { rows(screen).size == 1 }
        videos.findViewById<View>(R.id.topbar_right1)!!.performClick()
        settleLayout(screen.recyclerView)
        rows(screen)[0].checkbox.performClick()

        screen.clearAll.performClick()
        assertEquals("设备已离线", toast())
        // The adapter's data is polled directly, so the check does not rest on laid-out rows
        // alone.
        TestApp.waitUntil { (screen.recyclerView.adapter as SimpleBindingAdapter<*, *>).data.size == 1 }
        assertEquals(1, rows(screen).size)
    }

    @Test
    fun pairingFindsTheDeviceAndWritesTheWifiCredentialsUntilTheDeviceSaysItIsOnline() {
        val step2 = openPairing()
        // fragmentWifi is the Wi-Fi part of step 2's layout, reached through its data binding.
        val wifi = TestApp.binding(step2.requireActivity(), FragmentBlueStep2Binding::class.java).fragmentWifi
        // The SSID list comes from the phone's Wi-Fi scan: pick one from the list.
        TestApp.waitUntil { shadowOf(app).latestPopupWindow?.isShowing == true }
        val list = shadowOf(app).latestPopupWindow!!.contentView.findViewById<RecyclerView>(R.id.recyclerView)!!
        settleLayout(list)
        // Three scan results give two entries. The duplicate Office is merged, and Office, whose
        // best level of -40 is stronger than Home-5G's -60, comes first.
        assertEquals(listOf("Office", "Home-5G"), (0 until list.childCount).map { texts(list.getChildAt(it)).first() })
        list.getChildAt(1).performClick()
        // Tapping an entry fills the SSID field.
        assertEquals("Home-5G", wifi.ssid.text.toString())
        wifi.pass.setText("secret88")

        wifi.buttonNext1.performClick()
        // latestWrittenBytes is the last value written over the link, which is the credentials
        // frame.
        val written = shadowOf(gatt).latestWrittenBytes
        assertEquals(GattConstants.FRAME_START, written.first())
        assertEquals(GattConstants.FRAME_END, written.last())
        // The frame is FRAME_START, then UTF-8 JSON, then FRAME_END, so the JSON starts at index 1
        // and is two bytes shorter than the write; a 40-byte JSON gives a 42-byte write.
        val json = JSONObject(String(written, 1, written.size - 2, Charsets.UTF_8))
        assertEquals("Home-5G", json.getString("ssid"))
        assertEquals("secret88", json.getString("password"))
        // The progress bar stays up while the app waits for the device's answer.
        assertEquals(View.VISIBLE, wifi.progressBar.visibility)

        // 0x01 is the answer after which the test expects the complete step and a dropped link.
        notifyFromDevice(0x01)
        TestApp.settle(200)
        assertTrue(step2.requireActivity().supportFragmentManager.fragments.any { it is BlueFragmentComplete && it.isResumed })
        // After success the app itself disconnects the GATT link.
        assertFalse(shadowOf(gatt).isConnected)
    }

    @Test
    fun theDevicesFailureByteLetsTheUserTryAgain() {
        val step2 = openPairing()
        val wifi = TestApp.binding(step2.requireActivity(), FragmentBlueStep2Binding::class.java).fragmentWifi
        wifi.ssid.setText("Office")
        wifi.pass.setText("wrong")
        wifi.buttonNext1.performClick()

        // 0x02 is the failure answer: the form comes back and step 2 stays resumed.
        notifyFromDevice(0x02)
        assertEquals(View.GONE, wifi.progressBar.visibility)
        assertEquals(View.VISIBLE, wifi.buttonNext1.visibility)
        assertTrue(step2.isResumed)
        wifi.pass.setText("right-one")
        wifi.buttonNext1.performClick()
        // A second press writes again with the new password, so the form can be reused on the same
        // link.
        assertTrue(String(shadowOf(gatt).latestWrittenBytes, Charsets.UTF_8).contains("right-one"))
    }

    @Test
    fun aLostLinkShowsTheFailureSoTheUserCanSearchAgainUntilLeavingThePage() {
        val step2 = openPairing()
        val blue = TestApp.binding(step2.requireActivity(), FragmentBlueStep2Binding::class.java).fragmentBlue
        // A connection change with a non-success status and the disconnected state ends the link.
        shadowOf(gatt.device).simulateGattConnectionChange(8, BluetoothProfile.STATE_DISCONNECTED) // GATT_CONN_TIMEOUT
        TestApp.settle(200)
        assertEquals("设备连接失败!", ShadowToast.getTextOfLatestToast())
        // The search button starts a fresh LE scan, counted among the scanner's active scans.
        blue.button.performClick()
        val scanner = shadowOf(BluetoothAdapter.getDefaultAdapter().bluetoothLeScanner)
        assertEquals(1, scanner.activeScans.size)
        // Destroying the activity stops that scan, so no scan outlives the page.
        pairingScreen.pause().stop().destroy()
        assertTrue(scanner.activeScans.isEmpty())
    }

    @Test
    fun leavingThePageWhileConnectedReleasesTheConnection() {
        openPairing()
        // With no failure first, destroy alone must close the open GATT link.
        pairingScreen.pause().stop().destroy()
        assertTrue(shadowOf(gatt).isClosed)
    }

    /**
     * Set by openPairing and read by the pairing tests and notifyFromDevice, so openPairing must
     * run first.
     */
    private lateinit var gatt: BluetoothGatt
    private lateinit var pairingScreen: ActivityController<BlueConnectActivity>
    private lateinit var notify: BluetoothGattCharacteristic

    /**
     * The detail's Wi-Fi row opens pairing; with location granted step 1 moves on, step 2 scans, the
     * device answers the scan advertising the set-up service, connects and shows its services.
     */
    private fun openPairing(): BlueFragmentStep2 {
        // The adapter is enabled and the Wi-Fi scan results are seeded before the page opens, so
        // step 2 finds both ready.
        val adapter = (app.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager).adapter
        shadowOf(adapter).setEnabled(true)
        shadowOf(app.getSystemService(Context.WIFI_SERVICE) as WifiManager).setScanResults(
            listOf(wifiNetwork("Office", -70), wifiNetwork("Home-5G", -60), wifiNetwork("Office", -40))
        )
        // The detail's WiFi row starts pairing, and the intent it started is built into the
        // controller kept in pairingScreen so that tests can destroy it later.
        row(openDetail("13800000001").get(), "WiFi").performClick()
        val intent = TestApp.started(BlueConnectActivity::class.java)
        pairingScreen = Robolectric.buildActivity(BlueConnectActivity::class.java, intent).setup()
        val pairing = pairingScreen.get()
        shadowOf(app).grantPermissions(android.Manifest.permission.ACCESS_COARSE_LOCATION, android.Manifest.permission.ACCESS_FINE_LOCATION)
        TestApp.binding(pairing, FragmentBlueStep1Binding::class.java).nextButton.performClick()
        TestApp.settle(200)
        // single() fails if step 2 was added twice or not at all.
        val step2 = pairing.supportFragmentManager.fragments.filterIsInstance<BlueFragmentStep2>().single()

        // Exactly one scan must be running once step 2 is shown.
        val scan = shadowOf(adapter.bluetoothLeScanner).activeScans.single()
        val device = adapter.getRemoteDevice("AA:BB:CC:DD:EE:01")
        // Advertising data: flags, then the complete list of 16-bit service UUIDs (0xFFF0).
        val record = ScanRecord.parseFromBytes(byteArrayOf(2, 0x01, 0x06, 3, 0x03, 0xF0.toByte(), 0xFF.toByte()))
        val found = ScanResult(device, record, -50, 0)
        // This first checks that the app's own scan filter would accept the advertisement, then
        // feeds it to the scan callback.
        assertTrue(scan.scanFilters()!!.any { it.matches(found) })
        scan.scanCallback()!!.onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES, found)
        // Finding the device stops the scan.
        assertTrue(shadowOf(adapter.bluetoothLeScanner).activeScans.isEmpty())

        // The app's connection attempt is recorded on the device shadow; single() fails if it
        // connected more than once.
        gatt = shadowOf(device).bluetoothGatts.single()
        // The faked service holds a notify characteristic, which carries the client configuration
        // descriptor, and a write characteristic, both under the set-up service UUID.
        val service = BluetoothGattService(GattConstants.SERVICE_UUID, BluetoothGattService.SERVICE_TYPE_PRIMARY)
        notify = BluetoothGattCharacteristic(GattConstants.NOTIFY_UUID, BluetoothGattCharacteristic.PROPERTY_NOTIFY,
            BluetoothGattCharacteristic.PERMISSION_READ)
        notify.addDescriptor(BluetoothGattDescriptor(GattConstants.CCC_DESCRIPTOR_UUID, BluetoothGattDescriptor.PERMISSION_WRITE))
        service.addCharacteristic(notify)
        service.addCharacteristic(BluetoothGattCharacteristic(GattConstants.WRITE_UUID,
            BluetoothGattCharacteristic.PROPERTY_WRITE, BluetoothGattCharacteristic.PERMISSION_WRITE))
        shadowOf(gatt).addDiscoverableService(service)
        // This lets the app enable notifications on the notify characteristic.
        shadowOf(gatt).allowCharacteristicNotification(notify)
        // Reporting a successful connection lets the app discover the service added above; the
        // Wi-Fi form must then be visible.
        shadowOf(device).simulateGattConnectionChange(BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_CONNECTED)
        TestApp.settle(200)
        val wifi = TestApp.binding(pairing, FragmentBlueStep2Binding::class.java).fragmentWifi
        assertEquals(View.VISIBLE, wifi.root.visibility)
        return step2
    }

    /** The device's one-byte answer on its notify characteristic, as the stack hands it on. */
    private fun notifyFromDevice(status: Int) {
        val value = byteArrayOf(status.toByte())
        // The value is also stored on the characteristic, because the older two-argument callback
        // reads it from there.
        notify.value = value
        shadowOf(gatt).gattCallback.onCharacteristicChanged(gatt, notify, value)
        // Settling runs the work the app posts from the callback.
        TestApp.settle(200)
    }

    /**
     * Builds a Wi-Fi scan result with only the SSID and the signal level set.
     */
    private fun wifiNetwork(ssid: String, level: Int) = android.net.wifi.ScanResult().apply {
        @Suppress("DEPRECATION")
        SSID = ssid
        this.level = level
    }

    /** Logged in, from the app's start the Mine tab's device card opens the detail screen. */
    private fun openDetail(mobile: String): ActivityController<DevicesDetailActivity> {
        token = TestApp.login(server, mobile)
        val main = StartApp.walkIn { _, _ -> }
        // Starts recorded on the way in are cleared, so the next recorded start is the one from
        // the device card.
        shadowOf(app).clearNextStartedActivities()
        TestApp.binding(main, ItemMyDeviceBinding::class.java).bindDeviceLayout.performClick()
        val controller = Robolectric.buildActivity(DevicesDetailActivity::class.java, TestApp.started(DevicesDetailActivity::class.java)).setup()
        // The serial row fills only once the device has loaded, so non-empty text marks the screen
        // as ready.
        TestApp.waitUntil { row(controller.get(), "SN").detailText.isNotEmpty() }
        return controller
    }

    private fun openVideos(mobile: String): VideosManageActivity {
        // Continues from the detail: its video row starts VideosManageActivity, which is then
        // built from that intent.
        row(openDetail(mobile).get(), R.string.VideoManagement).performClick()
        return Robolectric.buildActivity(VideosManageActivity::class.java, TestApp.started(VideosManageActivity::class.java)).setup().get()
    }

    private fun confirm() {
        // Accepts the latest dialog through its dialogBtn2 button.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.dialogBtn2)!!.performClick()
    }

    /** Waits for the next toast and returns its text. */
    private fun toast(): String {
        // Clearing first means only a toast shown after this call counts; one shown before the
        // call would be wiped and the wait would go on.
        ShadowToast.reset()
        TestApp.waitUntil { ShadowToast.getTextOfLatestToast() != null }
        return ShadowToast.getTextOfLatestToast()
    }

    /**
     * Queries the server as the logged-in user, bypassing the app's screens.
     */
    private fun serverAnswer(path: String, vararg body: Pair<String, Any>) = TestApp.serverAnswer(server, token, path, *body)

    /**
     * The device record sits under data in the device/myDevice answer.
     */
    private fun serverDevice() = serverAnswer("device/myDevice").getAsJsonObject("data")

    private fun row(activity: Activity, text: Int) = row(activity, activity.getString(text))

    /**
     * Searches only the activity's own window, not dialogs, and throws if no row has exactly that
     * title.
     */
    private fun row(activity: Activity, text: String): QMUICommonListItemView =
        TestApp.views(activity.window.decorView).filterIsInstance<QMUICommonListItemView>().first { it.text == text }

    private fun rows(screen: ActivityVideoManageBinding): List<ItemVideoInfoBinding> {
        settleLayout(screen.recyclerView)
        // mapNotNull drops children without a video item binding, so only video rows are returned.
        return (0 until screen.recyclerView.childCount)
            .mapNotNull { DataBindingUtil.getBinding<ViewDataBinding>(screen.recyclerView.getChildAt(it)) as? ItemVideoInfoBinding }
    }

    private fun settleLayout(view: View) {
        // Measuring and laying out at a fixed 1080 by 1920 makes the RecyclerView bind rows for
        // its current data.
        TestApp.settle(100)
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        view.layout(0, 0, 1080, 1920)
    }

    private fun texts(view: View): List<String> =
        TestApp.views(view).filterIsInstance<TextView>().map { it.text.toString() }.filter { it.isNotBlank() }
}
