/*
 * Receives characteristic reads and notifications, with the value as lowercase hex.
 */
package com.milavan.sdk.cnbluetoothprinter.ble.listener;

public interface OnCharacteristicChangeListener {
    void onCharacteristicChanged(String deviceId, String serviceId, String characteristicId, String value);
}
