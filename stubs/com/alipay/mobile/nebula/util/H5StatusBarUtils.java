package com.alipay.mobile.nebula.util;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.view.Window;
import android.view.WindowManager;

/** Stand-in for the H5 container's status bar helpers (immersive status bar under the title). */
public class H5StatusBarUtils {
    /** Whether the system can draw a coloured, translucent status bar. */
    public static boolean isSupport() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }

    /** Whether the config turns the immersive status bar on ("h5_statusBarConfig" is not "no"). */
    public static boolean isConfigSupport() {
        com.alipay.mobile.nebula.provider.H5ConfigProvider provider =
                H5Utils.getProvider(com.alipay.mobile.nebula.provider.H5ConfigProvider.class.getName());
        return provider == null || !"no".equalsIgnoreCase(provider.getConfigWithProcessCache("h5_statusBarConfig"));
    }

    public static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    public static void setTransparentColor(Activity activity, int color) {
        if (activity == null || !isSupport()) {
            return;
        }
        Window window = activity.getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(color);
    }
}
