package com.milavan.btlibrary.ble.util;

import java.util.Locale;

/**
 * Conversions between the short (16-bit, e.g. "180A") and full 128-bit forms of UUIDs on the
 * Bluetooth base UUID 0000xxxx-0000-1000-8000-00805F9B34FB.
 */
public class UuidUtils {

    private static final String BASE_PREFIX = "0000";
    private static final String BASE_SUFFIX = "-0000-1000-8000-00805F9B34FB";

    /**
     * True for a full UUID that lies on the Bluetooth base.
     */
    public static boolean isBaseUUID(String uuid) {
        if (uuid == null || uuid.length() != 36) {
            return false;
        }
        String u = uuid.toUpperCase(Locale.US);
        return u.startsWith(BASE_PREFIX) && u.endsWith(BASE_SUFFIX);
    }

    /**
     * The short form of a base UUID, e.g. "0000180a-0000-1000-8000-00805f9b34fb" gives "180A".
     */
    public static String UUID_128_to_16bit(String uuid) {
        return uuid.substring(4, 8).toUpperCase(Locale.US);
    }

    /**
     * The full form of a short UUID ("180A" or "0x180A"); any other string is returned as it is.
     */
    public static String UUID_16bit_128bit(String uuid) {
        if (uuid == null) {
            return null;
        }
        String u = uuid.startsWith("0x") || uuid.startsWith("0X") ? uuid.substring(2) : uuid;
        if (u.length() != 4) {
            return uuid;
        }
        return BASE_PREFIX + u.toUpperCase(Locale.US) + BASE_SUFFIX;
    }
}
