package com.milavan.one.hybrid.common.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * Base64 helpers for pages: encoding bytes, and turning base64 image data into a Bitmap.
 */
public class Base64 {

    public static byte[] encode(byte[] input, int flags) {
        return android.util.Base64.encode(input, flags);
    }

    /**
     * Null when the text is not base64 or not an image.
     */
    public static Bitmap stringtoBitmap(String base64) {
        try {
            byte[] bytes = android.util.Base64.decode(base64, android.util.Base64.DEFAULT);
            return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }
}
