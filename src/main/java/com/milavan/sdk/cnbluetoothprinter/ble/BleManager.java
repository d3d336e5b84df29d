/*
 * Single app-wide entry point that wraps an IBleService chosen by Android version and forwards
 * scanning, connection and characteristic calls to it. openBluetoothAdapter must run first,
 * because until it creates the service every other method does nothing or returns null. A typical
 * flow registers a scan listener, starts discovery, connects by device address, then reads, writes
 * or subscribes using service and characteristic UUID strings once the device is connected and its
 * services are found. Read results and notifications come back asynchronously through listeners
 * added with onBLECharacteristicValueChange.
 */
package com.milavan.sdk.cnbluetoothprinter.ble;

import android.app.Activity;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.os.Build;
import android.text.TextUtils;

import com.milavan.sdk.cnbluetoothprinter.ble.listener.BleScanListener;
import com.milavan.sdk.cnbluetoothprinter.ble.listener.OnCharacteristicChangeListener;
import com.milavan.sdk.cnbluetoothprinter.ble.listener.OnConnectionStateChangeListener;
import com.milavan.sdk.cnbluetoothprinter.ble.service.BleOldService;
import com.milavan.sdk.cnbluetoothprinter.ble.service.BleService;
import com.milavan.sdk.cnbluetoothprinter.ble.service.IBleService;

import java.util.List;
import java.util.UUID;

public class BleManager {

    /**
     * Created lazily by getInstance and kept for the rest of the process.
     */
    private static BleManager instance;

    /**
     * Null until the first openBluetoothAdapter call on API 18 or higher; it is created once and
     * reused after that.
     */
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
     * 打开蓝牙
     */
    public boolean openBluetoothAdapter(Activity activity) {

        // BLE needs API 18, so below that no service is made and the rest of the manager stays
        // inert.
        if (Build.VERSION.SDK_INT < 18) {
            return false;
        }

        // A later call keeps the existing service, with its connection and listeners, and only
        // points it at the new Activity.
        if (mIBleService != null) {
            mIBleService.refreshActivity(activity);
        } else {
            // Below API 21 the adapter's own scan callback is used; from 21 the BluetoothLeScanner
            // is used. Both share the GATT code in AbsBleService.
            if (Build.VERSION.SDK_INT < 21) {
                mIBleService = new BleOldService(activity);
            } else {
                mIBleService = new BleService(activity);
            }
        }

        // Also false when Bluetooth was off and the enable dialog was just shown, so call again
        // after the user answers.
        return mIBleService.enableBluetooth();
    }

    public List<BluetoothDevice> getConnectedDevices() {
        if (mIBleService != null) {
            return mIBleService.getConnectedDevices();
        }

        return null;
    }

    /**
     * 开始探索
     */
    public void startBluetoothDevicesDiscovery() {
        if (mIBleService != null) {
            mIBleService.startLeScan();
        }
    }

    /**
     * Only the latest listener is kept, and only weakly, so the caller must hold its own
     * reference.
     */
    public void onBluetoothDeviceFound(BleScanListener bleScanListener) {
        if (mIBleService != null) {
            mIBleService.setBleScanListener(bleScanListener);
        }
    }

    public void stopBluetoothDevicesDiscovery() {
        if (mIBleService != null) {
            mIBleService.stopLeScan();
        }
    }

    /**
     * 连接对应的蓝牙
     */
    public void createBLEConnection(String deviceId, OnConnectionStateChangeListener onConnectionStateChangeListener) {
        // A null or empty id is ignored and the listener is not registered. The outcome of the
        // connection comes only through the listener.
        if (mIBleService != null && !TextUtils.isEmpty(deviceId)) {
            mIBleService.setOnConnectionStateChangeListener(onConnectionStateChangeListener);
            mIBleService.connect(deviceId);
        }
    }

    /**
     * Only asks for a disconnect; the service closes the link when the disconnected event arrives.
     */
    public void closeBLEConnection() {
        if (mIBleService != null) {
            mIBleService.disconnect();
        }
    }

    /**
     * Empty or null until service discovery has finished after connecting.
     */
    public List<BluetoothGattService> getBLEDeviceServices() {
        if (mIBleService != null) {
            return mIBleService.getServices();
        }

        return null;
    }

    public BluetoothGattService getBLEDeviceService(UUID uuid) {
        if (mIBleService != null) {
            return mIBleService.getService(uuid);
        }

        return null;
    }

    public List<BluetoothGattCharacteristic> getBLEDeviceCharacteristics(UUID uuid) {
        if (mIBleService != null) {
            BluetoothGattService service = mIBleService.getService(uuid);
            if (service != null) {
                return mIBleService.getCharacteristics(service);
            }
        }

        return null;
    }

    /**
     * UUID.fromString throws IllegalArgumentException for a malformed serviceId or
     * characteristicId. An unknown service or characteristic makes the call do nothing.
     */
    public void notifyBLECharacteristicValueChange(String deviceId, String serviceId, String characteristicId, boolean state) {
        if (mIBleService != null) {
            BluetoothGattService service = mIBleService.getService(UUID.fromString(serviceId));
            BluetoothGattCharacteristic characteristic = mIBleService.getCharacteristic(service, UUID.fromString(characteristicId));
            if (characteristic != null) {
                mIBleService.setCharacteristicNotification(characteristic, state);
            }
        }
    }

    /**
     * 读取特征字
     */
    public void readBLECharacteristicValue(String deviceId, String serviceId, String characteristicId) {
        if (mIBleService != null) {
            BluetoothGattService service = mIBleService.getService(UUID.fromString(serviceId));
            BluetoothGattCharacteristic characteristic = mIBleService.getCharacteristic(service, UUID.fromString(characteristicId));
            if (characteristic != null) {
                mIBleService.readCharacteristic(characteristic);
            }
        }
    }

    /**
     * 向蓝牙设备写入内容
     */
    public void writeBLECharacteristicValue(String deviceId, String serviceId, String characteristicId, byte[] value) {
        if (mIBleService != null) {
            BluetoothGattService service = mIBleService.getService(UUID.fromString(serviceId));
            BluetoothGattCharacteristic characteristic = mIBleService.getCharacteristic(service, UUID.fromString(characteristicId));
            if (characteristic != null) {
                mIBleService.writeCharacteristic(characteristic, value);
            }
        }
    }

    /**
     * Adds to the registered listeners rather than replacing them, and each is held weakly.
     */
    public void onBLECharacteristicValueChange(OnCharacteristicChangeListener onCharacteristicChangeListener) {
        if (mIBleService != null) {
            mIBleService.setOnCharacteristicChangeListener(onCharacteristicChangeListener);
        }
    }
}
