/*
 * Shows a device's details and lets the user rename, upgrade, shut down, restart or unbind it.
 * onContentReady builds the two QMUI list groups and wires the power and refresh icons to dialogs.
 * Every onResume then reloads device info from DevicesViewModel and fills the rows and the
 * data-bound layouts. Shutdown, restart, upgrade and unbind each go through a DialogFactory
 * dialog, then show the loading overlay, observe the view model's LiveData, toast the result and
 * dismiss the overlay. The lateinit row fields are shared between building and refreshing, so
 * onContentReady must create them before refreshDeviceInfo runs.
 */
package com.velrimex.sleepspace.ui.activity

import android.content.ClipData
import android.content.ClipboardManager
import android.net.wifi.WifiManager
import android.os.Bundle
import android.view.View
import com.qmuiteam.qmui.util.QMUIDisplayHelper
import com.qmuiteam.qmui.widget.grouplist.QMUICommonListItemView
import com.qmuiteam.qmui.widget.grouplist.QMUIGroupListView
import com.velrimex.architecture.app.ToastUtils
import com.velrimex.sleepspace.R
import com.velrimex.sleepspace.databinding.ActivityDevicesDetailBinding
import com.velrimex.sleepspace.ui.base.BaseUIActivity
import com.velrimex.sleepspace.ui.dialog.DialogFactory
import com.velrimex.sleepspace.util.LoadingHelper
import com.velrimex.sleepspace.util.Router
import com.velrimex.sleepspace.view.margin
import com.velrimex.sleepspace.viewModel.DevicesViewModel

class DevicesDetailActivity : BaseUIActivity<DevicesViewModel, ActivityDevicesDetailBinding>() {
    private lateinit var groupListView: QMUIGroupListView
    private lateinit var videoGroupListView: QMUIGroupListView
    /**
     * These rows are kept as fields because refreshDeviceInfo rewrites their detail text after the
     * list is built. The firmware and unbind rows stay local because nothing updates them later.
     */
    private lateinit var wifiItem: QMUICommonListItemView
    private lateinit var deviceNameItem: QMUICommonListItemView
    private lateinit var snItem: QMUICommonListItemView
    private lateinit var videoItem: QMUICommonListItemView

    override fun onCreate(savedInstanceState: Bundle?) {
        setContentView(R.layout.activity_devices_detail)
        addBackButton()
        title = getString(R.string.MyDevices)
        super.onCreate(savedInstanceState)
    }

    override fun onContentReady() {
        groupListView = binding.groupListView
        videoGroupListView = binding.groupListView2

        // Sets up the shared device card for this screen: it hides the video entry, shows the
        // operation and size views, and adds an 8 dp top margin.
        binding.device.myVideo.visibility = View.GONE
        binding.device.devicesOperation.visibility = View.VISIBLE
        binding.device.deviceSize.visibility = View.VISIBLE
        val topBottomMargin = QMUIDisplayHelper.dpToPx(8)
        binding.device.bindDeviceLayout.margin(
            0, topBottomMargin, 0,
            0
        )

        // requestShutdown is passed as the dialog's action callback, and the empty
        // DialogDismissListener is passed as the other button's handler.
        binding.device.devicePowerIcon.setOnClickListener {
            DialogFactory(this).showConfirmDialog(
                "是否关闭睡眠设备",
                null,
                "关机",
                DialogDismissListener, {
                    requestShutdown()
                }, 2
            )
        }
        binding.device.refreshIcon.setOnClickListener {
            DialogFactory(this).showConfirmDialog(
                "是否重启睡眠设备",
                null,
                getString(R.string.restart),
                DialogDismissListener, {
                    requestRestart()
                }, 1
            )
        }

        // The WiFi and name rows start with placeholder detail text that refreshDeviceInfo
        // replaces. The SN row has no chevron because tapping it opens nothing.
        wifiItem = groupListView.createItemView("WiFi")
        wifiItem.setAccessoryType(QMUICommonListItemView.ACCESSORY_TYPE_CHEVRON)
        wifiItem.setDetailText("wifi")

        deviceNameItem = groupListView.createItemView(getString(R.string.ModifyDeviceName))
        deviceNameItem.setAccessoryType(QMUICommonListItemView.ACCESSORY_TYPE_CHEVRON)
        deviceNameItem.setDetailText("设备名称")

        snItem = groupListView.createItemView("SN")
        snItem.setAccessoryType(QMUICommonListItemView.ACCESSORY_TYPE_NONE)


        val updateFirmware = groupListView.createItemView(getString(R.string.updateFirmware))
        updateFirmware.setAccessoryType(QMUICommonListItemView.ACCESSORY_TYPE_CHEVRON)

        val unbindDevice = groupListView.createItemView(getString(R.string.unBound2))
        unbindDevice.setAccessoryType(QMUICommonListItemView.ACCESSORY_TYPE_CHEVRON)

        // Rows are added in display order: WiFi, name, firmware, SN, unbind.
        QMUIGroupListView.newSection(this)
            .setUseTitleViewForSectionSpace(false)
            .addItemView(wifiItem, BlueConnectClickListener)
            .addItemView(deviceNameItem) {
                editNickname()
            }
            .addItemView(updateFirmware) {
                DialogFactory(this).showConfirmDialog(
                    "是否升级设备固件",
                    null,
                    getString(R.string.updateFirmware),
                    DialogDismissListener, {
                        requestUpgrade()
                    }, 1
                )
            }
            .addItemView(snItem, NoOpClickListener) {
                val myClipboard: ClipboardManager =
                    getSystemService(CLIPBOARD_SERVICE) as ClipboardManager
                // Copies the row's current detail text, which refreshDeviceInfo sets from the
                // fetched device info.
                val myClip: ClipData = ClipData.newPlainText(null, snItem.detailText)
                myClipboard.setPrimaryClip(myClip)
                ToastUtils.showLong(getString(R.string.CopySucceeded))
                false
            }
            .addItemView(unbindDevice) {
                requestUnbind()
            }
            .addTo(groupListView)

        videoItem = videoGroupListView.createItemView(getString(R.string.VideoManagement))
        videoItem.setAccessoryType(QMUICommonListItemView.ACCESSORY_TYPE_CHEVRON)
        // Placeholder in the remaining/capacity form until refreshDeviceInfo fills in real values.
        videoItem.detailText = "0/0B"

        QMUIGroupListView.newSection(this)
            .setUseTitleViewForSectionSpace(false)
            .addItemView(videoItem, VideoManageClickListener)
            .addTo(videoGroupListView)

        super.onContentReady()
    }

