/*
 * Weex module that lets a page find nearby Bluetooth devices, open a Selsaria GATT connection to
 * one, send Wi-Fi credentials to it, and read the phone's own Wi-Fi scan results. getCloudDevice
 * and startScanBleDevices report matches through invokeAndKeepAlive, so one page callback receives
 * many messages, while one-shot answers use invoke. configDeviceWifi and checkWifiConnected talk
 * to the device over the connection that connectDevice stored in the static mSelsariaClient. Every
 * reply is a CNWXResponse turned into a map by WeexManager.getResponseMap. Errors carry string
 * codes: "-1" Bluetooth not available, "-2" no Activity context, "-3" Android below API 18, "-100"
 * Wi-Fi off.
 */
package com.milavan.sdk.common.weex.extend.module;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.text.TextUtils;

import selsaria.espressif.SelsariaCallback;
import selsaria.espressif.SelsariaClient;
import selsaria.espressif.params.SelsariaConfigureParams;
import selsaria.espressif.response.SelsariaStatusResponse;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.milavan.android.log.CNLog;
import com.milavan.btlibrary.ble.BleManager;
import com.milavan.btlibrary.ble.listener.BleScanListener;
import com.milavan.sdk.CourierSDK;
import com.milavan.sdk.common.weex.base.WeexManager;
import com.milavan.sdk.common.weex.model.CNWXResponse;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * h5扫描周围蓝牙设备
 */
public class CNDeviceManager extends WXModule {

    /**
     * Generation counter for getWifis: each call takes the next value, and a polling timer cancels
     * itself once the counter no longer equals the value it started with. Being static, a getWifis
     * call on any module instance stops the older timers of every instance.
     */
    static int GETWIFICOUNT = 0;
    /**
     * Seconds of polling already done by the current getWifis timer: it goes up by 3 per tick,
     * polling stops at 15, and each getWifis call resets it to 0.
     */
    int count = 0;
    /**
     * Static, so one Selsaria connection is shared by every instance of this module. connectDevice
     * replaces it and onActivityDestroy closes and clears it. configDeviceWifi and
     * checkWifiConnected need it set beforehand.
     */
    private static SelsariaClient mSelsariaClient;

