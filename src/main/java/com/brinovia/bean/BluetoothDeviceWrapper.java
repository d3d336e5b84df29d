package com.brinovia.bean;

import android.bluetooth.BluetoothDevice;

/**
 * A device found by a scan (on the link given by its mode): its address, signal strength and
 * advertised name and data. Handed to JS as is, so the getters give only plain values.
 */
public class BluetoothDeviceWrapper {

    public static final int BLE_MODE = 1;

    private final int rssi;
    private String name;
    private String address;
    private String advData;

    public BluetoothDeviceWrapper(BluetoothDevice device, int rssi, int mode) {
        this.rssi = rssi;
        if (device != null) {
            this.name = device.getName();
            this.address = device.getAddress();
        }
    }

    /**
     * A BLE device with its raw advertisement (may be null).
     */
    public BluetoothDeviceWrapper(BluetoothDevice device, int rssi, byte[] scanRecord) {
        this(device, rssi, BLE_MODE);
        if (scanRecord != null) {
            StringBuilder sb = new StringBuilder(scanRecord.length * 2);
            for (byte b : scanRecord) {
                sb.append(String.format("%02X", b));
            }
            advData = sb.toString();
        }
    }

    public int getRssi() {
        return rssi;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAddress() {
        return address;
    }

    public String getAdvData() {
        return advData;
    }

    public void setAdvData(String advData) {
        this.advData = advData;
    }
}
