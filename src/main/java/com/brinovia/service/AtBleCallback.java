/*
 * Adapts BLE central callbacks to the AT command service. Packet receipt is the only callback
 * overridden here, and it hands the raw bytes, timestamp and device to the service's message
 * handler.
 */
package com.brinovia.service;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;

import com.brinovia.controler.FscBleCentralCallbacksImp;

/**
 * AT命令BLE回调
 */
class AtBleCallback extends FscBleCentralCallbacksImp {
    /** AT命令服务实例引用 */
    final AtCommandService service;

    /**
     * 构造函数
     * 
     * @param atCommandService AT命令服务实例
     */
    AtBleCallback(AtCommandService atCommandService) {
        service = atCommandService;
    }

    @Override
    public void packetReceived(BluetoothGatt gatt, BluetoothDevice device, BluetoothGattService gattService, BluetoothGattCharacteristic characteristic, String strValue, String hexString, byte[] rawValue, String timestamp) {
        // Only rawValue goes on; the string and hex forms and the GATT objects are dropped.
        service.handlerReceiveMessage(rawValue, timestamp, device);
    }
}