    /**
     * Reports Bluetooth devices whose name contains any string in param.keyW, through one
     * kept-alive callback: first the already connected ones, then each one found by a new LE scan.
     * If keyW is missing or empty, isMatch never succeeds, so only error replies can be sent. The
     * scan runs until stopScanBleDevices, the next scan or activity destroy.
     */
    @JSMethod
    public void getCloudDevice(JSONObject param, JSCallback callback){
        // The Activity is needed to open the adapter below; with no context the page gets code
        // "-2" and no scan starts.
        Activity activity = (Activity) mWXSDKInstance.getContext();
        // Closes any earlier Selsaria connection and stops an earlier scan before starting a new one,
        // so only one scan listener is reporting at a time.
        onActivityDestroy();
        if(activity == null){
            CNWXResponse<Object> errorResponse = new CNWXResponse<>();
            errorResponse.success = false;
            errorResponse.code = "-2";
            if(callback != null){
                callback.invoke(WeexManager.getResponseMap(errorResponse));
            }
            return;
        }

        // Each keyW entry is cast to String, so it must be a JSON string; e.g. ["ESP", "Cloud"]
        // matches a device named "ESP_1A2B".
        final List<String> keyWords = new ArrayList<>();
        if(param != null && param.containsKey("keyW")){
            JSONArray jsonArray = param.getJSONArray("keyW");
            for(int i=0;i< jsonArray.size();i++){
                keyWords.add((String) jsonArray.get(i));
            }

        }


        // Connected devices are sent first, in one batch, before the scan runs. This batch reports
        // "connected" as true, since the devices come from the connected list.
        List<BluetoothDevice> list = BleManager.getInstance().getConnectedDevices();
        if(list != null && list.size() > 0) {
            CNWXResponse<Object> response = new CNWXResponse<>();
            response.success = true;
            JSONArray data = new JSONArray();
            Iterator<BluetoothDevice> iterator = list.iterator();
            while (iterator.hasNext()){
                BluetoothDevice device = iterator.next();
                if (!isMatch(device.getName(), keyWords)) {
                    continue;
                }
                JSONObject object = new JSONObject();
                object.put("name", device.getName());
                object.put("connected",true);
                object.put("address", device.getAddress());
                data.add(object);
            }

            // The batch goes out only if at least one connected device matched, so the page never
            // receives an empty list here.
            if(data.size() > 0) {
                response.data = data;
                if (callback != null) {
                    callback.invokeAndKeepAlive(WeexManager.getResponseMap(response));
                }
            }
        }
        // Stops any discovery still running before a new listener is registered and discovery
        // starts again.
        BleManager.getInstance().stopBluetoothDevicesDiscovery();
        // When openBluetoothAdapter returns false, the page gets code "-1" and no listener is
        // registered.
        if(BleManager.getInstance().openBluetoothAdapter(activity)){
            BleManager.getInstance().onBluetoothDeviceFound(new BleScanListener() {
                @Override
                public void onLeScan(BluetoothDevice device1) {
                    // Each match is sent alone as a one-element array, so the page has to merge
                    // the results itself.
                    String name1 = device1.getName();
                    if (isMatch(name1, keyWords)) {
                        CNWXResponse<Object> response1 = new CNWXResponse<>();
                        response1.success = true;
                        JSONObject object = new JSONObject();
                        object.put("name", name1);
                        // The connected list is read again for every found device, so a device
                        // that connected after the scan began is flagged connected; the comparison
                        // is an exact match on the address string.
                        List<BluetoothDevice> list1 = BleManager.getInstance().getConnectedDevices();
                        boolean isConnected = false;
                        String address = device1.getAddress();
                        if (list1 != null && address != null) {
                            for (BluetoothDevice device2 : list1) {
                                if (address.equals(device2.getAddress())) {
                                    isConnected = true;
                                }
                            }
                        }
                        object.put("connected", isConnected);
                        object.put("address", address);
                        JSONArray array = new JSONArray();
                        array.add(object);
                        response1.data = array;

                        if (callback != null) {
                            callback.invokeAndKeepAlive(WeexManager.getResponseMap(response1));
                        }

                    }
                }
            });
            BleManager.getInstance().startBluetoothDevicesDiscovery();
        }
        else{
            CNWXResponse<Object> errorResponse = new CNWXResponse<>();
            errorResponse.success = false;
            errorResponse.code = "-1";
            errorResponse.error = "打开蓝牙适配失败";
            if(callback != null){
                callback.invoke(WeexManager.getResponseMap(errorResponse));
            }
        }
    }

