package com.evbelor;

import android.util.Log;

/**
 * Logging switches of the printer helper: when both are on, ports log each block they send as
 * hex.
 */
public class HPRTPrinterHelper {

    private static final String TAG = "HPRTPrinterHelper";

    public static boolean isWriteLog = false;
    public static boolean isHex = false;

    public static String bytetohex(byte[] data) {
        StringBuilder sb = new StringBuilder(data.length * 3);
        for (byte b : data) {
            sb.append(String.format("%02X ", b));
        }
        String hex = sb.toString().trim();
        Log.d(TAG, hex);
        return hex;
    }
}
