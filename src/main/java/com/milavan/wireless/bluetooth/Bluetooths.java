package com.milavan.wireless.bluetooth;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;

/**
 * Bluetooth helpers shared by the printer classes of this package.
 */
class Bluetooths {

    /**
     * Asks the user to turn Bluetooth on; the answer comes back to the activity under requestCode.
     */
    static void enableBluetooth(Activity activity, int requestCode) {
        activity.startActivityForResult(new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE), requestCode);
    }
}
