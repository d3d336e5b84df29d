/*
 * Receives characteristic values as lowercase hex strings, with device address and UUID strings.
 */
package com.milavan.btlibrary.ble.listener;

public interface OnCharacteristicChangeListener {
    void onCharacteristicChanged(String deviceId, String serviceId, String characteristicId, String value);
}
