package com.brinovia.controler;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;

import com.brinovia.bean.BluetoothDeviceWrapper;

/**
 * Events of the BLE central API: found peripherals, link state, received and sent packets and
 * OTA progress.
 */
public interface FscBleCentralCallbacks {

    void blePeripheralFound(BluetoothDeviceWrapper device, int rssi, byte[] record);

    void blePeripheralConnected(BluetoothGatt gatt, BluetoothDevice device);

    void blePeripheralDisonnected(BluetoothGatt gatt, BluetoothDevice device);

    void packetReceived(BluetoothGatt gatt, BluetoothDevice device, BluetoothGattService service,
                        BluetoothGattCharacteristic characteristic, String strValue, String hexString,
                        byte[] rawValue, String timestamp);

    void sendPacketProgress(BluetoothGatt gatt, BluetoothDevice device, BluetoothGattCharacteristic characteristic,
                            int numSent, byte[] value);

    void otaProgressUpdate(int progress, int status);
}
