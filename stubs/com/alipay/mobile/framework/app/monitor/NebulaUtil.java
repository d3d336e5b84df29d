package com.alipay.mobile.framework.app.monitor;

import android.os.Bundle;

/** Stand-in for the mPaaS framework's app-monitor helpers of the mini-app container. */
public class NebulaUtil {
    /** Whether the app was started for a flash (instant) open: its start params say "flashTinyApp" = "YES". */
    public static boolean containFlashStartFlag(Bundle startParams) {
        return startParams != null && "YES".equalsIgnoreCase(startParams.getString("flashTinyApp"));
    }

    /** Whether the app was opened from outside the client (a link or another app): start param "startFromExternal" is true. */
    public static boolean isStartFromExternal(Bundle startParams) {
        if (startParams == null) {
            return false;
        }
        Object value = startParams.get("startFromExternal");
        return Boolean.TRUE.equals(value) || "true".equalsIgnoreCase(String.valueOf(value));
    }
}
