/*
 * Pairs a device over Bluetooth LE and sends it Wi-Fi credentials: scan for the device, connect,
 * discover services, then let the user pick or type an SSID and password to write. Scanning starts
 * in searchDevices, and a ten-second task on the handler calls searchDevices again. The scan
 * listener cancels that task and connects to the found device, and gattCallback drives the GATT
 * steps from there. Connection results reach the screen through setConnectState, which switches
 * between the search panel and the Wi-Fi panel on the UI thread. A single status byte from the
 * device ends the flow, either opening the completion fragment or bringing back the Next button.
 */
package com.velrimex.sleepspace.ui.fragment

import android.animation.ObjectAnimator
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCallback
import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothGattDescriptor
import android.bluetooth.BluetoothProfile
import android.content.Context
import android.content.Intent
import android.net.wifi.ScanResult
import android.net.wifi.WifiManager
import android.os.Handler
import android.provider.Settings
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.view.animation.LinearInterpolator
import android.widget.PopupWindow
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.LinearLayoutManager
import com.velrimex.architecture.adapter.SimpleBindingAdapter
import com.velrimex.architecture.app.ToastUtils
import com.velrimex.architecture.component.viewModel.NoViewModel
import com.velrimex.sleepspace.R
import com.velrimex.sleepspace.bluetooth.BleGattClient
import com.velrimex.sleepspace.bluetooth.DeviceList
import com.velrimex.sleepspace.bluetooth.GattConstants
import com.velrimex.sleepspace.bluetooth.ScanDevice
import com.velrimex.sleepspace.databinding.DialogWifiBinding
import com.velrimex.sleepspace.databinding.FragmentBlueStep2Binding
import com.velrimex.sleepspace.databinding.ItemWifiBinding
import com.velrimex.sleepspace.ui.base.BaseUIFragment
import com.velrimex.sleepspace.util.logDebug
import com.thanosfisherman.wifiutils.WifiConnectorBuilder
import com.thanosfisherman.wifiutils.WifiUtils
import java.io.UnsupportedEncodingException
import org.json.JSONException

/**
 * The lateinit fields below are assigned in onViewReady through initBluetooth and
 * initRotateAnimation, and gatt only once a device is found, so code that reads them earlier
 * throws UninitializedPropertyAccessException.
 */
class BlueFragmentStep2 : BaseUIFragment<NoViewModel, FragmentBlueStep2Binding>() {
    /**
     * Each value selects one branch of setConnectState, which sets the search panel, the Wi-Fi
     * panel, the search spinner and the message to match.
     */
    enum class ConnectState {
        //所有的关键状态，连接完成、开始搜索、连接失败、没有找到该设备
        Complete,
        Search,
        Fail,
        NoDevice
    }

    /**
     * Set by onStart and cleared by onStop; onScanFinished checks it, so no state change is posted
     * after the page has stopped.
     */
    private var visible = true;
    /**
     * True from scanWifi until showScanResults, so taps on the loading icon or the arrow during a
     * Wi-Fi scan do not start a second one.
     */
    private var scanning = false
    /**
     * trackPageVisibility starts a search only while this is false.
     */
    private var scanStarted = false
    private val tag: String = BlueFragmentStep1::class.java.simpleName
    /**
     * Created in initBluetooth with the calling thread's looper; it only carries timeoutTask.
     */
    private lateinit var handler: Handler
    private lateinit var rotateAnimation: ObjectAnimator
    private lateinit var wifiAdapter: SimpleBindingAdapter<ScanResult, ItemWifiBinding>

    private lateinit var gattManager: BleGattClient
    private lateinit var gatt: BluetoothGatt
    private lateinit var gattCallback: BluetoothGattCallback

    /**
     * Posted 10 * 1000 ms after a scan starts; searchDevices then stops the scan if gattManager
     * still reports one. It is removed as soon as a device is found or the page stops.
     */
    private val timeoutTask = Runnable { searchDevices() }
    /**
     * The SSID of the phone's current network as read when the connection completes, or empty when
     * none could be read.
     */
    private var wifiSsid = ""
    private var scanResults: MutableList<ScanResult> = ArrayList()
    /**
     * Built on the first Wi-Fi scan from the application context rather than from the fragment's
     * own context.
     */
    private val wifiUtils: WifiConnectorBuilder.WifiUtilsBuilder by lazy { WifiUtils.withContext(context!!.applicationContext) }

