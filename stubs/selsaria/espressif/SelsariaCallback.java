// Stand-in for the callback of the BLE Wi-Fi provisioning library: both events default to doing
// nothing.
package selsaria.espressif;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;

import selsaria.espressif.response.SelsariaStatusResponse;

public abstract class SelsariaCallback {
    public void onGattPrepared(SelsariaClient client, BluetoothGatt gatt, BluetoothGattService service,
                               BluetoothGattCharacteristic writeChar, BluetoothGattCharacteristic notifyChar) {
    }

    public void onDeviceStatusResponse(SelsariaClient client, int status, SelsariaStatusResponse response) {
    }
}
