/*
 * Exposes a device's lookup key and its BtDevice data.
 */
package com.milavan.easybt.bluetooth;

import com.milavan.easybt.data.BtDevice;

public interface IBtDevice {

    String getDeviceKey();

    BtDevice getDevice();
}
