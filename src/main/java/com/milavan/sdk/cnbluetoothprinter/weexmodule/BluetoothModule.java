/*
 * Exposes Bluetooth printer control to Weex pages: listing bonded devices, scanning, registering
 * printer drivers by model name, connecting and disconnecting. Device discovery goes through
 * BluetoothHelper and reports back through listeners. Connection state and the chosen printer
 * factory live in the BluetoothPrinterManager singleton. connectDevice selects a factory by the
 * model name sent from JS, so a matching driver must first be registered with registerDevices.
 * Connect and disconnect are handed to the manager's print pool, so the JS call returns before the
 * work finishes and results arrive only through the callback.
 */
package com.milavan.sdk.cnbluetoothprinter.weexmodule;

import android.app.Activity;
import android.bluetooth.BluetoothDevice;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.milavan.bluetoothprotocol.AbstractPrinterFactory;
import com.milavan.bluetoothprotocol.CNCBluetoothCentralManagerProtocol;
import com.milavan.sdk.cnbluetoothprinter.BluetoothHelper;
import com.milavan.sdk.cnbluetoothprinter.BluetoothPrinterManager;
import com.milavan.sdk.cnbluetoothprinter.ScanDeviceHelper;
import com.evbelor.HprtFactory;
import com.jiqiang.JqPrinterFactory;
import com.qirui.QRPrinterFactory;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;
import com.zicox.ZicoxPrinterFactory;

import java.util.Set;

/**
 * Weex 蓝牙组件
 */

public class BluetoothModule extends WXModule {

    @JSMethod
    public void getBondedDevices(final JSCallback callback) {
        // Uses newInstance, unlike the scanning and connecting methods, which call getInstance;
        // the two listeners below are attached to this new helper only.
        BluetoothHelper mBluetoothHelper = BluetoothHelper.newInstance((Activity) mWXSDKInstance.getContext());

        mBluetoothHelper.setDeviceChangeListener(new BluetoothHelper.DeviceChangeListener() {
            @Override
            public void onDeviceChange(Set<BluetoothDevice> mDeviceChangeListener) {
                JSONObject jsonObject = new JSONObject();
                JSONArray deviceArray = new JSONArray();
                // A null or empty set still reports success, with an empty deviceArray.
                if (mDeviceChangeListener != null && mDeviceChangeListener.size() > 0){
                    for (BluetoothDevice device:
                            mDeviceChangeListener) {
                        JSONObject tempJson = new JSONObject();
                        tempJson.put("name", device.getName());
                        tempJson.put("address", device.getAddress());
                        deviceArray.add(tempJson);
                    }
                }
                jsonObject.put("success", true);
                jsonObject.put("deviceArray", deviceArray);
                //回调JS函数
                callback.invoke(jsonObject);
            }
        });

        // This reply carries success false and no deviceArray key, so JS must check success before
        // reading the list.
        mBluetoothHelper.setBluetoothRejectListener(new BluetoothHelper.BluetoothRejectListener() {
            @Override
            public void onBluetoothReject() {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("success", false);
                //回调JS函数
                callback.invoke(jsonObject);
            }
        });

        //开启蓝牙
        mBluetoothHelper.getBondedDevices();
    }

    @JSMethod
    public void startScan(JSCallback callback) {
        BluetoothHelper mBluetoothHelper = BluetoothHelper.getInstance((Activity) mWXSDKInstance.getContext());
        // The replies below use invokeAndKeepAlive, which keeps the Weex callback usable, so one
        // JS function receives every reported device and then the end-of-scan notice.
        mBluetoothHelper.setDeviceAddedListener(new BluetoothHelper.DeviceAddedListener() {
            @Override
            public void onDeviceAdded(BluetoothDevice deviceAdded) {
                String deviceName = deviceAdded.getName();
                // Skips devices whose name starts with either of these two prefixes unless their
                // major device class is 1536; unnamed devices and all other names are reported.
                if (deviceName != null && (deviceName.startsWith("QR-386") || deviceName.startsWith("ZTO588"))
                        && deviceAdded.getBluetoothClass().getMajorDeviceClass() != 1536) {
                    return ;
                }
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("success", true);
                // The BluetoothDevice object is put in as is, not reduced to name and address as
                // in getBondedDevices.
                jsonObject.put("newDevice", deviceAdded);
                //回调JS函数
                callback.invokeAndKeepAlive(jsonObject);
            }
        });
        mBluetoothHelper.setDiscoveryFinishedListener(new ScanDeviceHelper.DiscoveryFinishedListener() {
            @Override
            public void onDiscoveryFinished() {
                JSONObject jsonObject = new JSONObject();
                // The end notice has no success key, only endScanDevice, so JS tells the two kinds
                // of reply apart by key.
                jsonObject.put("endScanDevice", true);
                //回调JS函数
                callback.invokeAndKeepAlive(jsonObject);
            }
        });

        //开启扫描
        mBluetoothHelper.scanDevice();
    }

    @JSMethod
    public void stopScan() {
        // Reaches the helper through getInstance, the same accessor startScan uses.
        BluetoothHelper mBluetoothHelper = BluetoothHelper.getInstance((Activity) mWXSDKInstance.getContext());
        mBluetoothHelper.stopScan();
    }

    @JSMethod
    public void disconnect() {
        // Runs on the print pool, so this JS call returns before the printer is disconnected.
        BluetoothPrinterManager.getInstance().getPrintPool().execute(new Runnable() {
            @Override
            public void run() {
                realDisconnect();
            }
        });
    }

