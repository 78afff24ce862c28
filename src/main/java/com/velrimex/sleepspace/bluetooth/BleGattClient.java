/*
 * Scans for Wi-Fi set-up devices, connects to one and writes its Wi-Fi credentials over GATT. Scan
 * results pass through DeviceList to the ScanListener, and startScan and stopScan keep the
 * scanning flag and the listener calls in step. After connectDevice, the caller's
 * BluetoothGattCallback drives the rest: onGattConnected once services are discovered, then
 * writeWifiCredentials, and flushGattQueue after every completed operation. gattQueue and
 * gattBusy, guarded by this object's lock, let only one GATT operation be in flight at a time.
 */
package com.velrimex.sleepspace.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanFilter;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.Context;
import android.os.ParcelUuid;
import android.util.Log;

import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayDeque;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Queue;
import java.util.UUID;

/**
 * 蓝牙配网: scans for the device's set-up service, connects to a device found, and sends it the
 * Wi-Fi credentials over GATT. Android runs one GATT operation at a time, so operations wait in a
 * queue; the owner of the BluetoothGattCallback calls flushGattQueue when each one completes.
 */
public class BleGattClient {

    private static final String TAG = "BleGattClient";

    /**
     * A queued GATT call that returns whether the stack accepted it; false means no completion
     * callback will follow.
     */
    private interface GattOperation {
        boolean run();
    }

    private final Context context;
    private final BluetoothAdapter adapter;
    private final DeviceList deviceList = new DeviceList();
    private final Queue<GattOperation> gattQueue = new ArrayDeque<>();
    /**
     * True while an accepted operation awaits its completion callback; only runNext sets it, and
     * flushGattQueue, connectDevice or a refusal clear it.
     */
    private boolean gattBusy;
    private boolean scanning;
    private boolean loggingEnabled = true;
    private DeviceList.ScanListener scanListener;

    /**
     * Every result, repeats included, goes to DeviceList, which reports it as a new or a known
     * device by address.
     */
    private final ScanCallback scanCallback = new ScanCallback() {
        @Override
        public void onScanResult(int callbackType, ScanResult result) {
            deviceList.add(result.getDevice(), result.getRssi(), scanListener);
        }

        @Override
        public void onScanFailed(int errorCode) {
            log("scan failed: " + errorCode);
            // A failed scan still ends through stopScan, so the listener gets onScanFinished and
            // scanning returns to false.
            stopScan();
        }
    };

