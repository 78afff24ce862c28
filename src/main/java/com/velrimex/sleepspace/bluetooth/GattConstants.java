/*
 * Shared Bluetooth set-up constants; BleGattClient filters scans on SERVICE_UUID but looks
 * characteristics up under the mutable serviceUuid.
 */
package com.velrimex.sleepspace.bluetooth;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * 蓝牙配网常量: the device's Wi-Fi set-up service, its two characteristics and the bytes that frame
 * a command. The device answers on the notify characteristic with one byte: 0x01 when the Wi-Fi
 * credentials worked, 0x02 when they did not.
 */
public final class GattConstants {

    /** The set-up service the device advertises; the scan looks for it. */
    public static final UUID SERVICE_UUID = UUID.fromString("0000fff0-0000-1000-8000-00805f9b34fb");

    /** The device notifies its answers on this characteristic. */
    public static final UUID NOTIFY_UUID = UUID.fromString("0000fff1-0000-1000-8000-00805f9b34fb");

    /** The phone writes its commands to this characteristic. */
    public static final UUID WRITE_UUID = UUID.fromString("0000fff2-0000-1000-8000-00805f9b34fb");

    /** Client Characteristic Configuration descriptor: writing it turns notifications on. */
    public static final UUID CCC_DESCRIPTOR_UUID = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    /** A command is FRAME_START, its UTF-8 JSON body, FRAME_END. */
    public static final byte FRAME_START = 0x01;
    public static final byte FRAME_END = 0x04;

    /** The service BleGattClient talks to; service discovery sets it to the last service found. */
    public static UUID serviceUuid = SERVICE_UUID;

    /** Every service of the latest discovery. */
    public static final List<UUID> serviceUuids = new ArrayList<>();

    /**
     * Private, so the class serves only as a holder of constants.
     */
    private GattConstants() {
    }
}