    private void realDisconnect() {
        //断开之前的连接
        AbstractPrinterFactory factory = BluetoothPrinterManager.getInstance().getSelectedPrinterFactory();
        // Does nothing if no factory is selected or the factory yields no central manager; the
        // manager is marked disconnected only after disconnect() has been called.
        if (factory != null) {
            CNCBluetoothCentralManagerProtocol centralManagerProtocol = factory.createBluetoothCentralManager();
            if (centralManagerProtocol != null) {
                centralManagerProtocol.disconnect();
                //将状态置为未连接
                BluetoothPrinterManager.getInstance().setDisconnected();
            }
        }
    }

    @JSMethod
    public void connectDevice(final String params, final JSCallback callback) {
        BluetoothPrinterManager.getInstance().getPrintPool().execute(new Runnable() {
            @Override
            public void run() {
                realConnectDevice(params, callback);
            }
        });
    }

    private void realConnectDevice(final String params, final JSCallback callback) {
        BluetoothHelper mBluetoothHelper = BluetoothHelper.getInstance((Activity) mWXSDKInstance.getContext());
        mBluetoothHelper.stopScan();

        // params must be JSON text carrying address and modelName.
        final JSONObject jsonObject = JSON.parseObject(params);

        //判断之前有用过这个device连接,如果选择同一个device,直接不需要操作
        String currentDeviceAddress = BluetoothPrinterManager.getInstance().getConnectedDevice().getString("address");
        // When a device is recorded, a matching address gets an immediate success reply without
        // reconnecting, and a different address first drops the old link. When nothing is
        // recorded, the check is skipped.
        if (!TextUtils.isEmpty(currentDeviceAddress)) {
            if (jsonObject.getString("address").equals(currentDeviceAddress)) {
                JSONObject resultObj = new JSONObject();
                resultObj.put("isConnectSuccess", true);
                //回调JS函数
                callback.invoke(resultObj);
                return;
            }
            //断开之前的连接
            realDisconnect();
        }

        //选择打印机驱动
        BluetoothPrinterManager.getInstance().selectPrinterFactory(jsonObject.getString("modelName"));

        //连接打印机(成功自动选定)
        CNCBluetoothCentralManagerProtocol centralManagerProtocol = BluetoothPrinterManager.getInstance()
                .getSelectedPrinterFactory().createBluetoothCentralManager();
        // Opens the link with the factory of the driver just selected by modelName; the outcome
        // comes back only through ConnectCallback.
        centralManagerProtocol.connectPrinter(jsonObject.getString("address"),
                new CNCBluetoothCentralManagerProtocol.ConnectCallback() {

            @Override
            public void onConnectSuccess() {
                JSONObject resultObj = new JSONObject();
                // Records model and address as the connected device before replying. A later
                // connectDevice to the same address then returns at once, and getConnectedDevice
                // returns this device.
                resultObj.put("isConnectSuccess", true);
                //存储连接信息
                BluetoothPrinterManager.getInstance().setConnected(jsonObject.getString("modelName"), jsonObject.getString("address"));
                //回调JS函数
                callback.invoke(resultObj);
            }

            @Override
            public void onConnectFail(String failTip) {
                // Nothing is recorded or cleared on failure; the reply only carries
                // isConnectSuccess false and the failTip text.
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("isConnectSuccess", false);
                jsonObject.put("failTip", failTip);
                callback.invoke(jsonObject);
                //FIXME 连接失败清空连接信息?
            }
        });
    }

    @JSMethod
    public void getRegisteredDevices(final JSCallback callback) {
        // Lists the model names of registered drivers in the set's iteration order.
        JSONArray deviceArray = new JSONArray();
        Set<String> modelNames = BluetoothPrinterManager.getInstance().getRegisterDevices();
        for (String key : modelNames) {
            deviceArray.add(key);
        }
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("registeredDevices", deviceArray);

        callback.invoke(jsonObject);
    }

    @JSMethod
    public void registerDevices(String params) {
        //判断如果已经注册过，不重复进行
        if (!BluetoothPrinterManager.getInstance().isRegistered()) {
            // Runs only while the manager reports nothing registered, so a second call is ignored.
            // params is JSON whose drivers key holds an array of objects with printerType and
            // name. printerType is unboxed to int, so each entry must carry it.
            JSONObject jsonObject = JSON.parseObject(params);
            JSONArray deviceArray = JSON.parseArray(jsonObject.getString("drivers"));
            for (int i = 0; i < deviceArray.size(); i++) {
                JSONObject tempJson = deviceArray.getJSONObject(i);
                int printerType = tempJson.getInteger("printerType");
                String modelName = tempJson.getString("name");
                // Types 1 to 4 each pick their own factory, and any other type falls back to the
                // type 1 factory. Only the type 3 factory receives the context and the model name.
                switch (printerType) {
                    case 1 :
                        BluetoothPrinterManager.getInstance().registerPrinter(modelName, new JqPrinterFactory(), printerType);
                        break;
                    case 2 :
                        BluetoothPrinterManager.getInstance().registerPrinter(modelName, new HprtFactory(), printerType);
                        break;
                    case 3 :
                        BluetoothPrinterManager.getInstance().registerPrinter(modelName, new QRPrinterFactory(mWXSDKInstance.getContext(), modelName), printerType);
                        break;
                    case 4 :
                        BluetoothPrinterManager.getInstance().registerPrinter(modelName, new ZicoxPrinterFactory(), printerType);
                        break;
                    default:
                        BluetoothPrinterManager.getInstance().registerPrinter(modelName, new JqPrinterFactory(), printerType);
                        break;
                }
            }
        }
    }

    @JSMethod
    public void getConnectedDevice(JSCallback callback) {
        // Passes the manager's connected-device JSON straight through; realConnectDevice reads the
        // address key of the same object.
        callback.invoke(BluetoothPrinterManager.getInstance().getConnectedDevice());
    }

}
