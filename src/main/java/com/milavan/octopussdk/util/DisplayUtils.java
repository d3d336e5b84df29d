package com.milavan.octopussdk.util;

import android.app.Activity;
import android.view.Window;
import android.view.WindowManager;

/**
 * Sets the brightness of one activity's window; value is 0-255, as the system setting.
 */
public class DisplayUtils {

    public static void setLight(Activity activity, int value) {
        if (activity == null) {
            return;
        }
        Window window = activity.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        int v = Math.max(0, Math.min(255, value));
        lp.screenBrightness = v / 255f;
        window.setAttributes(lp);
    }
}
