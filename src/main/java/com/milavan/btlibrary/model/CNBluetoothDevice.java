package com.milavan.btlibrary.model;

/**
 * A remembered Bluetooth device: its name and its id (the MAC address), as handed to JS.
 */
public class CNBluetoothDevice {

    private String name;
    private String deviceId;

    public CNBluetoothDevice(String name, String deviceId) {
        this.name = name;
        this.deviceId = deviceId;
    }

    public String getName() {
        return name;
    }

    public String getDeviceId() {
        return deviceId;
    }
}
