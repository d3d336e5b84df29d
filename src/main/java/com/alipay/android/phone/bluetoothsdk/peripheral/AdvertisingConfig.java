package com.alipay.android.phone.bluetoothsdk.peripheral;

import android.bluetooth.le.AdvertiseCallback;

/**
 * The settings of one advertisement: mode, power, connectability, timeout, the data to put in it
 * and the callback that hears whether it started.
 */
public class AdvertisingConfig {
    private boolean connectable;
    private int txPowerLevel;
    private int advertiseMode;
    private boolean scanResponse;
    private int timeout;
    private AdvertiseCallback advertiseCallback;
    private byte[] manufacturerData;
    private int manufacturerId;
    private boolean includeDeviceName;
    private String serviceId;

    public static AdvertisingConfig options() {
        return new AdvertisingConfig();
    }

    public AdvertisingConfig setConnectable(boolean connectable) {
        this.connectable = connectable;
        return this;
    }

    public AdvertisingConfig setTxPowerLevel(int txPowerLevel) {
        this.txPowerLevel = txPowerLevel;
        return this;
    }

    public AdvertisingConfig setAdvertiseMode(int advertiseMode) {
        this.advertiseMode = advertiseMode;
        return this;
    }

    public AdvertisingConfig setScanResponse(boolean scanResponse) {
        this.scanResponse = scanResponse;
        return this;
    }

    public AdvertisingConfig setTimeout(int timeout) {
        this.timeout = timeout;
        return this;
    }

    public AdvertisingConfig setAdvertiseCallback(AdvertiseCallback advertiseCallback) {
        this.advertiseCallback = advertiseCallback;
        return this;
    }

    public AdvertisingConfig setManufacturerData(byte[] manufacturerData) {
        this.manufacturerData = manufacturerData;
        return this;
    }

    public AdvertisingConfig setManufacturerId(int manufacturerId) {
        this.manufacturerId = manufacturerId;
        return this;
    }

    public AdvertisingConfig setIncludeDeviceName(boolean includeDeviceName) {
        this.includeDeviceName = includeDeviceName;
        return this;
    }

    public AdvertisingConfig setServiceId(String serviceId) {
        this.serviceId = serviceId;
        return this;
    }

    public boolean isConnectable() {
        return connectable;
    }

    public int getTxPowerLevel() {
        return txPowerLevel;
    }

    public int getAdvertiseMode() {
        return advertiseMode;
    }

    public boolean needScanResponse() {
        return scanResponse;
    }

    public int getTimeout() {
        return timeout;
    }

    public AdvertiseCallback getAdvertiseCallback() {
        return advertiseCallback;
    }

    public byte[] getManufacturerData() {
        return manufacturerData;
    }

    public int getManufacturerId() {
        return manufacturerId;
    }

    public boolean getIncludeDeviceName() {
        return includeDeviceName;
    }

    public String getServiceId() {
        return serviceId;
    }
}
