/*
 * Exposes Bluetooth Low Energy operations to Weex JavaScript by passing each call to the
 * BleManager singleton and replying with a JSON object whose success flag gives the outcome. Most
 * methods take an options string that fastjson parses into CommonModal. Empty input or a missing
 * field gets success false, and short service and characteristic ids are widened to 128-bit form
 * before BleManager is called. Three methods register listeners kept in fields and answer with
 * invokeAndKeepAlive, so one JS callback receives a stream of events. Replies use the shape
 * {success, data}, and base-UUID ids are shortened on the way back.
 */
package com.milavan.one.hybrid.common.module.bluetooth;

import android.app.Activity;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.milavan.btlibrary.BluetoothDevicesManager;
import com.milavan.btlibrary.ble.BleManager;
import com.milavan.btlibrary.ble.listener.BleScanListener;
import com.milavan.btlibrary.ble.listener.OnCharacteristicChangeListener;
import com.milavan.btlibrary.ble.listener.OnConnectionStateChangeListener;
import com.milavan.btlibrary.ble.modal.CommonModal;
import com.milavan.btlibrary.ble.util.UuidUtils;
import com.milavan.btlibrary.model.CNBluetoothDevice;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;

import java.util.List;
import java.util.UUID;

public class BleModule extends WXModule {
    /**
     * Each listener field holds the latest listener handed to BleManager; a new registration call
     * replaces the reference.
     */
    private BleScanListener mBleScanListener;
    private OnConnectionStateChangeListener mOnConnectionStateChangeListener;
    private OnCharacteristicChangeListener mOnCharacteristicChangeListener;

    @JSMethod
    public void openBluetoothAdapter(JSCallback callback) {
        // The Weex instance context is cast to Activity, so this needs an instance hosted in an
        // Activity. The boolean from BleManager is forwarded as success.
        boolean result = BleManager.getInstance().openBluetoothAdapter((Activity) mWXSDKInstance.getContext());
        if (callback != null) {
            JSONObject json = new JSONObject();
            json.put("success", result);
            callback.invoke(json);
        }
    }

    @JSMethod
    public void startBluetoothDevicesDiscovery(JSCallback callback) {
        // The reply is success true once the call returns; found devices are reported separately
        // through onBluetoothDeviceFound.
        BleManager.getInstance().startBluetoothDevicesDiscovery();
        if (callback != null) {
            JSONObject json = new JSONObject();
            json.put("success", true);
            callback.invoke(json);
        }
    }

    @JSMethod
    public void onBluetoothDeviceFound(final JSCallback callback) {
        // Each scan result is sent as a one-element array of {name, deviceId}, where deviceId is
        // the device's hardware address. invokeAndKeepAlive keeps the callback usable for later
        // results.
        mBleScanListener = new BleScanListener() {
            @Override
            public void onLeScan(BluetoothDevice bluetoothDevice) {
                if (callback != null) {
                    JSONObject json = new JSONObject();
                    json.put("name", bluetoothDevice.getName());
                    json.put("deviceId", bluetoothDevice.getAddress());
                    JSONArray array = new JSONArray();
                    array.add(json);
                    callback.invokeAndKeepAlive(array);
                }
            }
        };
        BleManager.getInstance().onBluetoothDeviceFound(mBleScanListener);
    }

    @JSMethod
    public void stopBluetoothDevicesDiscovery(JSCallback callback) {
        // Answers success true once BleManager's stop call returns.
        BleManager.getInstance().stopBluetoothDevicesDiscovery();
        if (callback != null) {
            JSONObject json = new JSONObject();
            json.put("success", true);
            callback.invoke(json);
        }
    }