    /**
     * Same flow as getCloudDevice with two differences. An empty keyword list matches every
     * device. Each entry holds the fields from convertBluetoothDevice2Json. Every exception is
     * caught and only logged, so the callback may never be called.
     */
    @JSMethod
    public void startScanBleDevices(final JSONObject param, final JSCallback callback) {
        try {
            Activity activity = (Activity) mWXSDKInstance.getContext();
            onActivityDestroy();
            if (activity == null) {
                CNWXResponse<Object> errorResponse = new CNWXResponse<>();
                errorResponse.success = false;
                errorResponse.code = "-2";
                if (callback != null) {
                    callback.invoke(WeexManager.getResponseMap(errorResponse));
                }
                return;
            }

            final List<String> keyWords = new ArrayList<>();
            if (param != null && param.containsKey("keyW")) {
                JSONArray jsonArray = param.getJSONArray("keyW");
                for (int i = 0; i < jsonArray.size(); i++) {
                    keyWords.add((String) jsonArray.get(i));
                }

            }


            List<BluetoothDevice> list = BleManager.getInstance().getConnectedDevices();
            if (list != null && list.size() > 0) {
                CNWXResponse<Object> response = new CNWXResponse<>();
                response.success = true;
                JSONArray data = new JSONArray();
                Iterator<BluetoothDevice> iterator = list.iterator();
                while (iterator.hasNext()) {
                    BluetoothDevice device = iterator.next();
                    // An empty keyword list skips the name filter, so every connected device is
                    // reported.
                    if (!keyWords.isEmpty() && !isMatch(device.getName(), keyWords)) {
                        continue;
                    }
                    JSONObject object = convertBluetoothDevice2Json(device);
                    object.put("connected", true);

                    data.add(object);
                }

                if (data.size() > 0) {
                    response.data = data;
                    if (callback != null) {
                        callback.invokeAndKeepAlive(WeexManager.getResponseMap(response));
                    }
                }
            }
            BleManager.getInstance().stopBluetoothDevicesDiscovery();
            // Uses isEnable instead of openBluetoothAdapter; when it returns false the page gets
            // code "-1" and no scan starts.
            if (BleManager.getInstance().isEnable(activity)) {
                BleManager.getInstance().onBluetoothDeviceFound(new BleScanListener() {
                    @Override
                    public void onLeScan(BluetoothDevice device1) {
                        String name1 = device1.getName();
                        if (keyWords.isEmpty() || isMatch(name1, keyWords)) {

                            JSONObject object = convertBluetoothDevice2Json(device1);
                            // Devices whose details could not be read are skipped with no message
                            // to the page.
                            if (object == null) {
                                return;
                            }

                            CNWXResponse<Object> response1 = new CNWXResponse<>();
                            response1.success = true;
                            List<BluetoothDevice> list1 = BleManager.getInstance().getConnectedDevices();
                            boolean isConnected = false;
                            String address = device1.getAddress();
                            if (list1 != null && address != null) {
                                for (BluetoothDevice device2 : list1) {
                                    if (address.equals(device2.getAddress())) {
                                        isConnected = true;
                                    }
                                }
                            }
                            object.put("connected", isConnected);
                            JSONArray array = new JSONArray();
                            array.add(object);
                            response1.data = array;

                            if (callback != null) {
                                callback.invokeAndKeepAlive(WeexManager.getResponseMap(response1));
                            }

                        }
                    }
                });
                BleManager.getInstance().startBluetoothDevicesDiscovery();
            } else {
                CNWXResponse<Object> errorResponse = new CNWXResponse<>();
                errorResponse.success = false;
                errorResponse.code = "-1";
                errorResponse.error = "打开蓝牙适配失败";
                if (callback != null) {
                    callback.invoke(WeexManager.getResponseMap(errorResponse));
                }
            }
        }catch (Exception e) {
            CNLog.e(e);
        }
    }

    /**
     * Only stops the LE scan: the kept-alive scan callback gets no closing message, and the
     * Selsaria connection stays open.
     */
    @JSMethod
    public void stopScanBleDevices() {
        BleManager.getInstance().stopBluetoothDevicesDiscovery();
    }

    /**
     * Case-sensitive substring test that is true when the name contains at least one keyword. A
     * null name never matches, and an empty keyword list returns false.
     */
    private boolean isMatch(String name, List<String> keyWords){
        if(name == null){
            return false;
        }

        for(String key : keyWords){
            if(name.indexOf(key) >= 0){
                return true;
            }
        }

        return false;
    }

