package com.milavan.easybt.data;

import android.bluetooth.BluetoothDevice;

/**
 * A Bluetooth device as the library tracks it: keyed by its address, with the link types its
 * reported type allows (classic, BLE, or both for a dual-mode device).
 */
public class BtDevice {

    private final BluetoothDevice mDevice;

    public BtDevice(BluetoothDevice device) {
        mDevice = device;
    }

    public BluetoothDevice getDevice() {
        return mDevice;
    }

    public String getKey() {
        return mDevice == null ? null : mDevice.getAddress();
    }

    public boolean canClassic() {
        int type = type();
        return type == BluetoothDevice.DEVICE_TYPE_CLASSIC || type == BluetoothDevice.DEVICE_TYPE_DUAL;
    }

    public boolean canBle() {
        int type = type();
        return type == BluetoothDevice.DEVICE_TYPE_LE || type == BluetoothDevice.DEVICE_TYPE_DUAL;
    }

    private int type() {
        return mDevice == null ? BluetoothDevice.DEVICE_TYPE_UNKNOWN : mDevice.getType();
    }
}
