// Stand-in for the client of the BLE Wi-Fi provisioning library (device-side protocol not here):
// it opens the GATT connection through Android's Bluetooth API with the given callback; configure
// and requestDeviceStatus reach no device and answer the callback with STATUS_FAILURE and a
// response that shows the station not connected.
package selsaria.espressif;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.content.Context;

import selsaria.espressif.params.SelsariaConfigureParams;
import selsaria.espressif.response.SelsariaStatusResponse;

public class SelsariaClient {
    public static final int STATUS_FAILURE = -1;

    private final Context context;
    private final BluetoothDevice device;
    private BluetoothGattCallback gattCallback;
    private SelsariaCallback selsariaCallback;
    private BluetoothGatt gatt;
    private int postPackageLengthLimit = -1;

    public SelsariaClient(Context context, BluetoothDevice device) {
        this.context = context;
        this.device = device;
    }

    public void setGattCallback(BluetoothGattCallback callback) {
        this.gattCallback = callback;
    }

    public void setSelsariaCallback(SelsariaCallback callback) {
        this.selsariaCallback = callback;
    }

    public void setPostPackageLengthLimit(int lengthLimit) {
        this.postPackageLengthLimit = lengthLimit;
    }

    public int getPostPackageLengthLimit() {
        return postPackageLengthLimit;
    }

    public void connect() {
        gatt = device.connectGatt(context, false, gattCallback == null ? new BluetoothGattCallback() {
        } : gattCallback);
    }

    public void configure(SelsariaConfigureParams params) {
        SelsariaStatusResponse response = new SelsariaStatusResponse();
        response.setStaSSID(params == null || params.getStaSSIDBytes() == null ? null : new String(params.getStaSSIDBytes()));
        answer(response);
    }

    public void requestDeviceStatus() {
        answer(new SelsariaStatusResponse());
    }

    private void answer(SelsariaStatusResponse response) {
        if (selsariaCallback != null) {
            selsariaCallback.onDeviceStatusResponse(this, STATUS_FAILURE, response);
        }
    }

    public void requestCloseConnection() {
        if (gatt != null) {
            gatt.disconnect();
            gatt.close();
            gatt = null;
        }
    }
}
