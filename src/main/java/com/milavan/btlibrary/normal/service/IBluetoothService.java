/*
 * Contract for a classic Bluetooth service: enable the adapter, scan, look up devices, and connect
 * or disconnect.
 */
package com.milavan.btlibrary.normal.service;

import android.app.Activity;
import android.bluetooth.BluetoothDevice;

import com.milavan.btlibrary.normal.listener.ScanListener;

import java.util.Set;

public interface IBluetoothService {
    /**
     * Request code sent with the enable-Bluetooth intent in open(), used to match the result in
     * the activity's onActivityResult.
     */
    int REQUEST_ENABLE_BT = 1001;

    boolean open();

    boolean connect(String deviceAddress, String name);

    void disconnect();

    void setActivity(Activity activity);

    void setScanListener(ScanListener listener);

    void startScan();

    void stopScan();

    BluetoothDevice getBluetoothDevice(String deviceAddress);

    Set<BluetoothDevice> getBondedDevices();
}
