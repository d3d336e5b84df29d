/*
 * Encodes an Android bitmap into JPEG bytes at quality 80, returning null for a null or recycled
 * bitmap. toJpegBytes checks the bitmap, compresses it into an in-memory stream through
 * compressToStream, and reads the bytes back. Both methods close the stream, and failures are
 * logged rather than thrown.
 */
package com.alipay.mobile.beehive.contentsec.utils;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class BitmapUtils {

    private static boolean compressToStream(Bitmap bitmap, OutputStream outputStream) {
        try {
            // Stops early on an invalid bitmap; the finally block closes the stream whichever way
            // this returns.
            return isBitmapValid(bitmap) && bitmap.compress(Bitmap.CompressFormat.JPEG, 80, outputStream);
        } catch (Exception e) {
            LogUtils.logException("SecReportEvent",e);
        } finally {
            closeQuietly(outputStream);
        }
        return false;
    }

    public static byte[] toJpegBytes(Bitmap bitmap) {
        if (isBitmapValid(bitmap)) {
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            try {
                // The boolean result is ignored, so a failed compression gives an empty array
                // rather than null. Closing a ByteArrayOutputStream keeps its bytes, so
                // toByteArray still works after compressToStream has closed it.
                compressToStream(bitmap, stream);
                return stream.toByteArray();
            } catch (Throwable e) {
                LogUtils.logException("SecReportEvent", e);
            } finally {
                closeQuietly(stream);
            }
            return null;
        } else {
            return null;
        }
    }

    private static boolean isBitmapValid(Bitmap bitmap) {
        return null != bitmap && !bitmap.isRecycled();
    }

    private static void closeQuietly(OutputStream outputStream) {
        if (outputStream != null) {
            try {
                outputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
