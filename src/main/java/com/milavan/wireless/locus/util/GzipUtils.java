/*
 * Converts between strings and bytes in a named charset and wraps the JDK gzip streams to compress
 * and decompress in memory. Each method reports failure by returning null, or false for the check,
 * instead of throwing. Blank or empty input, an unknown charset and stream errors all end that
 * way. The String compress overload encodes the text first and then calls the byte overload.
 */
package com.milavan.wireless.locus.util;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

public class GzipUtils {

    private static final int BUFF_SIZE = 8192;

    /**
     * 字符串转换为字节数组
     */
    public static byte[] stringToBytes(String src, String charsetName) {
        if (StringUtils.isBlank(src)) {
            return null;
        }

        byte[] result = null;
        try {
            result = src.getBytes(charsetName);
        } catch (Exception e) {
        }

        return result;
    }

    /**
     * 字节数组转化为字符串
     */
    public static String bytesToString(byte[] src, String charsetName) {
        if (null == src || src.length == 0) {
            return null;
        }

        String result = null;
        try {
            result = new String(src, charsetName);
        } catch (Exception e) {
        }

        return result;
    }

    /**
     * 将字符串压缩, 转化为字节数组
     *
     * @param str         原始字符串
     * @param charsetName 字符集编码
     */
    public static byte[] compressForGzip(String str, String charsetName) {
        if (StringUtils.isBlank(str)) {
            return null;
        }

        byte[] result = null;

        try {
            result = compressForGzip(str.getBytes(charsetName));
        } catch (Exception e) {
        }

        return result;
    }

    /**
     * gzip压缩
     */
    public static byte[] compressForGzip(byte[] src) {
        // Inputs shorter than two bytes are not compressed and yield null.
        if (null == src || src.length < 2) {
            return null;
        }

        byte[] result = null;

        try {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            GZIPOutputStream gos = new GZIPOutputStream(bos);
            gos.write(src);
            // The gzip stream must be closed before the buffer is read, because closing finishes
            // deflation and writes the gzip trailer. Reading earlier would give incomplete output.
            gos.close();
            result = bos.toByteArray();
            bos.flush();
            bos.close();
        } catch (Exception e) {
        }

        return result;
    }


    /**
     * gzip解压缩
     */
    public static String decompressForGzip(byte[] src, String charsetName) {
        if (null == src || src.length == 0) {
            return null;
        }
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ByteArrayInputStream in = new ByteArrayInputStream(src);
            GZIPInputStream gzip = new GZIPInputStream(in);
            byte[] buffer = new byte[BUFF_SIZE];
            int offset = 0;
            // Reads chunks of up to BUFF_SIZE bytes until read returns -1 at end of stream.
            // Malformed or non-gzip input throws and reaches the catch, which returns null.
            while ((offset = gzip.read(buffer, 0, BUFF_SIZE)) > 0) {
                out.write(buffer, 0, offset);
            }
            gzip.close();
            in.close();
            out.close();
            return out.toString(charsetName);
        } catch (Exception e) {
            return null;
        }
    }


    /**
     * 判断原始数据是否是GZIP压缩格式
     */
    public static boolean isGZIPData(byte[] src) {
        boolean result = false;

        if (null != src && src.length >= 2) {
            // Combines the first two bytes little-endian and compares the result with GZIP_MAGIC
            // (0x8b1f). Example: bytes 0x1f then 0x8b give 0x1f | 0x8b00 = 0x8b1f.
            int head = (src[0] | (src[1] & 0xff) << 8);
            if (head == GZIPInputStream.GZIP_MAGIC) {
                result = true;
            }
        }

        return result;
    }
}
