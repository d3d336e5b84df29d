package com.alipay.mobile.nebula.util;

import java.io.Closeable;

/** Stand-in for the H5 container's IO helpers: read buffers and quiet closing. */
public class H5IOUtils {
    public static byte[] getBuf(int size) {
        return new byte[size];
    }

    /** Buffers are not pooled here; the buffer is left to the garbage collector. */
    public static void returnBuf(byte[] buf) {
    }

    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (Exception ignore) {
                // nothing to do
            }
        }
    }
}