    @JSMethod
    public void createBLEConnection(String options, final JSCallback callback) {
        // Empty options, or options without a deviceId, end with a single success false reply and
        // no connection attempt.
        if (TextUtils.isEmpty(options)) {
            if (callback != null) {
                JSONObject json = new JSONObject();
                json.put("success", false);
                callback.invoke(json);
            }
            return;
        }
        CommonModal commonModal = JSON.parseObject(options, CommonModal.class);
        if (commonModal == null || TextUtils.isEmpty(commonModal.deviceId)) {
            if (callback != null) {
                JSONObject json = new JSONObject();
                json.put("success", false);
                callback.invoke(json);
            }
            return;
        }

        mOnConnectionStateChangeListener = new OnConnectionStateChangeListener() {
            @Override
            public void connected(BluetoothDevice device) {

                // The connected device is cached under the key "bgx_ble_device" before JavaScript
                // is told, so the record already exists when the page reacts.
                BluetoothDevicesManager.getInstance().cacheRecentlyConnectedDevice("bgx_ble_device", new CNBluetoothDevice(device.getName(), device.getAddress()));

                if (callback != null) {
                    JSONObject json = new JSONObject();
                    json.put("success", true);
                    // Connection and disconnection answer through the same kept-alive callback,
                    // with success true when connected and false when disconnected, so a page can
                    // see true followed later by false.
                    callback.invokeAndKeepAlive(json);
                }
            }

            @Override
            public void disconnected() {
                if (callback != null) {
                    JSONObject json = new JSONObject();
                    json.put("success", false);
                    callback.invokeAndKeepAlive(json);
                }
            }

            // Discovered services are not pushed to JavaScript here; pages fetch them with
            // getBLEDeviceServices.
            @Override
            public void onServicesDiscovered(List<BluetoothGattService> bluetoothGattServices) {

            }
        };
        // The callback gets no reply until the listener fires.
        BleManager.getInstance().createBLEConnection(commonModal.deviceId, mOnConnectionStateChangeListener);
    }

    @JSMethod
    public void closeBLEConnection(String options, JSCallback callback) {
        if (TextUtils.isEmpty(options)) {
            if (callback != null) {
                JSONObject json = new JSONObject();
                json.put("success", false);
                callback.invoke(json);
            }
            return;
        }
        CommonModal commonModal = JSON.parseObject(options, CommonModal.class);
        // deviceId must be present for the call to go on, but BleManager.closeBLEConnection takes
        // no device argument, so deviceId is only checked.
        if (commonModal == null || TextUtils.isEmpty(commonModal.deviceId)) {
            if (callback != null) {
                JSONObject json = new JSONObject();
                json.put("success", false);
                callback.invoke(json);
            }
            return;
        }
        BleManager.getInstance().closeBLEConnection();
        if (callback != null) {
            JSONObject json = new JSONObject();
            json.put("success", true);
            callback.invoke(json);
        }

    }

    @JSMethod
    public void getConnectedBluetoothDevices(JSCallback callback) {

        // With no callback there is nowhere to report, so the method returns before asking
        // BleManager.
        if (callback == null) {
            return;
        }

        List<BluetoothDevice> devices = BleManager.getInstance().getConnectedDevices();

        JSONObject json = new JSONObject();
        // A null or empty device list counts as failure, so success false also covers the case of
        // no connected device.
        if (devices == null || devices.size() <= 0) {
            json.put("success", false);
            callback.invoke(json);
            return;
        }

        JSONArray array = new JSONArray();
        for (BluetoothDevice device : devices) {
            JSONObject temp = new JSONObject();
            temp.put("name", device.getName());
            temp.put("deviceId", device.getAddress());
            array.add(temp);
        }
        // On success the reply is {success: true, data: {devices: [{name, deviceId}, ...]}}.
        JSONObject josnObject = new JSONObject();
        josnObject.put("devices", array);

        json.put("success", true);
        json.put("data", josnObject);
        callback.invoke(json);
    }

    @JSMethod
    public void getBLEDeviceServices(String options, JSCallback callback) {

        if (callback == null) {
            return;
        }

        if (TextUtils.isEmpty(options)) {
            JSONObject json = new JSONObject();
            json.put("success", false);
            callback.invoke(json);
            return;
        }

        CommonModal commonModal = JSON.parseObject(options, CommonModal.class);
        JSONObject json = new JSONObject();
        // deviceId must be present, though the service list is requested from BleManager without
        // it.
        if (commonModal == null || TextUtils.isEmpty(commonModal.deviceId)) {
            json.put("success", false);
            callback.invoke(json);
            return;
        }

        List<BluetoothGattService> bluetoothGattServices = BleManager.getInstance().getBLEDeviceServices();
        // A null or empty service list reports success false, the same rule as for connected
        // devices.
        if (bluetoothGattServices != null && bluetoothGattServices.size() != 0) {

            JSONArray array = new JSONArray();
            for (BluetoothGattService service : bluetoothGattServices) {
                JSONObject temp = new JSONObject();
                String uuid = service.getUuid().toString();
                // Ids that UuidUtils recognizes as built on the Bluetooth base UUID are shortened
                // with UUID_128_to_16bit; any other UUID is returned in full string form.
                if (UuidUtils.isBaseUUID(uuid)) {
                    uuid = UuidUtils.UUID_128_to_16bit(uuid);
                }
                temp.put("serviceId", uuid);
                array.add(temp);
            }

            JSONObject josnObject = new JSONObject();
            josnObject.put("services", array);

            json.put("success", true);
            json.put("data", josnObject);
            callback.invoke(json);
        } else {
            json.put("success", false);
            callback.invoke(json);
        }

    }

