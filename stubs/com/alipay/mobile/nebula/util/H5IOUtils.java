package com.alipay.mobile.nebula.util;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;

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

    public static byte[] inputToByte(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        while ((n = in.read(buf)) != -1) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }
}
