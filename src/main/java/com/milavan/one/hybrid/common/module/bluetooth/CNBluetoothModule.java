/*
 * Lets JavaScript store and read back the most recently connected Bluetooth device per
 * caller-chosen key, through the BluetoothDevicesManager singleton shared with BluetoothModule.
 */
package com.milavan.one.hybrid.common.module.bluetooth;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.milavan.btlibrary.BluetoothDevicesManager;
import com.milavan.btlibrary.model.CNBluetoothDevice;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;

public class CNBluetoothModule extends WXModule {

    /**
     * 记录蓝牙设备
     * @param devices
     */
    @JSMethod
    public void cacheRecentlyConnectedDevice(String devices) {
        // Expects {moduleKey, device:{name, deviceId}}; a missing object or device returns
        // silently, while a missing moduleKey is passed on as null.
        JSONObject jsonObject = JSON.parseObject(devices);
        if (jsonObject == null) {
            return;
        }
        String moduleKey = jsonObject.getString("moduleKey");

        JSONObject deviceJSONObj = jsonObject.getJSONObject("device");
        if (deviceJSONObj == null) {
            return;
        }

        String name = deviceJSONObj.getString("name");
        String deviceId = deviceJSONObj.getString("deviceId");
        // deviceId fills the same constructor slot that BluetoothModule fills with the MAC
        // address.
        CNBluetoothDevice cnBluetoothDevice = new CNBluetoothDevice(name, deviceId);

        BluetoothDevicesManager.getInstance().cacheRecentlyConnectedDevice(moduleKey, cnBluetoothDevice);
    }

    /**
     * 获取最近连接的蓝牙设备
     * @param modelKey
     * @param callback
     */
    @JSMethod
    public void getRecentlyConnectedDevice(String modelKey, final JSCallback callback) {
        CNBluetoothDevice bluetoothDevice = BluetoothDevicesManager.getInstance().getRecentlyConnectedDevice(modelKey);
        // The callback is optional; without it the lookup still runs, but its result is dropped.
        if (callback != null) {
            callback.invoke(bluetoothDevice);
        }
    }
}
