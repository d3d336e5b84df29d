package com.alipay.mobile.nebula.util;

import android.content.Context;
import android.content.res.Configuration;

/** Stand-in for the H5 container's device helpers. */
public class H5DeviceHelper {
    /** "landscape" or "portrait", from the context's current configuration. */
    public static String getOrientation(Context context) {
        if (context != null && context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            return "landscape";
        }
        return "portrait";
    }

    /** The CPU's hardware name from /proc/cpuinfo ("Hardware"), or "" when unknown. */
    public static String getCpuHardware() {
        try (java.io.BufferedReader reader = new java.io.BufferedReader(new java.io.FileReader("/proc/cpuinfo"))) {
            String line;
            while ((line = reader.readLine()) != null) {
                if (line.startsWith("Hardware")) {
                    int colon = line.indexOf(':');
                    return colon < 0 ? "" : line.substring(colon + 1).trim();
                }
            }
        } catch (java.io.IOException e) {
            // no cpuinfo to read
        }
        return "";
    }
}
