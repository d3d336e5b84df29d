/*
 * Reports link events for the current GATT connection: connected with its device, the service list
 * after a successful discovery, and disconnection.
 */
package com.milavan.btlibrary.ble.listener;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGattService;

import java.util.List;

public interface OnConnectionStateChangeListener {
    void connected(BluetoothDevice bluetoothDevice);

    void onServicesDiscovered(List<BluetoothGattService> gattServices);

    void disconnected();
}
