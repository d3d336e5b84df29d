/*
 * Shows long, centered toasts from any thread by posting to a handler on the main looper, using
 * the application's base context from MiniConfig.
 */
package com.milavan.minisdk.utils;

import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.Toast;

import com.milavan.minisdk.MiniConfig;

public class ToastUtils {

    private static Handler sHandler = new android.os.Handler(Looper.getMainLooper());

    /**
     * 提示信息
     *
     * @param memo
     */
    public static void showToast(final String memo) {

        // Posting moves the toast onto the main thread, so showToast returns before the toast
        // appears.
        sHandler.post(new Runnable() {
            @Override
            public void run() {
                Toast toast = Toast.makeText(MiniConfig.getInstance().getApplication().getBaseContext(), memo, Toast.LENGTH_LONG);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
            }
        });
    }
}