    /**
     * Reloads on every return to the foreground, not only the first time the screen is shown.
     */
    override fun onResume() {
        refreshDeviceInfo()
        super.onResume()
    }

    private fun editNickname() {
        Router.navigate("/app/modifyNickDevice", "nickType", 1)
    }

    /**
     * Starts an asynchronous fetch and sets the WiFi row at once from the phone's current
     * connection. The other rows change only when the fetch succeeds; a failed fetch leaves their
     * previous text in place.
     */
    private fun refreshDeviceInfo() {
        viewModel.fetchDeviceInfo().observe(this, {
            if (it.success) {
                // A successful result is assumed to carry data. bindDeviceSize is set to 1 on the
                // bean before it is bound to the three layouts.
                val bean = it.mData!!
                bean.bindDeviceSize = 1
                binding.setDeviceInfo(bean)
                binding.device.setDeviceInfo(bean)
                binding.device.addLayout.setDeviceInfo(bean)

                deviceNameItem.detailText = bean.deviceName
                snItem.detailText = bean.sn
                videoItem.detailText =
                    "${bean.remainingCapacity}/${bean.getDeviceCapacity()}"
            }
        })

        wifiItem.detailText = getWifiSsid()
    }

    /**
     * Shows the overlay first and dismisses it in the observer on both outcomes. On failure, the
     * toast text is null when no exception is attached.
     */
    private fun requestShutdown() {
        LoadingHelper.showLoading(this)
        viewModel.shutdownDevice().observe(this, {
            if (it.success) {
                ToastUtils.showLong(getString(R.string.DeviceOff))
            } else {
                ToastUtils.showLong(it.mException?.messageError)
            }
            LoadingHelper.dismiss()
        })
    }

    /**
     * Works like requestShutdown, but success also finishes the activity; the overlay is dismissed
     * after finish() is called.
     */
    private fun requestUnbind() {
        val message = getString(R.string.UnbundlingDevice)
        DialogFactory(this).showConfirmDialog(
            message,
            null,
            getString(R.string.Unbundling),
            UnbindCancelListener,
            {
                LoadingHelper.showLoading(this)
                viewModel.unbindDevice().observe(this, {
                    if (it.success) {
                        ToastUtils.showLong(getString(R.string.unBoundSuc))
                        finish()
                    } else {
                        ToastUtils.showLong(it.mException?.messageError)
                    }
                    LoadingHelper.dismiss()
                })
            }, 2
        )
    }

    /**
     * Same flow as requestShutdown, with the restart call and restart message.
     */
    private fun requestRestart() {
        LoadingHelper.showLoading(this)
        viewModel.restartDevice().observe(this, {
            if (it.success) {
                ToastUtils.showLong(getString(R.string.restartSuc))
            } else {
                ToastUtils.showLong(it.mException?.messageError)
            }
            LoadingHelper.dismiss()
        })
    }

    private fun requestUpgrade() {
        LoadingHelper.showLoading(this)
        viewModel.updateFirmware().observe(this, {
            if (it.success) {
                ToastUtils.showLong(getString(R.string.OTAUpgradeSuc))
            } else {
                ToastUtils.showLong(it.mException?.messageError)
            }
            LoadingHelper.dismiss()
        })
    }

    // Returns the quoted SSID without its quotes, otherwise an empty string
    private fun getWifiSsid(): String {
        // A null manager also gives the empty result.
        val wifiManager = application.getSystemService(WIFI_SERVICE) as WifiManager?
        if (null != wifiManager) {
            val wifiInfo = wifiManager.connectionInfo
            val ssid = wifiInfo.ssid
            // Example: "\"Bedroom\"" yields Bedroom. An unquoted value, or just the two quotes
            // (length 2), falls through to "".
            if (ssid.length > 2 && ssid[0] == '"' && ssid[ssid.length - 1] == '"') {
                return ssid.substring(1, ssid.length - 1)
            }
        }
        return ""
    }
}
