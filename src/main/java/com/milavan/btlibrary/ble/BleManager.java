/*
 * Singleton front end that turns string and UUID arguments into calls on one IBleService, picking
 * the implementation by Android level: nothing below API 18, BleOldService for 18 to 20,
 * BleService from 21. isEnable or openBluetoothAdapter must run first, because only they create
 * the service; before that every other method does nothing or returns null. A typical path is open
 * the adapter, register a scan listener, start discovery, connect with a state listener, then
 * after services are discovered read, write or enable notify by string UUIDs and receive values
 * through onBLECharacteristicValueChange.
 */
package com.milavan.btlibrary.ble;

import android.app.Activity;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.os.Build;
import android.text.TextUtils;

import com.milavan.btlibrary.ble.listener.BleScanListener;
import com.milavan.btlibrary.ble.listener.BleScanResultListener;
import com.milavan.btlibrary.ble.listener.OnCharacteristicChangeListener;
import com.milavan.btlibrary.ble.listener.OnConnectionStateChangeListener;
import com.milavan.btlibrary.ble.service.BleOldService;
import com.milavan.btlibrary.ble.service.BleService;
import com.milavan.btlibrary.ble.service.IBleService;

import java.util.List;
import java.util.UUID;

/**
 * Ble管理类
 */
public class BleManager {
    /**
     * Created lazily on the first getInstance call and kept for the process, so the chosen service
     * and its connection are shared by every caller.
     */
    private static BleManager instance = null;

    private IBleService mIBleService;

    private BleManager() {
    }

    public static BleManager getInstance() {
        if (instance == null) {
            synchronized (BleManager.class) {
                if (instance == null) {
                    instance = new BleManager();
                }
            }
        }
        return instance;
    }

    /**
     * 判断蓝牙是否已开启
     *
     * @param activity 业务Activity
     * @return true 可用 false 不可用
     */
    public boolean isEnable(Activity activity) {
        // Below API 18 it returns false without creating a service, so every later call on this
        // manager stays a no-op.
        if (Build.VERSION.SDK_INT < 18) {
            return false;
        }

        // The implementation is chosen once; later calls only replace the weakly held activity,
        // which connect and the enable request need.
        if (mIBleService == null) {
            if (Build.VERSION.SDK_INT < 21) {
                mIBleService = new BleOldService(activity);
            } else {
                mIBleService = new BleService(activity);
            }
        } else {
            mIBleService.refreshActivity(activity);
        }

        return mIBleService.isEnable();
    }

    /**
     * 初始化蓝牙模块。必须首先执行
     *
     * @param activity 业务Activity
     * @return true success false fail
     */
    public boolean openBluetoothAdapter(Activity activity) {
        if (Build.VERSION.SDK_INT < 18) {
            return false;
        }
        if (mIBleService != null) {
            mIBleService.refreshActivity(activity);
        } else {
            if (Build.VERSION.SDK_INT < 21) {
                mIBleService = new BleOldService(activity);
            } else {
                mIBleService = new BleService(activity);
            }
        }
        // False also when Bluetooth is off and the system enable request was just shown, so
        // callers must check again after the user answers.
        return mIBleService.enableBluetooth();
    }

    /**
     * 获取已经连接的设备
     *
     * @return 设备List
     */
    public List<BluetoothDevice> getConnectedDevices() {
        if (mIBleService != null) {
            return mIBleService.getConnectedDevices();
        }
        // Null both before initialisation and when the activity is gone.
        return null;
    }

    /**
     * 扫描周围BLE设备
     */
    public void startBluetoothDevicesDiscovery() {
        if (mIBleService != null) {
            mIBleService.startLeScan();
        }
    }

    /**
     * Only devices advertising one of these service UUIDs are reported.
     */
    public void startBluetoothDevicesDiscovery(UUID[] serviceUUIDs) {
        if (mIBleService != null) {
            mIBleService.startLeScan(serviceUUIDs);
        }
    }

    /**
     * 发现设备事件
     *
     * @param callback 设备回调函数
     */
    public void onBluetoothDeviceFound(BleScanListener callback) {
        // The service keeps this listener only through a weak reference, so the caller must hold
        // its own strong reference or callbacks stop after garbage collection.
        if (mIBleService != null) {
            mIBleService.setBleScanListener(callback);
        }
    }

    public void onBluetoothDeviceResultFound(BleScanResultListener callback) {
        if (mIBleService != null) {
            mIBleService.setBleScanResultListener(callback);
        }
    }

    public void stopBluetoothDevicesDiscovery() {
        if (mIBleService != null) {
            mIBleService.stopLeScan();
        }
    }

