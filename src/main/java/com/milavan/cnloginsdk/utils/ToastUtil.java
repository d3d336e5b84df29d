package com.milavan.cnloginsdk.utils;

import android.app.Activity;
import android.widget.Toast;

/** Shows a short toast on the activity's UI thread. */
public class ToastUtil {
    public static void Show2UI(final Activity activity, final String msg) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
