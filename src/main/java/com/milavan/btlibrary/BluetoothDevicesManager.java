/*
 * Singleton, built lazily by the holder class, that remembers the last device connected under each
 * caller key and which key last took each device id. When a different key takes a device, the
 * manager disconnects it, first as PrinterManager's socket device and otherwise among BleManager's
 * connected BLE devices.
 */
package com.milavan.btlibrary;

import android.bluetooth.BluetoothDevice;
import android.text.TextUtils;

import com.milavan.btlibrary.ble.BleManager;
import com.milavan.btlibrary.model.CNBluetoothDevice;
import com.milavan.btlibrary.printer.PrinterManager;

import java.util.LinkedHashMap;
import java.util.List;

public class BluetoothDevicesManager {

    /**
     * Caller key to its last connected device, in insertion order.
     */
    private LinkedHashMap<String,CNBluetoothDevice> mRecentlyConnectDevices = new LinkedHashMap<String,CNBluetoothDevice>();

    /**
     * Device id to the key that last took that device; the reverse of mRecentlyConnectDevices.
     */
    private LinkedHashMap<String,String> mRecentlyConnectOwners = new LinkedHashMap<String,String>();

    private BluetoothDevicesManager(){

    }

    private static class SingletonHolder{
        final static BluetoothDevicesManager instance = new BluetoothDevicesManager();
    }

    public static BluetoothDevicesManager getInstance(){
        return SingletonHolder.instance;
    }


    /**
     * An empty key throws. A null device, or one with an empty id, removes the key's cached device
     * and leaves the owner map unchanged. Otherwise both maps are written, so caching a device
     * with id AA under bgx_printer makes bgx_printer the owner of AA.
     */
    public void cacheRecentlyConnectedDevice(String key, CNBluetoothDevice device){
        if (TextUtils.isEmpty(key))
            throw new IllegalArgumentException("moduleKey 不能为空，必须为当前蓝牙场景指定一个唯一的key，用以区分不同的蓝牙入口");

        if (device == null || TextUtils.isEmpty(device.getDeviceId())){
            mRecentlyConnectDevices.remove(key);
            return;
        }

        mRecentlyConnectDevices.put(key,device);
        mRecentlyConnectOwners.put(device.getDeviceId(),key);
    }

    /**
     * An empty deviceId is ignored, and an empty key throws. Nothing happens when the key already
     * owns the device. Otherwise the new owner is recorded before the device is disconnected.
     */
    public void resetDeviceRecentlyConnectOwner(String deviceId,String key){
        if (TextUtils.isEmpty(deviceId))
            return;
        if (TextUtils.isEmpty(key))
            throw new IllegalArgumentException("moduleKey 不能为空，必须为当前蓝牙场景指定一个唯一的key，用以区分不同的蓝牙入口");
        if (key.equals(mRecentlyConnectOwners.get(deviceId)))
            return;
        mRecentlyConnectOwners.put(deviceId,key);
        disconnectDevice(deviceId);
    }

    /**
     * When PrinterManager's connected device has this address, only its socket is closed and BLE
     * is not checked. Otherwise closeBLEConnection is called at most once, on the first BLE device
     * whose address matches.
     */
    public void disconnectDevice(String deviceId){
        if (TextUtils.isEmpty(deviceId))
            return;

        BluetoothDevice connectedBleDevice = PrinterManager.getInstance().getConnectedDevice();
        if (connectedBleDevice != null && deviceId.equals(connectedBleDevice.getAddress())){
            PrinterManager.getInstance().disconnectSocket();
            return;
        }

        List<BluetoothDevice> bleDevices = BleManager.getInstance().getConnectedDevices();
        if (bleDevices != null && bleDevices.size() > 0) {
            for (BluetoothDevice device : bleDevices) {

                if (device != null && deviceId.equals(device.getAddress())) {
                    BleManager.getInstance().closeBLEConnection();
                    break;
                }
            }
        }



    }

    /**
     * An empty key gives null rather than a map lookup.
     */
    public CNBluetoothDevice getRecentlyConnectedDevice(String key){
        if (TextUtils.isEmpty(key)){
            return null;
        }
        return mRecentlyConnectDevices.get(key);
    }

    public String getRecentlyDeviceConnectOwner(String deviceId){
        return mRecentlyConnectOwners.get(deviceId);
    }
}