    /**
     * 连接蓝牙设备
     *
     * @param deviceId 要连接的设备Id
     */
    public void createBLEConnection(String deviceId, OnConnectionStateChangeListener callback) {
        // Bad input or missing initialisation is dropped silently; deviceId is the MAC address
        // handed to getRemoteDevice, and connect's own result is not returned.
        if (mIBleService == null) {
            return;
        }

        if (TextUtils.isEmpty(deviceId)) {
            return;
        }

        // The listener is set before connecting so the connected and services-discovered events of
        // this attempt reach it; it replaces any earlier one.
        mIBleService.setOnConnectionStateChangeListener(callback);
        mIBleService.connect(deviceId);
    }

    /**
     * 断开BLE连接
     */
    public void closeBLEConnection() {
        if (mIBleService != null) {
            mIBleService.disconnect();
        }
    }

    /**
     * 获取设备服务List
     *
     * @return BluetoothGattServiceList
     */
    public List<BluetoothGattService> getBLEDeviceServices() {
        if (mIBleService != null) {
            return mIBleService.getServices();
        }
        return null;
    }

    /**
     * 获取输入的UUID对应的服务
     *
     * @param uuid uuid
     * @return service
     */
    public BluetoothGattService getBLEDeviceService(UUID uuid) {
        if (mIBleService != null) {
            return mIBleService.getService(uuid);
        }
        return null;
    }

    /**
     * 获取服务下所有特征值
     *
     * @param serviceUUID 服务UUID
     * @return char
     */
    public List<BluetoothGattCharacteristic> getBLEDeviceCharacteristics(UUID serviceUUID) {
        // Null when there is no connection or the service UUID is not among the discovered
        // services.
        if (mIBleService != null) {
            BluetoothGattService bluetoothGattService = mIBleService.getService(serviceUUID);
            if (bluetoothGattService != null) {
                return mIBleService.getCharacteristics(bluetoothGattService);
            }
        }
        return null;
    }

    /**
     * 启用低功耗蓝牙设备特征值变化时的 notify 功能
     *
     * @param serviceId        蓝牙连接成功的服务
     * @param characteristicId 服务下要开启的特征值id
     */
    public void notifyBLECharacteristicValueChange(String deviceId, String serviceId, String characteristicId, boolean state) {
        if (mIBleService != null) {
            // UUID.fromString throws on a malformed string; a missing service yields a null
            // characteristic, so the call quietly does nothing.
            BluetoothGattService bluetoothGattService = mIBleService.getService(UUID.fromString(serviceId));
            BluetoothGattCharacteristic bluetoothGattCharacteristic =
                    mIBleService.getCharacteristic(bluetoothGattService, UUID.fromString(characteristicId));
            if (bluetoothGattCharacteristic != null) {
                mIBleService.setCharacteristicNotification(bluetoothGattCharacteristic, state);
            }
        }
    }

    /**
     * 读取低功耗蓝牙设备的特征值的二进制数据值。
     *
     * @param deviceId         扫描到的设备名称
     * @param serviceId        蓝牙连接的服务名称
     * @param characteristicId 蓝牙的服务下的特征值id
     */
    public void readBLECharacteristicValue(String deviceId, String serviceId, String characteristicId) {
        if (mIBleService != null) {
            BluetoothGattService bluetoothGattService = mIBleService.getService(UUID.fromString(serviceId));
            BluetoothGattCharacteristic bluetoothGattCharacteristic =
                    mIBleService.getCharacteristic(bluetoothGattService, UUID.fromString(characteristicId));
            if (bluetoothGattCharacteristic != null) {
                // The value is not returned here; it arrives as a hex string through the listeners
                // registered with onBLECharacteristicValueChange, the same path as notifications.
                mIBleService.readCharacteristic(bluetoothGattCharacteristic);
            }
        }
    }

    /**
     * 向低功耗蓝牙设备的特征值中写入单维度二进制数据值
     *
     * @param deviceId         设备id
     * @param serviceId        服务id
     * @param characteristicId 特征值id
     * @param bytes            写入的数据
     */
    public void writeBLECharacteristicValue(String deviceId, String serviceId, String characteristicId, byte[] bytes) {
        if (mIBleService != null) {
            BluetoothGattService bluetoothGattService = mIBleService.getService(UUID.fromString(serviceId));
            BluetoothGattCharacteristic bluetoothGattCharacteristic =
                    mIBleService.getCharacteristic(bluetoothGattService, UUID.fromString(characteristicId));
            if (bluetoothGattCharacteristic != null) {
                // The whole array goes out as one write request with response.
                mIBleService.writeCharacteristic(bluetoothGattCharacteristic, bytes);
            }
        }
    }

    /**
     * 当蓝牙设备的特征值发生变化时会收到该事件
     *
     * @param callback 回调
     */
    public void onBLECharacteristicValueChange(OnCharacteristicChangeListener callback) {
        // Listeners accumulate rather than replace, each is held weakly, and every live one is
        // called for each value.
        if (mIBleService != null) {
            mIBleService.setOnCharacteristicChangeListener(callback);
        }
    }
}
