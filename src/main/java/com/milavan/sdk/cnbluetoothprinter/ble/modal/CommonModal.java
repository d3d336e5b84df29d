/*
 * Plain mutable holder for BLE identifiers, a value and an on/off flag.
 */
package com.milavan.sdk.cnbluetoothprinter.ble.modal;

public class CommonModal {
    public String deviceId;
    public String serviceId;
    public String characteristicId;
    public String value;
    public boolean state = true;
}
