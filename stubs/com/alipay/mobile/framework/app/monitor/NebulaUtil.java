package com.alipay.mobile.framework.app.monitor;

import android.os.Bundle;

/** Stand-in for the mPaaS framework's app-monitor helpers of the mini-app container. */
public class NebulaUtil {
    /** Whether the app was started for a flash (instant) open: its start params say "flashTinyApp" = "YES". */
    public static boolean containFlashStartFlag(Bundle startParams) {
        return startParams != null && "YES".equalsIgnoreCase(startParams.getString("flashTinyApp"));
    }
}
