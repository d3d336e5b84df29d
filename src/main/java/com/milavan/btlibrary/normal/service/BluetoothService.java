/*
 * Concrete service that uses every AbsBluetoothService default unchanged.
 */
package com.milavan.btlibrary.normal.service;

import android.app.Activity;

public class BluetoothService extends AbsBluetoothService {

    public BluetoothService(Activity activity) {
        super(activity);
    }
}