    /**
     * Wires the buttons, builds the Wi-Fi list adapter and the Bluetooth client, and prepares the
     * spinner animation. initBluetooth must run before any search, since searchDevices uses both
     * gattManager and handler.
     */
    override fun onViewReady(view: View) {

        setTitle("设备配对")
        addLeftButton(R.drawable.ic_close_white, R.id.topbar_left1) {
            activity?.finish();
        }
        setTopBarBackground(R.color.background_3)

        bindingView.fragmentBlue.button.setOnClickListener {
            searchDevices()
        }
        wifiAdapter = SimpleBindingAdapter(
            R.layout.item_wifi,
            scanResults, 10
        )
        // Until a popup replaces this listener, tapping a network only copies its SSID into the
        // field.
        wifiAdapter.setItemClickWithPositionListener { binding, data, position ->
            binding.root.setOnClickListener {
                bindingView.fragmentWifi.ssid.setText(data.SSID)
            }
        }


        initBluetooth()

        initRotateAnimation()


        bindingView.fragmentWifi.loading.setOnClickListener {
            scanWifiOrOpenSettings()
        }

        bindingView.fragmentWifi.arrowDown.setOnClickListener {
            scanWifiOrOpenSettings()
        }

        // Both fields must be non-empty. The spinner then replaces the Next button until the
        // device answers with a status byte, and a failure byte brings the button back. gatt is
        // set by now because this button is in the Wi-Fi panel, and setConnectState shows that
        // panel only in the Complete state, after connectDevice has assigned gatt.
        bindingView.fragmentWifi.buttonNext1.setOnClickListener { v ->
            val ssid = bindingView.fragmentWifi.ssid.text.toString()
            val pass = bindingView.fragmentWifi.pass.text.toString()
            if (ssid == "" || pass == "") {
                ToastUtils.showShort("请先输入正确的wifi信息!")
            } else {
                bindingView.fragmentWifi.progressBar.visibility = View.VISIBLE
                bindingView.fragmentWifi.buttonNext1.visibility = View.GONE
                gattManager.onGattConnected(gatt)
                gattManager.writeWifiCredentials(gatt, ssid, pass)
            }
        }

        super.onViewReady(view)

    }

    /**
     * With Wi-Fi on and no scan running it starts a scan, and with Wi-Fi off it opens system Wi-Fi
     * settings.
     */
    private fun scanWifiOrOpenSettings() {
        val wifiManager =
            activity!!.applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager
        if (wifiManager.isWifiEnabled) {
            if (!scanning) {
                scanWifi()
            }
        } else {
            //打开手机WIFI选择
            ToastUtils.showLong("请确认手机的wifi是否已开启")
            // No scan starts here; once Wi-Fi is on in settings, the user taps again to scan.
            val intent = Intent(Settings.ACTION_WIFI_SETTINGS)
            startActivity(intent)
        }
    }

    /**
     * Starts the first device search when the page first becomes visible.
     */
    override fun onFirstVisible() {
        searchDevices()
        super.onFirstVisible()
    }

    /**
     * Searches again each time the page turns visible while scanStarted is false. searchDevices
     * toggles, so a call while gattManager is scanning stops that scan instead of starting one.
     */
    override fun trackPageVisibility(pageVisible: Boolean) {
        if (pageVisible && !scanStarted) {
            searchDevices()
        }
        super.trackPageVisibility(pageVisible)
    }

    /**
     * With Bluetooth on, a running scan is stopped; otherwise a scan starts, the search state is
     * shown and timeoutTask is armed. With Bluetooth off it only asks the adapter to enable, so a
     * later call has to start the scan.
     */
    private fun searchDevices() {
        val mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter()
        if (mBluetoothAdapter.isEnabled) {
            if (gattManager.isScanning()) {
                gattManager.stopScan();
            } else {
                gattManager.startScan();
                setConnectState(ConnectState.Search);
                handler.postDelayed(timeoutTask, 10 * 1000);
            }
        } else {
            ToastUtils.showLong("请先打开蓝牙!");
            mBluetoothAdapter.enable();
        }
    }