    @JSMethod
    public void getBLEDeviceCharacteristics(String options, JSCallback callback) {

        if (callback == null) {
            return;
        }

        if (TextUtils.isEmpty(options)) {
            JSONObject json = new JSONObject();
            json.put("success", false);
            callback.invoke(json);
            return;
        }

        CommonModal commonModal = JSON.parseObject(options, CommonModal.class);
        JSONObject json = new JSONObject();
        // Only a null parse result is rejected here; unlike getBLEDeviceServices, this call does
        // not require deviceId.
        if (commonModal == null) {
            json.put("success", false);
            callback.invoke(json);
            return;
        }

        String uuid = commonModal.serviceId;
        // A serviceId that isBaseUUID does not accept goes through UUID_16bit_128bit, so that
        // UUID.fromString gets full 128-bit text. UUID.fromString throws IllegalArgumentException
        // on text that is not in UUID form.
        if (!UuidUtils.isBaseUUID(uuid)) {
            uuid = UuidUtils.UUID_16bit_128bit(uuid);
        }
        List<BluetoothGattCharacteristic> characteristics = BleManager.getInstance().getBLEDeviceCharacteristics(UUID.fromString(uuid));

        if (characteristics != null && characteristics.size() != 0) {
            JSONArray array = new JSONArray();
            for (BluetoothGattCharacteristic characteristic : characteristics) {
                JSONObject temp = new JSONObject();
                String charUuid = characteristic.getUuid().toString();
                // Characteristic ids are shortened the same way as service ids, so they reach
                // JavaScript in short form when possible.
                if (UuidUtils.isBaseUUID(charUuid)) {
                    charUuid = UuidUtils.UUID_128_to_16bit(charUuid);
                }
                temp.put("characteristicId", charUuid);
                array.add(temp);
            }

            JSONObject josnObject = new JSONObject();
            josnObject.put("characteristics", array);
            json.put("success", true);
            json.put("data", josnObject);
            callback.invoke(json);
        } else {
            json.put("success", false);
            callback.invoke(json);
        }

    }

    @JSMethod
    public void notifyBLECharacteristicValueChange(String options, JSCallback callback) {

        if (TextUtils.isEmpty(options)) {
            if (callback != null) {
                JSONObject json = new JSONObject();
                json.put("success", false);
                callback.invoke(json);
            }
            return;
        }

        CommonModal commonModal = JSON.parseObject(options, CommonModal.class);
        JSONObject json = new JSONObject();
        if (commonModal == null) {
            if (callback != null) {
                json.put("success", false);
                callback.invoke(json);
            }
            return;
        }

        // Both ids are widened to 128-bit form, as in getBLEDeviceCharacteristics, before
        // BleManager receives them as strings.
        String serviceUuid = commonModal.serviceId;
        String characteristicId = commonModal.characteristicId;
        if (!UuidUtils.isBaseUUID(serviceUuid)) {
            serviceUuid = UuidUtils.UUID_16bit_128bit(serviceUuid);
        }

        if (!UuidUtils.isBaseUUID(characteristicId)) {
            characteristicId = UuidUtils.UUID_16bit_128bit(characteristicId);
        }
        // commonModal.state is passed through as given. success true only confirms that the
        // request reached BleManager, and changed values reach JavaScript only through the
        // listener registered in onBLECharacteristicValueChange.
        BleManager.getInstance().notifyBLECharacteristicValueChange(commonModal.deviceId, serviceUuid, characteristicId, commonModal.state);

        json.put("success", true);
        if (callback != null) {
            callback.invoke(json);
        }

    }

