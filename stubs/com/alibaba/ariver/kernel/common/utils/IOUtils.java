package com.alibaba.ariver.kernel.common.utils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.Charset;

/** Stand-in for the mini-app kernel's stream and file helpers (UTF-8 text); a failed read gives null, a failed write false. */
public class IOUtils {
    private static final Charset UTF8 = Charset.forName("UTF-8");

    /** Reads the stream to its end and closes it. */
    public static byte[] readToByte(InputStream in) {
        if (in == null) {
            return null;
        }
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        } catch (IOException e) {
            RVLogger.e("IOUtils", "readToByte", e);
            return null;
        } finally {
            closeQuietly(in);
        }
    }

    public static String read(InputStream in) {
        byte[] bytes = readToByte(in);
        return bytes == null ? null : new String(bytes, UTF8);
    }

    /** The text of the file, or null when it cannot be read. */
    public static String read(String path) {
        if (path == null || !new File(path).isFile()) {
            return null;
        }
        try {
            return read(new FileInputStream(path));
        } catch (IOException e) {
            RVLogger.e("IOUtils", "read " + path, e);
            return null;
        }
    }

    /** Writes the text to the file, appending or replacing, making its folder when needed. */
    public static boolean write(String path, String text, boolean append) {
        if (path == null || text == null) {
            return false;
        }
        File file = new File(path);
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        OutputStream out = null;
        try {
            out = new FileOutputStream(file, append);
            out.write(text.getBytes(UTF8));
            return true;
        } catch (IOException e) {
            RVLogger.e("IOUtils", "write " + path, e);
            return false;
        } finally {
            closeQuietly(out);
        }
    }

    public static void closeQuietly(java.io.Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
            }
        }
    }
}
