/*
 * Keeps the devices of the current scan; BleGattClient clears it at each scan start and feeds it
 * every scan result.
 */
package com.velrimex.sleepspace.bluetooth;

import android.bluetooth.BluetoothDevice;

import java.util.ArrayList;
import java.util.List;

/**
 * The devices one scan has found, in the order found. Each scan result is told to the listener as a
 * new device, or as a change (new signal strength) of one already in the list.
 */
public class DeviceList {

    public interface ScanListener {
        void onScanStarted();

        void onDeviceFound(ScanDevice scanDevice, int rssi);

        void onDeviceChanged(ScanDevice scanDevice, int rssi);

        void onScanFinished(int deviceCount);
    }

    /**
     * Changed only through the package methods below, and not synchronized, so calls must not
     * overlap.
     */
    private final List<ScanDevice> devices = new ArrayList<>();

    void clear() {
        devices.clear();
    }

    int size() {
        return devices.size();
    }

    /**
     * A linear search matches by address: a second result for the same address calls
     * onDeviceChanged with the new rssi, and the list keeps the first ScanDevice. The rssi itself
     * is never stored.
     */
    void add(BluetoothDevice device, int rssi, ScanListener listener) {
        for (ScanDevice scanDevice : devices) {
            if (scanDevice.device.getAddress().equals(device.getAddress())) {
                if (listener != null) {
                    listener.onDeviceChanged(scanDevice, rssi);
                }
                return;
            }
        }
        ScanDevice scanDevice = new ScanDevice(device);
        devices.add(scanDevice);
        if (listener != null) {
            listener.onDeviceFound(scanDevice, rssi);
        }
    }
}
