package com.milavan.btlibrary.ble.service;

import android.app.Activity;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;

import com.milavan.btlibrary.ble.listener.BleScanListener;
import com.milavan.btlibrary.ble.listener.BleScanResultListener;
import com.milavan.btlibrary.ble.listener.OnCharacteristicChangeListener;
import com.milavan.btlibrary.ble.listener.OnConnectionStateChangeListener;

import java.util.List;
import java.util.UUID;

/**
 * 蓝牙特性操作接口
 */
public interface IBleService {
    /**
     * Request code for the enable-Bluetooth activity result; callers match on this value.
     */
    public static final int REQUEST_ENABLE_BT = 1001;
    /**
     * 刷新操作页面
     * @param currentActivity
     */
    void refreshActivity(Activity currentActivity);

    /**
     * 是否可用
     * @return
     */
    boolean isEnable();

    /**
     * 开启蓝牙
     * @return
     */
    boolean enableBluetooth();

    /**
     * 对蓝牙设备进行连接
     * @param address
     * @return
     */
    boolean connect(String address);

    /**
     * 断开蓝牙
     */
    void disconnect();

    /**
     * 断开连接并释放资源
     */
    void close();

    /**
     * 开始发现服务
     */
    void discoverServices();

    /**
     * 设置连接状态回调
     * @param connectionListener
     */
    void setOnConnectionStateChangeListener(OnConnectionStateChangeListener connectionListener);

    /**
     * 读特性
     * @param characteristic
     * @return
     */
    boolean readCharacteristic(BluetoothGattCharacteristic characteristic);

    /**
     * 写入特性数据
     * @param characteristic
     * @param data
     * @return
     */
    boolean writeCharacteristic(BluetoothGattCharacteristic characteristic, byte[] data);

    /**
     * 设置特性变化监听
     * @param characteristic
     * @param enabled
     * @return
     */
    boolean setCharacteristicNotification(BluetoothGattCharacteristic characteristic, boolean enabled);

    /**
     * 设置特性监听回调
     * @param listener
     */
    void setOnCharacteristicChangeListener(OnCharacteristicChangeListener listener);

    /**
     * 获取gatt的service
     * @return
     */
    List<BluetoothGattService> getServices();

    /**
     * 获取已连接的设备
     * @return
     */
    List<BluetoothDevice> getConnectedDevices();

    /**
     * Looks up one GATT service by its UUID on the current connection.
     */
    BluetoothGattService getService(UUID uuid);

    /**
     * 获取服务下的特性
     * @param serviceUuid
     * @return
     */
    List<BluetoothGattCharacteristic> getCharacteristics(BluetoothGattService serviceUuid);

    /**
     * 获取特定的特征
     * @param bluetoothGattService
     * @param characteristicUuid
     * @return
     */
    BluetoothGattCharacteristic getCharacteristic(BluetoothGattService bluetoothGattService, UUID characteristicUuid);

    /**
     * 开始搜索
     */
    void startLeScan();

    /**
     * 开始搜索带特征的设备
     * @param serviceUuids
     */
    void startLeScan(UUID[] serviceUuids);

    /**
     * 停止搜索
     */
    void stopLeScan();

    /**
     * 设置设备搜索回调（只回调device）
     * @param bleScanListener
     */
    void setBleScanListener(BleScanListener bleScanListener);

    /**
     * 设置设备搜索回调（device与rssi）
     * @param bleScanResultListener
     */
    void setBleScanResultListener(BleScanResultListener bleScanResultListener);
}
