package com.alipay.tianyan.mobilesdk.coco;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

/** Stand-in for the mPaaS helper that starts a service on any Android version. */
public class OreoServiceUnlimited {
    public static ComponentName startService(Context context, Intent intent) {
        try {
            return context.startService(intent);
        } catch (RuntimeException e) {
            return null;
        }
    }
}