    public BleGattClient(Context context) {
        // Keeps the application context so the client holds no Activity; connectGatt uses it
        // later.
        this.context = context.getApplicationContext();
        adapter = ((BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
    }

    public void setScanListener(DeviceList.ScanListener scanListener) {
        this.scanListener = scanListener;
    }

    public void setLoggingEnabled(boolean loggingEnabled) {
        this.loggingEnabled = loggingEnabled;
    }

    public boolean isScanning() {
        return scanning;
    }

    /**
     * Starts a scan for devices advertising the set-up service; the devices of an earlier scan are
     * forgotten. Does nothing while a scan runs or Bluetooth is off.
     */
    public void startScan() {
        // getBluetoothLeScanner gives null while Bluetooth is off, and that case is treated like a
        // running scan: nothing happens and the listener is not called.
        BluetoothLeScanner scanner = adapter.getBluetoothLeScanner();
        if (scanning || scanner == null) {
            return;
        }
        // The list is cleared before the flag and the listener call, so onScanStarted sees an
        // empty list and the device count starts from zero.
        deviceList.clear();
        scanning = true;
        if (scanListener != null) {
            scanListener.onScanStarted();
        }
        log("scan started");
        // Filtering on SERVICE_UUID lets only advertisers of the set-up service reach
        // onScanResult; low-latency mode finds them fastest, at higher power.
        ScanFilter filter = new ScanFilter.Builder().setServiceUuid(new ParcelUuid(GattConstants.SERVICE_UUID)).build();
        ScanSettings settings = new ScanSettings.Builder().setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY).build();
        scanner.startScan(Collections.singletonList(filter), settings, scanCallback);
    }

    /**
     * Stops the running scan and tells the listener how many devices it found.
     */
    public void stopScan() {
        if (!scanning) {
            return;
        }
        scanning = false;
        // The scanner is fetched again; if Bluetooth went off in the meantime it is null, and only
        // the flag and the listener are updated.
        BluetoothLeScanner scanner = adapter.getBluetoothLeScanner();
        if (scanner != null) {
            scanner.stopScan(scanCallback);
        }
        log("scan finished, devices: " + deviceList.size());
        if (scanListener != null) {
            scanListener.onScanFinished(deviceList.size());
        }
    }

    /**
     * Connects over LE to the device with this address; the callback hears the connection and all
     * that follows. Operations queued for an earlier connection are dropped.
     */
    public BluetoothGatt connectDevice(String address, BluetoothGattCallback callback) {
        // The lock clears the queue against flushGattQueue on the callback thread; without this
        // reset, a busy flag left over from an old link would block every new operation.
        synchronized (this) {
            gattQueue.clear();
            gattBusy = false;
        }
        log("connect " + address);
        BluetoothDevice device = adapter.getRemoteDevice(address);
        // autoConnect false makes a direct attempt, and TRANSPORT_LE keeps dual-mode devices off
        // the classic transport.
        return device.connectGatt(context, false, callback, BluetoothDevice.TRANSPORT_LE);
    }

    /**
     * Turns on the device's notifications (its answers) on the set-up service.
     */
    public void onGattConnected(BluetoothGatt gatt) {
        // Service discovery must be done first; before that, getService returns null and this
        // method only logs.
        BluetoothGattCharacteristic notify = findCharacteristic(gatt, GattConstants.NOTIFY_UUID);
        if (notify == null || !gatt.setCharacteristicNotification(notify, true)) {
            log("notifications not enabled");
            return;
        }
        BluetoothGattDescriptor ccc = notify.getDescriptor(GattConstants.CCC_DESCRIPTOR_UUID);
        if (ccc != null) {
            // setCharacteristicNotification only acts on the phone's side; the device starts
            // notifying once the CCC descriptor write, queued like any other operation, completes.
            enqueue(() -> {
                ccc.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
                return gatt.writeDescriptor(ccc);
            });
        }
    }

    /**
     * Writes one command to the device: FRAME_START, {"ssid":...,"password":...} in UTF-8,
     * FRAME_END.
     */
    public void writeWifiCredentials(BluetoothGatt gatt, String ssid, String password) {
        BluetoothGattCharacteristic write = findCharacteristic(gatt, GattConstants.WRITE_UUID);
        if (write == null) {
            log("write characteristic not found");
            return;
        }
        // Example: ssid "home" and password "pw" give the 31-byte body
        // {"ssid":"home","password":"pw"} and a 33-byte frame from 0x01 to 0x04; JSONObject
        // escapes quotes inside either value.
        Map<String, String> credentials = new LinkedHashMap<>();
        credentials.put("ssid", ssid);
        credentials.put("password", password);
        byte[] body = new JSONObject(credentials).toString().getBytes(StandardCharsets.UTF_8);
        // The two extra bytes hold the start and end markers around the body.
        byte[] frame = new byte[body.length + 2];
        frame[0] = GattConstants.FRAME_START;
        System.arraycopy(body, 0, frame, 1, body.length);
        frame[frame.length - 1] = GattConstants.FRAME_END;
        // The frame is sent in one write with response, so the owner's write callback must call
        // flushGattQueue before the next operation can start.
        enqueue(() -> {
            write.setWriteType(BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT);
            write.setValue(frame);
            return gatt.writeCharacteristic(write);
        });
    }

    /**
     * The running GATT operation has completed: the next queued one starts.
     */
    public synchronized void flushGattQueue() {
        // Runs on the callback thread; clearing busy before runNext lets the next queued operation
        // start at once.
        gattBusy = false;
        runNext();
    }

    /**
     * Add-then-run means an operation starts at once when nothing is in flight, and otherwise
     * waits its turn in order.
     */
    private synchronized void enqueue(GattOperation operation) {
        gattQueue.add(operation);
        runNext();
    }

    /**
     * An operation the stack refuses gets no callback, so the next one starts at once.
     */
    private synchronized void runNext() {
        // Example: with queue [A refused, B accepted], A runs and clears busy, the loop goes on to
        // B, and B sets busy, which ends the loop until flushGattQueue.
        while (!gattBusy && !gattQueue.isEmpty()) {
            gattBusy = true;
            if (!gattQueue.poll().run()) {
                log("GATT operation refused");
                gattBusy = false;
            }
        }
    }

    private BluetoothGattCharacteristic findCharacteristic(BluetoothGatt gatt, UUID uuid) {
        // Reads the mutable GattConstants.serviceUuid, not SERVICE_UUID, so whichever service that
        // field names is the one searched.
        BluetoothGattService service = gatt.getService(GattConstants.serviceUuid);
        return service == null ? null : service.getCharacteristic(uuid);
    }

    private void log(String message) {
        if (loggingEnabled) {
            Log.d(TAG, message);
        }
    }
}
