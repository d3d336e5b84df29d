package com.alipay.mobile.nebulacore.view;

import android.content.Context;
import android.widget.Toast;

/** Stand-in for the H5 container's toast: a system toast. */
public class H5Toast {
    public static void showToast(Context context, String text, int duration) {
        if (context != null) {
            Toast.makeText(context, text, duration).show();
        }
    }
}
