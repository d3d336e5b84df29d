/*
 * Exposes Bluetooth device listing, scanning, printer connection and disconnection to Weex
 * JavaScript, packing every answer as a fastjson object passed to a JSCallback. The listing and
 * connected-device queries both read the printer socket's current device from PrinterManager.
 * Scanning runs classic and BLE discovery together and streams each device found through a
 * callback that is kept alive. Before connectDevice opens the printer socket, it stops the classic
 * scan, and on success it caches the device under a fixed key. All shared state lives in the
 * library singletons, not in this class.
 */
package com.milavan.one.hybrid.common.module.bluetooth;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.milavan.btlibrary.BleDeviceManager;
import com.milavan.btlibrary.BluetoothDevicesManager;
import com.milavan.btlibrary.interfaces.OnSocketConnectionListener;
import com.milavan.btlibrary.model.CNBluetoothDevice;
import com.milavan.btlibrary.normal.BluetoothManager;
import com.milavan.btlibrary.normal.listener.ScanListener;
import com.milavan.btlibrary.printer.PrinterManager;
import com.milavan.btlibrary.util.CollectionUtils;
import com.milavan.permission.IPermissionCheck;
import com.milavan.permission.PermissionChecker;
import com.milavan.permission.bean.PermissionTrigger;
import com.brinovia.bean.BluetoothDeviceWrapper;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;

import java.util.Set;

public class BluetoothModule extends WXModule {
    /**
     * 配对蓝牙设备列表
     * @param callback
     */
    @JSMethod
    public void getBondedDevices(final JSCallback callback) {
        // The bonded set may be null or empty; the CollectionUtils check below covers both, so the
        // JS side still gets an empty deviceArray.
        Set<BluetoothDevice> bondedDevices = BluetoothManager.getInstance().getBondedDevices();

        JSONObject result = new JSONObject();
        JSONArray deviceArray = new JSONArray();

        // The connected device goes in first so it always heads the list, and its MAC is kept so
        // that the loop can skip it among the bonded devices.
        BluetoothDevice connectedDevice = PrinterManager.getInstance().getConnectedDevice();
        String connectedMac = null;
        if (connectedDevice != null) {
            JSONObject connectedDeviceJSON = new JSONObject();
            connectedDeviceJSON.put("name", connectedDevice.getName());
            connectedMac = connectedDevice.getAddress();
            connectedDeviceJSON.put("address", connectedMac);
            deviceArray.add(connectedDeviceJSON);
        }

        if (!CollectionUtils.isEmpty(bondedDevices)) {
            for (BluetoothDevice bondedDevice : bondedDevices) {
                // Example: the printer is connected to device A and the bonded set is {A, B}; the
                // array becomes [A, B], with A once, from the connected branch.
                if (connectedMac != null && connectedMac.equals(bondedDevice.getAddress())) {
                    continue;
                }
                JSONObject deviceItem = new JSONObject();
                deviceItem.put("name", bondedDevice.getName());
                deviceItem.put("address", bondedDevice.getAddress());
                deviceArray.add(deviceItem);
            }
        }

        // Success is reported as true even when no device is connected or bonded.
        result.put("success", true);
        result.put("deviceArray", deviceArray);
        callback.invoke(result);
    }

    /**
     * 开始扫描
     * @param callback
     */
    @JSMethod
    public void startScan(final JSCallback callback) {
        // On API 30 and below, no runtime Bluetooth permissions are needed, so the scan starts at
        // once; newer levels need BLUETOOTH_SCAN/CONNECT and the others granted first.
        if (Build.VERSION.SDK_INT <= 30) {
            scanBtDevice(callback);
            return;
        }
        Context context = mWXSDKInstance.getContext();
        // With no context, the method returns without invoking the callback, so the JS side hears
        // nothing.
        if (context == null) {
            return;
        }
        PermissionTrigger trigger = new PermissionTrigger();
        trigger.setPerms(new String[]{Manifest.permission.BLUETOOTH_SCAN,Manifest.permission.BLUETOOTH_ADVERTISE,Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.ACCESS_COARSE_LOCATION});
        trigger.setFailTip("获取权限失败，请去设置蓝牙权限！");
        PermissionChecker.doCheckAndRequest(context, trigger, new IPermissionCheck() {
            @Override
            public void onCheckResult(boolean result, PermissionTrigger trigger) {
                // If the permission is refused, only a log line is written; the JS callback is
                // never called.
                if (result) {
                    scanBtDevice(callback);
                } else {
                    Log.e("bluetooth", "no permission");
                }
            }
        });
    }

