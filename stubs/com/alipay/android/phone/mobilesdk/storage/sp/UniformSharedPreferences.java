package com.alipay.android.phone.mobilesdk.storage.sp;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Stands in for the storage library's preferences tagged with a business type: Android's
 * preferences file of the given name and mode.
 */
public class UniformSharedPreferences {
    private final SharedPreferences preferences;
    private final String bizType;

    public UniformSharedPreferences(Context context, String fileName, int mode, String bizType) {
        this.preferences = context.getSharedPreferences(fileName, mode);
        this.bizType = bizType;
    }
}
