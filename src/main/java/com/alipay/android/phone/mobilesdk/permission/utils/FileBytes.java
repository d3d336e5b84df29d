/*
 * Reads a whole file into a byte array and writes a byte array to a file. Neither method throws:
 * each IOException is logged as a warning and turned into a null or false result. Both methods are
 * static and synchronized on the class, so a read and a write through this class never overlap.
 */
package com.alipay.android.phone.mobilesdk.permission.utils;

import com.alipay.mobile.common.logging.api.LoggerFactory;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class FileBytes {

    /**
     * Returns the full contents, or null if opening or reading fails. An empty file yields an
     * empty array, not null.
     */
    public static synchronized byte[] readBytes(File file) {

        byte[] buffer = null;
        FileInputStream fis = null;
        ByteArrayOutputStream bos = null;

        try {
            fis = new FileInputStream(file);
            bos = new ByteArrayOutputStream();

            byte[] b = new byte[1024];

            int n;

            // Copies in chunks of up to 1024 bytes. For a 2500-byte file the reads may return
            // 1024, 1024 and 452, and then -1 ends the loop.
            while ((n = fis.read(b)) != -1) {
                bos.write(b, 0, n);
            }

            buffer = bos.toByteArray();

        } catch (IOException ignored) {
            LoggerFactory.getTraceLogger().warn("FileBytes", ignored);
        } finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException ignored) {
                    LoggerFactory.getTraceLogger().warn("FileBytes", ignored);
                }
            }
            if (bos != null) {
                try {
                    bos.close();
                } catch (IOException ignored) {
                    LoggerFactory.getTraceLogger().warn("FileBytes", ignored);
                }
            }
        }
        return buffer;
    }

    /**
     * Opens the file without append, so existing contents are replaced. Returns true once the
     * bytes are flushed, and false if the file cannot be opened or the write fails.
     */
    public static synchronized boolean writeBytes(byte[] data, File file) {

        FileOutputStream fos = null;
        BufferedOutputStream bos = null;

        try {
            fos = new FileOutputStream(file);
            bos = new BufferedOutputStream(fos);

            bos.write(data);
            bos.flush();
            // The finally block still runs after this return and closes both streams.
            return true;

        } catch (IOException ignored) {
            LoggerFactory.getTraceLogger().warn("FileBytes", ignored);
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException ignored) {
                    LoggerFactory.getTraceLogger().warn("FileBytes", ignored);
                }
            }
            if (bos != null) {
                try {
                    bos.close();
                } catch (IOException ignored) {
                    LoggerFactory.getTraceLogger().warn("FileBytes", ignored);
                }
            }
        }
        return false;
    }
}