    /**
     * Both scans report through the same callback with invokeAndKeepAlive, so one JS callback
     * receives many messages: one per classic device, one per BLE device, and an end marker when
     * the classic scan finishes.
     */
    private void scanBtDevice(final JSCallback callback) {
        Context context = mWXSDKInstance.getContext();
        // The adapter is opened only when the Weex context is an Activity; otherwise the scan is
        // started on whatever adapter state exists.
        if (context != null && context instanceof Activity) {
            Activity activity = (Activity)context;
            if (activity != null) {
                BluetoothManager.getInstance().open(activity);
            }
        }

        BluetoothManager.getInstance().startScan(new ScanListener() {
            @Override
            public void onScan(BluetoothDevice bluetoothDevice) {
                JSONObject result = new JSONObject();
                result.put("success", true);
                JSONObject deviceItem = new JSONObject();
                deviceItem.put("name", bluetoothDevice.getName());
                deviceItem.put("address", bluetoothDevice.getAddress());
                // Classic results carry the bond state from BluetoothDevice, which BLE results do
                // not.
                deviceItem.put("bondState", bluetoothDevice.getBondState());
                result.put("newDevice", deviceItem);
                callback.invokeAndKeepAlive(result);
            }

            @Override
            public void onScanFinish() {
                JSONObject result = new JSONObject();
                // The end message has no success key, so the JS side tells it apart by
                // endScanDevice.
                result.put("endScanDevice", true);
                callback.invokeAndKeepAlive(result);
            }
        });

        // Any exception raised while starting the BLE scan is swallowed, so classic scan results
        // keep flowing.
        try {
            BleDeviceManager.getInstance().startScan(new BleDeviceManager.IDeviceScan() {
                @Override
                public void blePeripheralFound(BluetoothDeviceWrapper device) {
                    JSONObject result = new JSONObject();
                    result.put("success", true);
                    result.put("isBle", true);
                    // The BLE wrapper object is put into the JSON as is and serialized by
                    // fastjson, unlike the classic branch, which picks out fields by hand.
                    result.put("newDevice", device);
                    callback.invokeAndKeepAlive(result);
                }
            });
        } catch (Exception e) {

        }
    }

    /**
     * 停止扫描
     */
    @JSMethod
    public void stopScan() {
        BluetoothManager.getInstance().stopScan();
    }

    /**
     * 断开蓝牙连接
     */
    @JSMethod
    public void disconnect() {
        PrinterManager.getInstance().disconnectSocket();
    }

    /**
     * @param deviceId
     * @param callback
     */
    @JSMethod
    public void connectDevice(String deviceId, final JSCallback callback) {
        // deviceId is a JSON string whose address field holds the MAC. An unparsable value, or a
        // missing or empty address, returns with no callback.
        JSONObject deviceObject = JSON.parseObject(deviceId);
        if (deviceObject == null) return;

        String bluetoothAddress = deviceObject.getString("address");
        if (TextUtils.isEmpty(bluetoothAddress)) {return;}

        // The classic scan is stopped before the socket connection is attempted.
        BluetoothManager.getInstance().stopScan();
        final BluetoothDevice bluetoothDevice = BluetoothManager.getInstance().getBluetoothDevice(bluetoothAddress);
        // If no BluetoothDevice is found for the address, nothing is invoked.
        if (bluetoothDevice != null) {
            PrinterManager.getInstance().connectSocket(bluetoothDevice, new OnSocketConnectionListener() {
                @Override
                public void onSuccess() {
                    // After a successful connect, the device is stored under the bgx_printer key,
                    // which CNBluetoothModule.getRecentlyConnectedDevice can read back with the
                    // same key.
                    BluetoothDevicesManager.getInstance().cacheRecentlyConnectedDevice("bgx_printer", new CNBluetoothDevice(bluetoothDevice.getName(), bluetoothDevice.getAddress()));
                    JSONObject result = new JSONObject();
                    result.put("isConnectSuccess", true);
                    callback.invoke(result);
                }

                @Override
                public void onBonding() {
                    try {
                        Activity activity = (Activity) mWXSDKInstance.getContext();
                        JSONObject result = new JSONObject();
                        result.put("isConnectSuccess", false);
                        result.put("msg", "蓝牙配对开始...");
                        callback.invoke(result);
                    } catch (Exception er) {

                    }
                }

                @Override
                public void onFail() {
                    JSONObject result = new JSONObject();
                    result.put("isConnectSuccess", false);
                    result.put("failTip", "蓝牙连接失败");
                    callback.invoke(result);
                }
            });
        }
    }

    /**
     * 获取已注册的打印机
     * @param callback
     */
    @JSMethod
    public void getRegisteredDevices(final JSCallback callback) {
        // Each registered printer name becomes a plain string element of registeredDevices.
        String[] devices = PrinterManager.getInstance().getPrintersName();
        JSONArray deviceArray = new JSONArray();
        for (String device : devices) {
            deviceArray.add(device);
        }
        JSONObject result = new JSONObject();
        result.put("registeredDevices", deviceArray);
        callback.invoke(result);
    }

    /**
     * 注册打印机，当前为空实现
     * @param devices
     */
    @JSMethod
    public void registerDevices(String devices) {

    }

    /**
     * 获取当前蓝牙连接设备
     * @param callback
     */
    @JSMethod
    public void getConnectedDevice(final JSCallback callback) {
        BluetoothDevice pairedDevice = PrinterManager.getInstance().getConnectedDevice();
        JSONObject resultObj = new JSONObject();

        // With no connected device, the callback receives an empty object rather than an error.
        if (pairedDevice != null) {
            resultObj.put("address", pairedDevice.getAddress());
            resultObj.put("name", pairedDevice.getName());
        }

        callback.invoke(resultObj);
    }
}