    /**
     * Builds one device entry with the name, MAC address, bond state and major device class, plus
     * the transport type from API 18, where getType exists. Any Throwable while the device is read
     * makes it return null instead of a partial object.
     */
    private JSONObject convertBluetoothDevice2Json(BluetoothDevice device){
        if(device == null){
            return null;
        }
        JSONObject json = null;
        try{
            json = new JSONObject();
            json.put("name", device.getName());
            json.put("address", device.getAddress());
            json.put("bondState", device.getBondState());
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2){
                json.put("type", device.getType());
            }
            json.put("deviceType", device.getBluetoothClass().getMajorDeviceClass());
            return json;
        }
        catch (Throwable e){
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Opens a Selsaria GATT connection to the given MAC address and replaces the shared client. The
     * callback is called with invoke, not invokeAndKeepAlive, so the page should rely only on the
     * first state message it receives.
     */
    @JSMethod
    public void connectDevice(String address, final JSCallback callback) {
        Activity activity = (Activity) mWXSDKInstance.getContext();
        if(activity == null){
            CNWXResponse<Object> errorResponse = new CNWXResponse<>();
            errorResponse.success = false;
            errorResponse.code = "-2";
            if(callback != null){
                callback.invoke(WeexManager.getResponseMap(errorResponse));
            }
            return;
        }
        // Stops any running scan, so its listener stops reporting while the connection is being
        // made.
        BleManager.getInstance().stopBluetoothDevicesDiscovery();

        // getRemoteDevice throws IllegalArgumentException for a malformed MAC address, and nothing
        // here catches it.
        BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(address);

        // The shared client is replaced here, so later configDeviceWifi and checkWifiConnected
        // calls talk to this device.
        mSelsariaClient = new SelsariaClient(activity.getApplicationContext(), device);

        // GATT and Selsaria need API 18; older systems get code "-3".
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR2) {
            // Only connection state changes are handled in this subclass; MTU, service discovery
            // and write results go to the GattCallback methods.
            mSelsariaClient.setGattCallback(new GattCallback() {
                @Override
                public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
                    if (status == BluetoothGatt.GATT_SUCCESS) {
                        boolean requestMtu = false;
                        switch (newState) {
                            case BluetoothProfile.STATE_CONNECTED:
                                try {
                                    // Blocks the thread that delivers this callback for 2 seconds
                                    // before the MTU request and the reply to the page.
                                    Thread.sleep(2000);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }

                                // requestMtu exists only from API 21. Below that, requestMtu stays
                                // false and packets are capped at 20 bytes, the default ATT MTU of
                                // 23 minus its 3-byte header.
                                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                                    // True only means the request was sent; if the exchange itself
                                    // fails, GattCallback.onMtuChanged sets the 20-byte limit
                                    // later.
                                    requestMtu = gatt.requestMtu(128);
                                }
                                if (!requestMtu) {
                                    mSelsariaClient.setPostPackageLengthLimit(20);
                                }
                                CNWXResponse<Object> response = new CNWXResponse<>();
                                response.success = true;
                                JSONObject connectedObject = new JSONObject();
                                connectedObject.put("connected", true);
                                // mtu_success tells the page whether the 128-byte MTU request was
                                // sent.
                                connectedObject.put("mtu_success", requestMtu);
                                response.data = connectedObject;
                                if (callback != null) {
                                    callback.invoke(WeexManager.getResponseMap(response));
                                }
                                break;
                            case BluetoothProfile.STATE_DISCONNECTED:
                                // Closing releases the GATT client, so reconnecting needs a new
                                // connectDevice call.
                                gatt.close();
                                // A clean disconnect still answers success true, with connected
                                // false.
                                response = new CNWXResponse<>();
                                response.success = true;
                                connectedObject = new JSONObject();
                                connectedObject.put("connected", false);
                                response.data = connectedObject;
                                if (callback != null) {
                                    callback.invoke(WeexManager.getResponseMap(response));
                                }
                                break;
                            default:
                                break;
                        }
                    } else {
                        // A failed status also answers success true with connected false, so the
                        // page cannot tell a failed connect from a normal disconnect by success
                        // alone.
                        CNWXResponse<Object> response = new CNWXResponse<>();
                        response.success = true;
                        JSONObject connectedObject = new JSONObject();
                        connectedObject.put("connected", false);
                        response.data = connectedObject;
                        if (callback != null) {
                            callback.invoke(WeexManager.getResponseMap(response));
                        }
                        gatt.close();
                    }
                }

            });
            mSelsariaClient.connect();
        }
        else{
            CNWXResponse<Object> errorResponse = new CNWXResponse<>();
            errorResponse.success = false;
            errorResponse.code = "-3";
            errorResponse.error = "系统版本低于4.3";
            if(callback != null){
                callback.invoke(WeexManager.getResponseMap(errorResponse));
            }
        }
    }

    /**
     * Base GATT handler for the callback set in connectDevice. It closes the GATT on disconnect or
     * on any failed status and falls back to 20-byte packets when the MTU exchange fails. It
     * disconnects when service discovery or a characteristic write fails. The subclass in
     * connectDevice overrides its onConnectionStateChange.
     */
    private class GattCallback extends BluetoothGattCallback {

        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            String devAddr = gatt.getDevice().getAddress();
            if (status == BluetoothGatt.GATT_SUCCESS) {
                switch (newState) {
                    case BluetoothProfile.STATE_CONNECTED:
                        break;
                    case BluetoothProfile.STATE_DISCONNECTED:
                        gatt.close();
                        break;
                }
            } else {
                gatt.close();
            }
        }

        @Override
        public void onMtuChanged(BluetoothGatt gatt, int mtu, int status) {
            if (status != BluetoothGatt.GATT_SUCCESS) {
                // mSelsariaClient is read when the callback runs, so the limit is set on whichever
                // client is shared at that moment.
                mSelsariaClient.setPostPackageLengthLimit(20);
            }
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            if (status != BluetoothGatt.GATT_SUCCESS) {
                // Disconnecting leads to a STATE_DISCONNECTED callback, where connectDevice's
                // handler closes the GATT and tells the page connected false.
                gatt.disconnect();
            }
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            if (status != BluetoothGatt.GATT_SUCCESS) {
                gatt.disconnect();
            }
        }
    }

    /**
     * Runs with uiThread false, so the boolean goes back to JavaScript as the direct return value.
     * It uses the application context, so no Activity is needed. It returns false when Wi-Fi is
     * off, and otherwise whether the system accepted the scan request; getWifiScanResults reads
     * the results later.
     */
    @JSMethod(uiThread = false)
    public boolean startWifiScan(){
        WifiManager wifiManager = (WifiManager) CourierSDK.instance().getApplicationContext().
                getSystemService(Context.WIFI_SERVICE);
        if(!wifiManager.isWifiEnabled()){
            return false;
        }

        return wifiManager.startScan();
    }

    /**
     * Returns the system's cached scan results as a JSON array string and starts no scan itself.
     * Results that fail to convert are left out, and a null list gives "[]".
     */
    @JSMethod(uiThread = false)
    public String getWifiScanResults(){
        WifiManager wifiManager = (WifiManager) CourierSDK.instance().getApplicationContext().
                getSystemService(Context.WIFI_SERVICE);

        List<ScanResult> resultList = wifiManager.getScanResults();

        JSONArray array = new JSONArray();
        if(resultList != null) {
            for (ScanResult result : resultList) {

                JSONObject object = convertWifiScanResult2Json(result);
                if (object == null) {
                    continue;
                }
                array.add(object);
            }
        }
        return array.toJSONString();
    }

    /**
     * Copies SSID, BSSID and the signal level in dBm. The venue, operator and centre-frequency
     * fields exist only from API 23, so older systems get just the first three. Any Throwable
     * returns null, and the caller skips that result.
     */
    private JSONObject convertWifiScanResult2Json(ScanResult result){
        if(result == null){
            return null;
        }
        JSONObject json = null;
        try{
            json = new JSONObject();
            json.put("ssid", result.SSID);
            json.put("BSSID", result.BSSID);
            json.put("level", result.level);
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
                json.put("venueName", result.venueName);
                json.put("operatorFriendlyName", result.operatorFriendlyName);
                json.put("centerFreq1", result.centerFreq1);
                json.put("centerFreq0", result.centerFreq0);
            }

            return json;
        }
        catch (Throwable e){
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Starts one Wi-Fi scan, then polls the cached results every 3 seconds on the Timer's own
     * thread, sending each poll's SSID list through a kept-alive callback. count goes 3, 6, 9, 12
     * and 15 on the runs at 0, 3, 6, 9 and 12 seconds, and the run at 15 seconds sees 15 and
     * cancels, so the page gets at most 5 reports. Polling also stops at the next tick after
     * another getWifis call.
     */
    @JSMethod(uiThread = true)
    public void getWifis(final JSCallback callback) {
        // Takes a new generation number; any older timer sees that GETWIFICOUNT no longer equals
        // its own number and cancels itself.
        final int countWifi = ++GETWIFICOUNT;
        count = 0;
        final WifiManager mWifiManager = (WifiManager) CourierSDK.instance().getApplicationContext().
                getSystemService(Context.WIFI_SERVICE);

        //如果 Wi-Fi 没有打开，则返回错误
        if(!mWifiManager.isWifiEnabled()){
            CNWXResponse<Object> errorResponse = new CNWXResponse<>();
            errorResponse.success = false;
            errorResponse.code = "-100";
            if(callback != null){
                callback.invoke(WeexManager.getResponseMap(errorResponse));
            }
            return;
        }
        // The startScan result is ignored; the first poll, at delay 0, reads whatever results are
        // already cached.
        mWifiManager.startScan();

        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {

            @Override
            public void run() {
                if (GETWIFICOUNT != countWifi) {
                    timer.cancel();
                    return;
                }
                if (count >= 15) {
                    timer.cancel();
                    return;
                }
                count += 3;

                // Each poll reads the whole cached list again, so a report repeats SSIDs already
                // sent instead of adding only new ones.
                List<ScanResult> resultList = mWifiManager.getScanResults();

                JSONArray array = new JSONArray();
                if(resultList != null) {
                    for (ScanResult result : resultList) {
                        JSONObject object = new JSONObject();
                        String ssid = result.SSID;
                        if (TextUtils.isEmpty(ssid)) {
                            continue;
                        }
                        // Removes one pair of surrounding quotes: e.g. the value "Home" with its
                        // quote marks becomes Home. A lone quote character has length 1 and is
                        // kept. A bare pair of quotes becomes empty and is skipped below.
                        if (ssid.startsWith("\"") && ssid.endsWith("\"") && ssid.length() >= 2) {
                            ssid = ssid.substring(1, ssid.length() - 1);
                        }
                        if (TextUtils.isEmpty(ssid)) {
                            continue;
                        }
                        // SSIDs are not de-duplicated, so a network seen through two access points
                        // appears twice.
                        object.put("ssid", ssid);
                        array.add(object);
                    }
                }
                CNWXResponse<Object> response = new CNWXResponse<>();
                response.success = true;
                response.data = array;
                if (callback != null) {
                    callback.invokeAndKeepAlive(WeexManager.getResponseMap(response));
                }
            }
        }, 0, 3000L);
    }

    /**
     * Reports the SSID and RSSI of the network the phone is on with a single invoke; when Wi-Fi is
     * off the page gets code "-100".
     */
    @JSMethod(uiThread = false)
    public void getCurrentWifi(final JSCallback callback){
        WifiManager wifiManager = (WifiManager) CourierSDK.instance().getApplicationContext().
                getSystemService(Context.WIFI_SERVICE);

        //如果 Wi-Fi 没有打开，则返回错误
        if(!wifiManager.isWifiEnabled()){
            if(!wifiManager.isWifiEnabled()){
                CNWXResponse<Object> errorResponse = new CNWXResponse<>();
                errorResponse.success = false;
                errorResponse.code = "-100";
                if(callback != null){
                    callback.invoke(WeexManager.getResponseMap(errorResponse));
                }
                return;
            }
            return;
        }

        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        CNWXResponse<Object> response = new CNWXResponse<>();
        // success depends only on getConnectionInfo returning an object; ssid and rssi are filled
        // from that object whenever it exists.
        response.success = wifiInfo != null;
        JSONObject object = new JSONObject();
        //纯网络id
        if(wifiInfo != null) {
            String ssid = wifiInfo.getSSID();
            // Android returns a UTF-8 SSID wrapped in double quotes; they are removed the same way
            // as in getWifis.
            if (ssid.startsWith("\"") && ssid.endsWith("\"") && ssid.length() >= 2) {
                ssid = ssid.substring(1, ssid.length() - 1);
            }
            object.put("ssid", ssid);
            object.put("rssi", wifiInfo.getRssi());
        }
        response.data = object;

        if (callback != null) {
            callback.invoke(WeexManager.getResponseMap(response));
        }
    }

    /**
     * Sends station-mode Wi-Fi credentials to the device over the shared Selsaria client.
     * connectDevice must have run first, or mSelsariaClient is null. The callback fires on the
     * device's status response with success set to whether the device's station is connected to
     * Wi-Fi.
     */
    @JSMethod(uiThread = false)
    public void configDeviceWifi(JSONObject object, final JSCallback callback) {
        // fastjson getString returns null when a key is missing.
        final String ssid = object.getString("ssid");
        final String pwd = object.getString("password");
        final String address = object.getString("address");

        final SelsariaConfigureParams params = new SelsariaConfigureParams();
        // STA 模式
        params.setOpMode(1);
        params.setStaPassword(pwd);
        // The SSID is sent as bytes in the platform default charset, which is UTF-8 on Android;
        // the password is passed as a String.
        params.setStaSSIDBytes(ssid.getBytes());
        // Replaces any earlier Selsaria callback, so only the latest configure or status request gets
        // replies.
        mSelsariaClient.setSelsariaCallback(new SelsariaCallback() {
            @Override
            public void onGattPrepared(SelsariaClient client, BluetoothGatt gatt, BluetoothGattService service, BluetoothGattCharacteristic writeChar, BluetoothGattCharacteristic notifyChar) {
                super.onGattPrepared(client, gatt, service, writeChar, notifyChar);
                // Hands over to the module's onGattPrepared, which checks the service and both
                // characteristics and requests the MTU.
                CNDeviceManager.this.onGattPrepared(client, gatt, service, writeChar, notifyChar);
            }

            @Override
            public void onDeviceStatusResponse(SelsariaClient client, int status, SelsariaStatusResponse response) {
                super.onDeviceStatusResponse(client, status, response);
                CNWXResponse<Object> response1 = new CNWXResponse<>();
                // No data is attached, only success, taken from the station state the device
                // reported.
                response1.success = response.isStaConnectWifi();

                if (callback != null) {
                    callback.invoke(WeexManager.getResponseMap(response1));
                }
            }
        });

        // configure does not return the answer; the answer comes later through
        // onDeviceStatusResponse above.
        mSelsariaClient.configure(params);
    }


    /**
     * Asks the device for its status and reports whether its station is connected; the SSID is
     * added only when it is connected. It needs an open Selsaria connection from connectDevice.
     */
    @JSMethod(uiThread = false)
    public void checkWifiConnected(final JSCallback callback) {

        // Replacing the callback means that a configDeviceWifi reply still pending would now
        // arrive here instead.
        mSelsariaClient.setSelsariaCallback(new SelsariaCallback() {
            @Override
            public void onGattPrepared(SelsariaClient client, BluetoothGatt gatt, BluetoothGattService service, BluetoothGattCharacteristic writeChar, BluetoothGattCharacteristic notifyChar) {
                super.onGattPrepared(client, gatt, service, writeChar, notifyChar);
                CNDeviceManager.this.onGattPrepared(client, gatt, service, writeChar, notifyChar);
            }

            @Override
            public void onDeviceStatusResponse(SelsariaClient client, int status, SelsariaStatusResponse response) {
                super.onDeviceStatusResponse(client, status, response);
                CNWXResponse<Object> response1 = new CNWXResponse<>();
                response1.success = response.isStaConnectWifi();

                JSONObject object = new JSONObject();
                if (response1.success) {
                    object.put("ssid", response.getStaSSID());
                }
                response1.data = object;

                if (callback != null) {
                    callback.invoke(WeexManager.getResponseMap(response1));
                }
            }
        });

        // requestDeviceStatus only sends the request; the result comes back in
        // onDeviceStatusResponse.
        mSelsariaClient.requestDeviceStatus();
    }

    /**
     * Called on activity destroy and also at the start of each scan: closes the shared Selsaria
     * connection, stops scanning and clears the client. Exceptions are ignored so cleanup never
     * reaches the caller.
     */
    @Override
    public void onActivityDestroy() {
        super.onActivityDestroy();
        try {
            if(mSelsariaClient != null){
                // The field is cleared right after this call, whenever the close actually
                // finishes.
                mSelsariaClient.requestCloseConnection();
            }
            BleManager.getInstance().stopBluetoothDevicesDiscovery();
            // Once this is null, configDeviceWifi and checkWifiConnected need a new connectDevice
            // call first.
            mSelsariaClient = null;
        }
        catch (Exception e){
        }
    }

    /**
     * Disconnects if the Selsaria service or either characteristic is missing. Otherwise it asks for
     * a 128-byte MTU and falls back to 20-byte packets when the request cannot be sent.
     */
    public void onGattPrepared(SelsariaClient client, BluetoothGatt gatt, BluetoothGattService service,
                               BluetoothGattCharacteristic writeChar, BluetoothGattCharacteristic notifyChar) {
        if (service == null) {
            gatt.disconnect();
            return;
        }
        if (writeChar == null) {
            gatt.disconnect();
            return;
        }
        if (notifyChar == null) {
            gatt.disconnect();
            return;
        }

        // If connectDevice set the GATT callback, the outcome of this exchange reaches
        // GattCallback.onMtuChanged, which sets the 20-byte limit on failure.
        boolean requestMtu = gatt.requestMtu(128);
        if (!requestMtu) {
            client.setPostPackageLengthLimit(20);
        }
    }
}
