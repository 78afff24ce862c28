/*
 * Wraps one scanned BluetoothDevice; DeviceList keeps one per address and compares entries by that
 * address.
 */
package com.velrimex.sleepspace.bluetooth;

import android.bluetooth.BluetoothDevice;

/**
 * A device the scan has found.
 */
public class ScanDevice {

    public final BluetoothDevice device;

    public ScanDevice(BluetoothDevice device) {
        this.device = device;
    }
}
