/*
 * Stores the device battery percentage in the SDK's shared preferences. register keeps one
 * receiver for ACTION_BATTERY_CHANGED in a static field so that unregister can remove it later.
 */
package com.milavan.sdk.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;

import com.milavan.sdk.CourierSDK;

public class BatteryReceiver extends BroadcastReceiver {
    public static String BATTERY_PERCENT = "BATTERY_PERCENT";
    private static BatteryReceiver mBatteryReceiver = null;
    public static void register(Context context) {
        try {
            IntentFilter intentFilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
            mBatteryReceiver = new BatteryReceiver();
            // Any registration failure is swallowed, and the static field keeps the new receiver
            // anyway.
            context.registerReceiver(mBatteryReceiver, intentFilter);
        } catch (Exception e) {
        }
    }

    public static void unregister(Context context) {
        try {
            if (mBatteryReceiver != null) {
                context.unregisterReceiver(mBatteryReceiver);
                mBatteryReceiver = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        int current= intent.getExtras().getInt("level");// 获得当前电量
        int total = intent.getExtras().getInt("scale");// 获得总电量
        // The result is scaled to 0 to 100 with integer division, e.g. level 37 on a scale of 50
        // gives 3700 / 50 = 74.
        int percent = current * 100 / total;
        SharedPreferences preferences = CourierSDK.instance().preferences();
        // The write is skipped when the SDK has no preferences available.
        if(preferences != null){
            preferences.edit()
                    .putInt(BATTERY_PERCENT, percent)
                    .commit();
        }
    }
}
