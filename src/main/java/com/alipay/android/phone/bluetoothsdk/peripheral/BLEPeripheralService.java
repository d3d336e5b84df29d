package com.alipay.android.phone.bluetoothsdk.peripheral;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.le.AdvertiseData;
import android.bluetooth.le.AdvertiseSettings;
import android.bluetooth.le.BluetoothLeAdvertiser;
import android.os.ParcelUuid;
import android.text.TextUtils;

import com.alipay.android.phone.bluetoothsdk.BluetoothHelper;

import java.util.List;
import java.util.UUID;

/**
 * One GATT service of the peripheral: its characteristics, their values, and the advertisement
 * that announces the service.
 */
public class BLEPeripheralService {
    /** The client characteristic configuration descriptor a central writes to subscribe. */
    public static final UUID CLIENT_CONFIG_UUID = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    private final String serviceId;
    private final BluetoothGattService gattService;
    private AdvertisingConfig advertising;

    public BLEPeripheralService(String serviceId, UUID uuid) {
        this.serviceId = serviceId;
        this.gattService = new BluetoothGattService(uuid, BluetoothGattService.SERVICE_TYPE_PRIMARY);
    }

    public String getServiceId() {
        return serviceId;
    }

    public BluetoothGattService getGattService() {
        return gattService;
    }

    /** Adds every characteristic of the list; the first one with a bad id fails the whole call. */
    public BLEResult addCharacteristics(List<CharacteristicInfo> infos) {
        for (CharacteristicInfo info : infos) {
            UUID uuid = parseUuid(info == null ? null : info.characteristicId);
            if (uuid == null) {
                return BLEResult.fail(Error.PERIPHERAL_INVALID_CHARACTERISTIC);
            }
            int properties = 0;
            if (info.properties != null) {
                properties |= info.properties.read ? BluetoothGattCharacteristic.PROPERTY_READ : 0;
                properties |= info.properties.write ? BluetoothGattCharacteristic.PROPERTY_WRITE : 0;
                properties |= info.properties.writeNoResponse ? BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE : 0;
                properties |= info.properties.notify ? BluetoothGattCharacteristic.PROPERTY_NOTIFY : 0;
                properties |= info.properties.indicate ? BluetoothGattCharacteristic.PROPERTY_INDICATE : 0;
            }
            int permissions = 0;
            if (info.permission != null) {
                permissions |= info.permission.readable ? BluetoothGattCharacteristic.PERMISSION_READ : 0;
                permissions |= info.permission.writeable ? BluetoothGattCharacteristic.PERMISSION_WRITE : 0;
            }
            BluetoothGattCharacteristic characteristic = new BluetoothGattCharacteristic(uuid, properties, permissions);
            if (!TextUtils.isEmpty(info.value)) {
                characteristic.setValue(BluetoothHelper.hexStringToBytes(info.value));
            }
            if ((properties & (BluetoothGattCharacteristic.PROPERTY_NOTIFY | BluetoothGattCharacteristic.PROPERTY_INDICATE)) != 0) {
                characteristic.addDescriptor(new BluetoothGattDescriptor(CLIENT_CONFIG_UUID,
                        BluetoothGattDescriptor.PERMISSION_READ | BluetoothGattDescriptor.PERMISSION_WRITE));
            }
            gattService.addCharacteristic(characteristic);
        }
        return BLEResult.success(null);
    }

    public boolean containCharacteristicId(String characteristicId) {
        return findCharacteristic(characteristicId) != null;
    }

    public BLEResult<BluetoothGattCharacteristic> updateCharacteristic(String characteristicId, byte[] value) {
        BluetoothGattCharacteristic characteristic = findCharacteristic(characteristicId);
        if (characteristic == null) {
            return BLEResult.fail(Error.PERIPHERAL_CHARACTERISTIC_NOT_EXIST);
        }
        characteristic.setValue(value);
        return BLEResult.success(characteristic);
    }

    /** Advertises this service (its id when the config names it); the config's callback hears the outcome. */
    public void startBLEAdvertising(AdvertisingConfig config) {
        BluetoothLeAdvertiser advertiser = getAdvertiser();
        if (advertiser == null) {
            config.getAdvertiseCallback().onStartFailure(android.bluetooth.le.AdvertiseCallback.ADVERTISE_FAILED_FEATURE_UNSUPPORTED);
            return;
        }
        stopBLEAdvertising();
        AdvertiseSettings settings = new AdvertiseSettings.Builder()
                .setAdvertiseMode(config.getAdvertiseMode())
                .setTxPowerLevel(config.getTxPowerLevel())
                .setConnectable(config.isConnectable())
                .setTimeout(config.getTimeout())
                .build();
        AdvertiseData.Builder data = new AdvertiseData.Builder().setIncludeDeviceName(config.getIncludeDeviceName());
        if (config.getServiceId() != null) {
            data.addServiceUuid(new ParcelUuid(gattService.getUuid()));
        }
        if (config.getManufacturerData() != null && config.getManufacturerId() != 0) {
            data.addManufacturerData(config.getManufacturerId(), config.getManufacturerData());
        }
        AdvertiseData scanResponse = config.needScanResponse()
                ? new AdvertiseData.Builder().setIncludeDeviceName(config.getIncludeDeviceName()).build() : null;
        advertising = config;
        advertiser.startAdvertising(settings, data.build(), scanResponse, config.getAdvertiseCallback());
    }

    public void stopBLEAdvertising() {
        if (advertising == null) {
            return;
        }
        BluetoothLeAdvertiser advertiser = getAdvertiser();
        if (advertiser != null) {
            advertiser.stopAdvertising(advertising.getAdvertiseCallback());
        }
        advertising = null;
    }

    private BluetoothGattCharacteristic findCharacteristic(String characteristicId) {
        UUID uuid = parseUuid(characteristicId);
        return uuid == null ? null : gattService.getCharacteristic(uuid);
    }

    private static BluetoothLeAdvertiser getAdvertiser() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        return adapter == null ? null : adapter.getBluetoothLeAdvertiser();
    }

    static UUID parseUuid(String id) {
        if (TextUtils.isEmpty(id)) {
            return null;
        }
        try {
            return UUID.fromString(id);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }
}
