/*
 * Collects nearby BLE devices for the bluetooth category through BleManager. startCollect installs
 * a scan listener and schedules discovery to start once after the given delay. The listener
 * converts each found device to JSON, marks whether it is connected, and keeps one entry per
 * address in cachedResult. getLastCollectInfo returns that cache, and stopCollect ends discovery
 * and empties it.
 */
package com.milavan.sdk.environmentinfo.impl;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.os.Build;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.milavan.btlibrary.ble.BleManager;
import com.milavan.btlibrary.ble.listener.BleScanListener;
import com.milavan.sdk.environmentinfo.Constants;
import com.milavan.sdk.environmentinfo.inter.IEnviromentInfoCollector;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class BleBluetoothCollector implements IEnviromentInfoCollector {

    /**
     * Static, so it is shared by every instance; while it is set, startCollect returns true
     * without registering anything.
     */
    private static boolean isCollecting;

    private Timer innerTimer = new Timer();

    /**
     * Holds one entry per device address; replaced with a new empty array on stop.
     */
    private com.alibaba.fastjson.JSONArray cachedResult = new com.alibaba.fastjson.JSONArray();

    private BluetoothAdapter mBluetoothAdapter;

    public BleBluetoothCollector() {
        mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
    }

    @Override
    public String getInfoCategory() {
        return Constants.INFO_BLUETOOTH;
    }

    @Override
    public boolean isEnable(Context context) {
        // Needs an Activity context; any other context reports the module as disabled.
        if (context instanceof Activity) {

            return BleManager.getInstance().isEnable((Activity) context);
        }
        return false;
    }

    @Override
    public boolean setEnable(Context context, boolean expectedState) {
        if (context instanceof Activity) {
            return BleManager.getInstance().openBluetoothAdapter((Activity) context);
        }

        return false;
    }

    @Override
    public boolean startCollect(Context context, long period, long delay) {
        if (isCollecting) {
            return true;
        }

        try {
            BleManager.getInstance().onBluetoothDeviceFound(new BleScanListener() {
                @Override
                public void onLeScan(BluetoothDevice device) {
                    JSONObject item = convertBluetoothDevice2Json(device);

                    if (item == null) {
                        return;
                    }

                    boolean isConnected = false;

                    List<BluetoothDevice> connectedDeviceList = BleManager.getInstance().getConnectedDevices();
                    String deviceAddress = device.getAddress();

                    if (connectedDeviceList != null && deviceAddress != null) {
                        for (BluetoothDevice connectedDevice : connectedDeviceList) {
                            if (deviceAddress.equals(connectedDevice.getAddress())) {
                                isConnected = true;
                            }
                        }
                    }

                    item.put("connected", isConnected);

                    JSONObject existingItem = null;

                    // Addresses are matched without regard to case; a device seen again is removed
                    // and appended, so its entry moves to the end with fresh values.
                    for (int i = 0; i < cachedResult.size(); i++) {
                        JSONObject tmpItem = cachedResult.getJSONObject(i);
                        if (tmpItem.getString("address") != null && tmpItem.getString("address").equalsIgnoreCase(device.getAddress())) {
                            existingItem = tmpItem;
                            break;
                        }
                    }

                    if (existingItem != null) {
                        cachedResult.remove(existingItem);
                    }

                    cachedResult.add(item);
                }
            });

            innerTimer.cancel();
            innerTimer = new Timer();
            // A one-shot start after delay; period is not used by this collector.
            innerTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    BleManager.getInstance().startBluetoothDevicesDiscovery();
                }
            }, delay);
            isCollecting = true;
            return true;
        } catch (Throwable e) {
            e.printStackTrace();
            return false;
        }
    }

    @Override
    public boolean stopCollect(Context context) {
        BleManager.getInstance().stopBluetoothDevicesDiscovery();
        isCollecting = false;
        innerTimer.cancel();
        cachedResult = new com.alibaba.fastjson.JSONArray();
        return true;
    }

    @Override
    public com.alibaba.fastjson.JSONArray getLastCollectInfo() {
        return cachedResult;
    }

    /**
     * 将蓝牙设备的名称、地址、绑定状态、类型等信息转换为JSON
     */
    private JSONObject convertBluetoothDevice2Json(BluetoothDevice device) {
        if (device == null) {
            return null;
        }

        try {
            JSONObject wifiInfoItem = new JSONObject();
            wifiInfoItem.put("name", device.getName());
            wifiInfoItem.put("address", device.getAddress());
            wifiInfoItem.put("bondState", device.getBondState());
            // The "type" field is present only on API 18 and above.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                wifiInfoItem.put("type", device.getType());
            }
            wifiInfoItem.put("deviceType", device.getBluetoothClass().getMajorDeviceClass());

            return wifiInfoItem;
        } catch (Throwable e) {
            e.printStackTrace();
            return null;
        }
    }

}
