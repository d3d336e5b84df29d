/*
 * Contract for a Bluetooth LE backend: enabling the adapter, scanning, one GATT connection, and
 * characteristic access, with listeners for asynchronous results. The two implementations here
 * differ only in how they scan.
 */
package com.milavan.sdk.cnbluetoothprinter.ble.service;

import android.app.Activity;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;

import com.milavan.sdk.cnbluetoothprinter.ble.listener.BleScanListener;
import com.milavan.sdk.cnbluetoothprinter.ble.listener.OnCharacteristicChangeListener;
import com.milavan.sdk.cnbluetoothprinter.ble.listener.OnConnectionStateChangeListener;

import java.util.List;
import java.util.UUID;

public interface IBleService {

    /**
     * Request code passed to startActivityForResult when asking the user to turn Bluetooth on, so
     * the Activity can match the answer in onActivityResult.
     */
    final static int REQUEST_ENABLE_BT = 1001;

    void refreshActivity(Activity activity);

    /**
     * 开启蓝牙服务
     */
    boolean enableBluetooth();

    void setBleScanListener(BleScanListener bleScanListener);

    /**
     * 开始搜索设备
     */
    void startLeScan();

    /**
     * 停止搜索设备
     */
    void stopLeScan();

    /**
     * 连接对应的蓝牙
     */
    boolean connect(String address);

    void disconnect();

    List<BluetoothDevice> getConnectedDevices();

    void discoverServices();

    List<BluetoothGattService> getServices();

    BluetoothGattService getService(UUID uuid);

    BluetoothGattCharacteristic getCharacteristic(BluetoothGattService bluetoothGattService, UUID uuid);

    List<BluetoothGattCharacteristic> getCharacteristics(BluetoothGattService bluetoothGattService);

    boolean setCharacteristicNotification(BluetoothGattCharacteristic bluetoothGattCharacteristic, boolean state);

    boolean readCharacteristic(BluetoothGattCharacteristic bluetoothGattCharacteristic);

    boolean writeCharacteristic(BluetoothGattCharacteristic bluetoothGattCharacteristic, byte[] value);

    void setOnConnectionStateChangeListener(OnConnectionStateChangeListener onConnectionStateChangeListener);

    void setOnCharacteristicChangeListener(OnCharacteristicChangeListener onCharacteristicChangeListener);

    void close();
}
