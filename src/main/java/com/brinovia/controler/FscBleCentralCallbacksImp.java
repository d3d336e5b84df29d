package com.brinovia.controler;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;

import com.brinovia.bean.BluetoothDeviceWrapper;

/**
 * Empty FscBleCentralCallbacks, so listeners override only the events they need.
 */
public class FscBleCentralCallbacksImp implements FscBleCentralCallbacks {

    @Override
    public void blePeripheralFound(BluetoothDeviceWrapper device, int rssi, byte[] record) {
    }

    @Override
    public void blePeripheralConnected(BluetoothGatt gatt, BluetoothDevice device) {
    }

    @Override
    public void blePeripheralDisonnected(BluetoothGatt gatt, BluetoothDevice device) {
    }

    @Override
    public void packetReceived(BluetoothGatt gatt, BluetoothDevice device, BluetoothGattService service,
                               BluetoothGattCharacteristic characteristic, String strValue, String hexString,
                               byte[] rawValue, String timestamp) {
    }

    @Override
    public void sendPacketProgress(BluetoothGatt gatt, BluetoothDevice device, BluetoothGattCharacteristic characteristic,
                                   int numSent, byte[] value) {
    }

    @Override
    public void otaProgressUpdate(int progress, int status) {
    }
}
