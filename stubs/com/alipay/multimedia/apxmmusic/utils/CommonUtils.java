package com.alipay.multimedia.apxmmusic.utils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/** Stand-in for the music player library's helpers: reading a stream whole. */
public final class CommonUtils {
    private CommonUtils() {
    }

    /** The stream's bytes, or null when it is null or cannot be read. */
    public static byte[] inputStream2Byte(InputStream in) {
        if (in == null) {
            return null;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        try {
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        } catch (IOException e) {
            return null;
        }
    }
}