    @JSMethod
    public void onBLECharacteristicValueChange(final JSCallback callback) {
        mOnCharacteristicChangeListener =
                new OnCharacteristicChangeListener() {
                    @Override
                    public void onCharacteristicChanged(String deviceid, String serviceId, String characteristicId, String value) {
                        JSONObject json = new JSONObject();
                        json.put("deviceId", deviceid);
                        json.put("serviceId", UuidUtils.isBaseUUID(serviceId) ? UuidUtils.UUID_128_to_16bit(serviceId) : serviceId);
                        json.put("characteristicId", UuidUtils.isBaseUUID(characteristicId) ? UuidUtils.UUID_128_to_16bit(characteristicId) : characteristicId);
                        json.put("value", value);
                        if (callback != null) {
                            callback.invokeAndKeepAlive(json);
                        }
                    }
                };

        // Nothing is sent back on registration; the callback first fires on the first reported
        // change.
        BleManager.getInstance().onBLECharacteristicValueChange(mOnCharacteristicChangeListener);
    }

    @JSMethod
    public void readBLECharacteristicValue(String options, JSCallback callback) {

        if (TextUtils.isEmpty(options)) {
            if (callback != null) {
                JSONObject json = new JSONObject();
                json.put("success", false);
                callback.invoke(json);
            }
            return;
        }

        CommonModal commonModal = JSON.parseObject(options, CommonModal.class);
        JSONObject json = new JSONObject();
        if (commonModal == null) {
            if (callback != null) {
                json.put("success", false);
                callback.invoke(json);
            }
            return;
        }
        // Widens both ids from 16-bit to 128-bit form, as the other characteristic calls do.
        String serviceUuid = commonModal.serviceId;
        String characteristicId = commonModal.characteristicId;
        if (!UuidUtils.isBaseUUID(serviceUuid)) {
            serviceUuid = UuidUtils.UUID_16bit_128bit(serviceUuid);
        }
        if (!UuidUtils.isBaseUUID(characteristicId)) {
            characteristicId = UuidUtils.UUID_16bit_128bit(characteristicId);
        }
        // The reply carries no value; success true only means that the read was requested.
        BleManager.getInstance().readBLECharacteristicValue(commonModal.deviceId, serviceUuid, characteristicId);
        json.put("success", true);
        if (callback != null) {
            callback.invoke(json);
        }

    }

    @JSMethod
    public void writeBLECharacteristicValue(String options, JSCallback callback) {

        if (TextUtils.isEmpty(options)) {
            if (callback != null) {
                JSONObject json = new JSONObject();
                json.put("success", false);
                callback.invoke(json);
            }
            return;
        }

        CommonModal commonModal = JSON.parseObject(options, CommonModal.class);
        JSONObject json = new JSONObject();
        if (commonModal == null) {
            if (callback != null) {
                json.put("success", false);
                callback.invoke(json);
            }
            return;
        }

        String serviceUuid = commonModal.serviceId;
        String characteristicId = commonModal.characteristicId;
        if (!UuidUtils.isBaseUUID(serviceUuid)) {
            serviceUuid = UuidUtils.UUID_16bit_128bit(serviceUuid);
        }

        if (!UuidUtils.isBaseUUID(characteristicId)) {
            characteristicId = UuidUtils.UUID_16bit_128bit(characteristicId);
        }

        // An empty value skips the write and reports success false.
        if (!TextUtils.isEmpty(commonModal.value)) {
            // each byte is encoded as two hex characters
            byte[] buffer = new byte[commonModal.value.length() / 2];
            // Pairs are read left to right. "0AFF" gives a 2-byte buffer of 0x0A and 0xFF, and the
            // byte cast narrows 255 to -1. An odd length drops the last character, so "ABC" yields
            // one byte 0xAB. A non-hex pair makes Integer.parseInt throw NumberFormatException.
            for (int i = 0; i < commonModal.value.length() / 2; i++) {
                buffer[i] = (byte) Integer.parseInt(commonModal.value.substring(i * 2, (i * 2) + 2), 16);
            }
            BleManager.getInstance().writeBLECharacteristicValue(commonModal.deviceId, serviceUuid, characteristicId, buffer);

            // Success true is reported as soon as writeBLECharacteristicValue returns.
            if (callback != null) {
                json.put("success", true);
                callback.invoke(json);
            }
        } else {
            if (callback != null) {
                json.put("success", false);
                callback.invoke(json);
            }
        }


    }

}
