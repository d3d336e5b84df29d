package com.alipay.android.phone.bluetoothsdk.dragonfly;

import android.os.Handler;
import android.os.Looper;

/**
 * The handler that the frame composer posts its timeout reset to.
 */
public class TaskHandler extends Handler {
    public TaskHandler(Looper looper) {
        super(looper);
    }
}
