package com.ant.phone.xmedia.api.utils;

/** Stand-in for the xmedia SDK's helpers: the build kind and the byte form of strings for native calls. */
public class OtherUtils {
    /** Whether this is the SDK's standalone AAR build; inside the app it is not. */
    public static boolean buildAAR() {
        return false;
    }

    /** The string as bytes, one per char (its low byte); null gives no bytes. */
    public static byte[] convertUnicodeToAscii(String text) {
        if (text == null) {
            return new byte[0];
        }
        byte[] bytes = new byte[text.length()];
        for (int i = 0; i < text.length(); i++) {
            bytes[i] = (byte) text.charAt(i);
        }
        return bytes;
    }
}
