package com.alipay.mobile.beehive.utils.floating;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import com.alipay.mobile.framework.LauncherApplicationAgent;

/** Whether this app may float a window over other apps. */
public class FloatingPermission {
    public enum Permission {
        GRANTED, DENIED, NOT_SUPPORTED
    }

    public static Permission getPermission() {
        Context context = LauncherApplicationAgent.getInstance().getApplicationContext();
        if (context == null) {
            return Permission.NOT_SUPPORTED;
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return Permission.GRANTED;
        }
        return Settings.canDrawOverlays(context) ? Permission.GRANTED : Permission.DENIED;
    }
}
