package com.alipay.mobile.nebula.util;

import android.os.Bundle;

/**
 * Stand-in for the H5 container's keep-alive switch of an app leaving to the background: the app
 * asks for it with start param enableKeepAlive (YES or true); the host's list of kept apps is not
 * in this build.
 */
public class H5KeepAliveUtil {
    public static boolean enableKeepAlive(Bundle startParams, String appId, Object page) {
        Object value = startParams == null ? null : startParams.get("enableKeepAlive");
        return Boolean.TRUE.equals(value) || "YES".equalsIgnoreCase(String.valueOf(value))
                || "true".equalsIgnoreCase(String.valueOf(value));
    }
}