    /**
     * Creates the handler and the client, then installs the scan listener and gattCallback. The
     * listener reads gattCallback only when a device is found, after this method has assigned it.
     */
    private fun initBluetooth() {
        handler = Handler()
        gattManager = BleGattClient(context)
        gattManager.setScanListener(object : DeviceList.ScanListener {
            override fun onScanStarted() {

            }

            // The first match cancels the timeout and the scan, then connects. The returned gatt
            // is the one used by the credential write, by the status handler and by onDestroyView.
            override fun onDeviceFound(scanDevice: ScanDevice, rssi: Int) {
                handler.removeCallbacks(timeoutTask)
                if (gattManager.isScanning()) {
                    gattManager.stopScan()
                }
                //连接设备
                gatt = gattManager.connectDevice(scanDevice.device.address, gattCallback)
            }

            // A non-null changed device is handled like a new one: the timeout and the scan are
            // stopped and the device is connected.
            override fun onDeviceChanged(scanDevice: ScanDevice?, rssi: Int) {
                if (scanDevice != null) {
                    handler.removeCallbacks(timeoutTask)
                    if (gattManager.isScanning()) {
                        gattManager.stopScan()
                    }
                    //连接设备
                    gatt = gattManager.connectDevice(scanDevice.device.address, gattCallback)
                    if (gattManager.isScanning()) {
                        gattManager.stopScan()
                        gatt = gattManager.connectDevice(scanDevice.device?.address, gattCallback)
                    }
                }
            }

            // Acts only while the page is started. A count of 0 shows the no-device state; any
            // other count leaves the state to the connection callbacks.
            override fun onScanFinished(deviceCount: Int) {
                if (!visible) return
                //扫描停止, 如果没有发现则显示未连接状态
                activity!!.runOnUiThread {
                    if (deviceCount == 0) {
                        //没有搜索到设备
                        setConnectState(ConnectState.NoDevice)
                    }
                }
            }
        })

        // Follows the connection after connectDevice: connect, discover services, request an MTU,
        // then receive status bytes in onCharacteristicChanged. These methods run on a Bluetooth
        // binder thread, so every UI change goes through runOnUiThread.
        gattCallback = object : BluetoothGattCallback() {

            // Grows with each multi-byte message that is neither framed nor a status byte.
            private val receiveBuffer = StringBuilder()

            // Reads the value as a string from offset 0 and encodes it back to UTF-8 to test its
            // bytes. A value that starts with 1 and ends with 4 is dropped. Example: [1] has last
            // byte 1, not 4, so it passes the first check, is treated as a status and opens the
            // completion page, while [2] restores the Next button. Longer values go into
            // receiveBuffer.
            private fun handleCharacteristicChanged(
                gatt: BluetoothGatt, characteristic: BluetoothGattCharacteristic
            ) {
                val message = characteristic.getStringValue(0)
                val bytes = message.toByteArray(charset("utf-8"))
                if (bytes[0] == 1.toByte() && bytes[bytes.size - 1] == 4.toByte()) {
                    return
                }
                if(bytes.size == 1){
                    //0x01 成功,0x02 连接失败; the status arrives on a Bluetooth thread
                    activity!!.runOnUiThread {
                        if(bytes[0] == 1.toByte()){
                            startFragment(BlueFragmentComplete())
                            // The fragment's gatt is disconnected after the completion page
                            // starts. With a success status, onConnectionStateChange then closes
                            // it without showing the failure state.
                            this@BlueFragmentStep2.gatt.disconnect()
                        }else if(bytes[0] == 2.toByte()){
                            bindingView.fragmentWifi.progressBar.visibility = View.GONE
                            bindingView.fragmentWifi.buttonNext1.visibility = View.VISIBLE
                        }
                    }
                }else{
                    //如果开头不是1，结尾不是4 则代表是我们需要读取的内容
                    receiveBuffer.append(message)
                }
            }

            // The write, read and descriptor handlers below only log; the callbacks that call them
            // are the ones that call flushGattQueue.
            private fun handleCharacteristicWrite(
                gatt: BluetoothGatt,
                characteristic: BluetoothGattCharacteristic
            ) {
                Log.e("change", "handleCharacteristicWrite")
            }

            private fun handleCharacteristicRead(
                gatt: BluetoothGatt,
                characteristic: BluetoothGattCharacteristic
            ) {
                Log.e("change", "handleCharacteristicRead")
            }

            private fun handleDescriptorWrite(
                gatt: BluetoothGatt,
                descriptor: BluetoothGattDescriptor
            ) {
                Log.e("change", "handleDescriptorWrite")
            }

            private fun handleDescriptorRead(
                gatt: BluetoothGatt,
                descriptor: BluetoothGattDescriptor
            ) {
                Log.e("change", "handleDescriptorRead")
            }

            // On connect it starts service discovery on the fragment's gatt and marks the
            // connection complete before discovery finishes, which opens the Wi-Fi panel.
            override fun onConnectionStateChange(gatt: BluetoothGatt, status: Int, newState: Int) {
                val isOk = status == BluetoothGatt.GATT_SUCCESS
                var isConnected = newState == BluetoothProfile.STATE_CONNECTED
                var discovering = false
                if (isConnected) {
                    discovering = this@BlueFragmentStep2.gatt.discoverServices()
                } else {
                    isConnected = newState == BluetoothProfile.STATE_CONNECTED
                }
                Log.d(tag, "onConnectionStateChange isOk:$isOk; isConnected:$isConnected")
                if (isConnected) {
                    setConnectState(ConnectState.Complete)
                }
                // The client is closed on a failed status, on any state other than connected, or
                // when discoverServices returned false. All but a clean disconnect (after the
                // device's success byte) show the failure, so the user can search again.
                if (isOk && isConnected && !discovering || !isOk || !isConnected) {
                    gatt.close()
                    // Worked cases: connected with discoverServices returning false shows Complete
                    // and then Fail; a failed status shows Fail; a success status with newState
                    // disconnected closes without a message.
                    if (!isOk || isConnected) setConnectState(ConnectState.Fail)
                }
                super.onConnectionStateChange(gatt, status, newState)
            }

            // Records every service UUID in GattConstants, leaving serviceUuid at the last one
            // listed, and only logs whether the fragment's gatt has that service. On success it
            // turns off the client's logging and requests an MTU, whose result onMtuChanged only
            // logs.
            override fun onServicesDiscovered(bluetoothGatt: BluetoothGatt, status: Int) {
                // Cleared first so the list holds only this discovery's services. A failed or
                // empty discovery leaves the list empty and serviceUuid at its previous value.
                GattConstants.serviceUuids.clear()
                if (status == BluetoothGatt.GATT_SUCCESS) {
                    val services = bluetoothGatt.getServices()
                    if (services.size != 0) {
                        for (service in services) {
                            Log.i(tag, "Service UUID: " + service.getUuid())
                            GattConstants.serviceUuid = service.getUuid()
                            GattConstants.serviceUuids.add(service.getUuid())
                        }
                    }
                    val bluetoothGattService = gatt.getService(GattConstants.serviceUuid)
                    if (bluetoothGattService != null) {
                        Log.i(tag, "Service  UUID found: " + bluetoothGattService.uuid)
                    } else {
                        Log.i(tag, "Service not found UUID: " + GattConstants.serviceUuid)
                    }
                }
                Log.d(tag, "onServicesDiscovered status:$status")
                // Gatt用完后必须关闭，否则导致下次无法链接
                if (status != BluetoothGatt.GATT_SUCCESS) {
                    bluetoothGatt.close()
                } else {
                    gattManager.setLoggingEnabled(false)
                    bluetoothGatt.requestMtu(137)
                }
                super.onServicesDiscovered(bluetoothGatt, status)
            }

            // The read, write and descriptor callbacks share one shape: they call the handler on
            // success and swallow its exceptions, then call flushGattQueue whatever the status, so
            // a failed operation still reaches it.
            override fun onCharacteristicRead(
                bluetoothGatt: BluetoothGatt,
                characteristic: BluetoothGattCharacteristic,
                status: Int
            ) {
                super.onCharacteristicRead(bluetoothGatt, characteristic, status)
                if (status == BluetoothGatt.GATT_SUCCESS) {
                    try {
                        handleCharacteristicRead(bluetoothGatt, characteristic)
                    } catch (e: Exception) {
                        Log.d(tag, Log.getStackTraceString(e))
                    }
                }
                gattManager.flushGattQueue()
            }

            override fun onCharacteristicWrite(
                gatt: BluetoothGatt,
                characteristic: BluetoothGattCharacteristic,
                status: Int
            ) {
                super.onCharacteristicWrite(gatt, characteristic, status)
                if (status == BluetoothGatt.GATT_SUCCESS) {
                    try {
                        handleCharacteristicWrite(gatt, characteristic)
                    } catch (e: Exception) {
                    }
                }
                gattManager.flushGattQueue()
            }

            // No flushGattQueue here, since notifications are not requested operations. Only
            // JSONException and UnsupportedEncodingException are caught; other exceptions from
            // handleCharacteristicChanged are not caught here.
            override fun onCharacteristicChanged(
                bluetoothGatt: BluetoothGatt,
                characteristic: BluetoothGattCharacteristic
            ) {
                Log.e("change", "onCharacteristicChanged")
                super.onCharacteristicChanged(bluetoothGatt, characteristic)
                try {
                    handleCharacteristicChanged(bluetoothGatt, characteristic)
                } catch (e: JSONException) {
                    e.printStackTrace()
                } catch (e: UnsupportedEncodingException) {
                    e.printStackTrace()
                }
            }

            override fun onDescriptorRead(
                gatt: BluetoothGatt,
                descriptor: BluetoothGattDescriptor,
                status: Int
            ) {
                super.onDescriptorRead(gatt, descriptor, status)
                if (status == BluetoothGatt.GATT_SUCCESS) {
                    try {
                        handleDescriptorRead(gatt, descriptor)
                    } catch (e: Exception) {
                    }
                }
                gattManager.flushGattQueue()
            }

            override fun onDescriptorWrite(
                gatt: BluetoothGatt,
                descriptor: BluetoothGattDescriptor,
                status: Int
            ) {
                Log.e("onDescriptorWrite", "onDescriptorWrite")
                super.onDescriptorWrite(gatt, descriptor, status)
                if (status == BluetoothGatt.GATT_SUCCESS) {
                    try {
                        handleDescriptorWrite(gatt, descriptor)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
                gattManager.flushGattQueue()
            }

            override fun onMtuChanged(gatt: BluetoothGatt, mtu: Int, status: Int) {
                Log.e("change", "onMtuChanged")
                super.onMtuChanged(gatt, mtu, status)
                Log.d(tag, "onMtuChanged mtu:$mtu; status:$status")
            }
        }
    }

    /**
     * Posts to the UI thread because GATT callbacks call it from a Bluetooth thread. Complete
     * opens the Wi-Fi panel and fills in the phone's current SSID, or starts a Wi-Fi scan when
     * none is read. Fail and NoDevice bring back the search button with a message.
     */
    private fun setConnectState(connectState: ConnectState) {
        //更新未配网时, 界面的显示
        activity!!.runOnUiThread(Runnable {
            when (connectState) {
                ConnectState.Search -> {
                    setConnecting(true)
                    bindingView.fragmentBlue.root.visibility = View.VISIBLE
                }

                ConnectState.Complete -> {
                    setConnecting(false)
                    setWifiPanel(true)
                    bindingView.fragmentBlue.root.visibility = View.VISIBLE
                    wifiSsid = readConnectedSsid()
                    // An empty value means readConnectedSsid found no quoted name, so nearby
                    // networks are scanned instead.
                    if (wifiSsid != "") {
                        bindingView.fragmentWifi.ssid.setText(readConnectedSsid())
                    } else {
                        scanWifi()
                    }
                }

                ConnectState.Fail -> {
                    setConnecting(false)
                    setWifiPanel(false)
                    bindingView.fragmentBlue.root.visibility = View.VISIBLE
                    ToastUtils.showLong("设备连接失败!")
                }

                ConnectState.NoDevice -> {
                    setConnecting(false)
                    setWifiPanel(false)
                    ToastUtils.showLong("未搜索到设备!")
                }
            }
        })
    }

    /**
     * The search button and its spinner are never shown at the same time.
     */
    private fun setConnecting(connecting: Boolean) {
        bindingView.fragmentBlue.button.visibility = if (connecting) View.GONE else View.VISIBLE
        bindingView.fragmentBlue.progressBar.visibility =
            if (connecting) View.VISIBLE else View.GONE
    }

    /**
     * true hides the search panel and shows the Wi-Fi panel; false does the reverse.
     */
    private fun setWifiPanel(show: Boolean) {
        bindingView.fragmentBlue.root.visibility = if (show) View.GONE else View.VISIBLE
        bindingView.fragmentWifi.root.visibility = if (show) View.VISIBLE else View.GONE
    }

    /**
     * Spins the loading icon and starts a WifiUtils scan; showScanResults ends both.
     */
    private fun scanWifi() {
        scanning = true
        rotateAnimation.start()
        wifiUtils.scanWifi { results -> showScanResults(results) }.start()
    }

    /**
     * An empty result only stops the spinner and shows no popup. Otherwise the deduplicated list
     * replaces the adapter data before the popup shows it.
     */
    private fun showScanResults(list: List<ScanResult>) {
        scanning = false
        rotateAnimation.cancel()
        if (list.isEmpty()) {
            return
        }
        wifiAdapter.setNewData(deduplicateBySsid(list))
        showWifiPopup()
    }

    /**
     * Builds a new popup on each call, as wide as the line view and anchored below it. Because it
     * is focusable and outside-touchable, a tap outside the popup dismisses it.
     */
    private fun showWifiPopup() {
        val binding =
            DataBindingUtil.inflate<DialogWifiBinding>(
                LayoutInflater.from(context),
                R.layout.dialog_wifi, null, false
            )
        val view = binding.root
        val popupWindow = PopupWindow(view, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT)
        val wifiList = binding.recyclerView
        wifiList.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        // This replaces the listener set in onViewReady, so picking an item also closes this popup.
        // Every popup rebinds the same adapter.
        wifiAdapter.setItemClickWithPositionListener { binding, data, position ->
            binding.root.setOnClickListener {
                bindingView.fragmentWifi.ssid.setText(data.SSID)
                popupWindow.dismiss()
            }
        }
        wifiList.adapter = wifiAdapter
        popupWindow.width = bindingView.fragmentWifi.line.width
        popupWindow.isFocusable = true
        popupWindow.isOutsideTouchable = true
        popupWindow.update()
        popupWindow.showAsDropDown(bindingView.fragmentWifi.line, 1, 0, 0)
    }

    /**
     * Keeps one result per SSID, the one with the highest level, in first-seen order. For example,
     * "Home" at -70 followed by "Home" at -50 keeps the -50 entry in the first slot. With equal
     * levels the earlier result stays, and results with an empty SSID merge into one.
     */
    private fun deduplicateBySsid(list: List<ScanResult>): List<ScanResult> {
        val mergedResults: MutableList<ScanResult> = ArrayList()
        val filteredResults: MutableMap<String, ScanResult> = LinkedHashMap(list.size)
        for (result in list) {
            if (filteredResults.containsKey(result.SSID)) {
                if (result.level > filteredResults[result.SSID]!!.level) {
                    filteredResults[result.SSID] = result
                }
            } else {
                filteredResults[result.SSID] = result
            }
        }
        mergedResults.addAll(filteredResults.values)
        return mergedResults
    }

    /**
     * Built only once. With a single target of 360 it turns the icon from its current rotation,
     * one turn per 600 ms at constant speed, and repeats until showScanResults cancels it.
     */
    private fun initRotateAnimation() {
        if (!this::rotateAnimation.isInitialized) {
            rotateAnimation = ObjectAnimator.ofFloat(bindingView.fragmentWifi.loading, "rotation", 360.0f)
            rotateAnimation.repeatCount = ObjectAnimator.INFINITE
            rotateAnimation.duration = 600
            rotateAnimation.interpolator = LinearInterpolator()
        }
    }

    /**
     * Returns the current network's SSID without the surrounding quotes that WifiManager adds:
     * "\"Home\"", length 6, becomes Home. An unquoted value such as <unknown ssid>, or just a pair
     * of quotes, gives an empty string.
     */
    private fun readConnectedSsid(): String {
        val wifiManager = context!!.getSystemService(Context.WIFI_SERVICE)
                as WifiManager?
        if (wifiManager != null) {
            val wifiInfo = wifiManager.connectionInfo
            val ssid = wifiInfo.ssid
            logDebug("ssid===$ssid")
            if (ssid.length > 2 && ssid.startsWith("\"") && ssid.endsWith("\"")) {
                return ssid.substring(1, ssid.length - 1)
            }
        }
        return ""
    }

    override val contentLayoutId: Int
        get() = R.layout.fragment_blue_step_2

    override fun onDestroyView() {
        // Leaving the page stops a running scan and releases the device's connection.
        if (gattManager.isScanning()) gattManager.stopScan()
        // gatt is assigned only once a device has been found, hence the check.
        if (this::gatt.isInitialized) gatt.close()
        super.onDestroyView()
    }

    override fun onStart() {
        super.onStart()
        visible = true
        Log.e("TAG", "HomeFragment onStart()")
    }

    /**
     * Also drops a pending timeoutTask, so searchDevices does not run on a stopped page.
     */
    override fun onStop() {
        super.onStop()
        visible = false
        handler.removeCallbacks(timeoutTask)
        Log.e("TAG", "HomeFragment onStop()")

    }
}
