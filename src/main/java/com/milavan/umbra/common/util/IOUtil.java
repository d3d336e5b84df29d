/*
 * Stream and file helpers that print IOExceptions instead of passing them on, except where
 * toByteArray closes its input. The copyFile overloads report success as a boolean and overwrite
 * the target's contents.
 */
package com.milavan.umbra.common.util;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.channels.FileChannel;

public class IOUtil {
    static public void closeStream(Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    static public byte[] toByteArray(InputStream in) throws IOException {
        // The size is fixed by available() at this moment, so only that many bytes are read, and
        // if the stream ends sooner the tail stays zero.
        byte[] inStream = new byte[in.available()];
        try {
            int total = 0;
            int readCount = 0;
            while (readCount != -1 && total < inStream.length) {
                readCount = in.read(inStream, total, inStream.length
                        - total);
                total += readCount;
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // The input is always closed here, and a failure to close propagates to the caller.
            in.close();
        }
        return inStream;
    }


    /**
     * 文件拷贝
     */
    public static boolean copyFile(File sourceFile, File targetFile) {
        FileChannel in = null;
        FileChannel out = null;
        try {
            if (!targetFile.exists())
                targetFile.createNewFile();
            in = new FileInputStream(sourceFile).getChannel();
            // Opening a FileOutputStream truncates the target, so a longer existing file is
            // replaced rather than partly overwritten.
            out = new FileOutputStream(targetFile).getChannel();
            in.transferTo(0, in.size(), out);
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
                if (out != null) {
                    out.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return true;
    }

    static public boolean copyFile(InputStream in, File outFile) {
        boolean success = false;
        // The input stream is read to its end but left open, so the caller still owns it.
        byte[] buff = new byte[8196];
        FileOutputStream oout = null;
        try {
            if (!outFile.exists())
                outFile.createNewFile();
            oout = new FileOutputStream(outFile);
            int len;
            while ((len = in.read(buff)) != -1) {
                oout.write(buff, 0, len);
            }
            oout.close();
            success = true;
            // Nulling after the explicit close keeps the finally block from closing it again; on
            // an exception the finally block does the close.
            oout = null;
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            closeStream(oout);
        }
        return success;
    }
}
