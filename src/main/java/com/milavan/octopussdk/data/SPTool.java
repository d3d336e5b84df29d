/*
 * Keeps a counter per key in the shared preferences file. increment reads the stored SpModel and
 * adds one to its numeric value, or starts it at "1" if the key is absent. It appends the current
 * time to the model's history and writes the model back.
 */
package com.milavan.octopussdk.data;

import android.content.Context;

public class SPTool {

    public static void increment(Context context, String key) {
        if (context == null) {
            return;
        }

        SharedPreferencesHelper sharedPreferencesHelper = new SharedPreferencesHelper(context);
        SpModel value = sharedPreferencesHelper.get(key);
        if (value == null) {
            value = new SpModel();
            value.refresh(System.currentTimeMillis(), "1");
        } else {
            try {
                int time = Integer.parseInt(value.value) + 1;
                value.refresh(System.currentTimeMillis(), String.valueOf(time));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        sharedPreferencesHelper.put(key, value);
    }
}
