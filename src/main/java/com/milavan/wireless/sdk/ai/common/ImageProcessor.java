package com.milavan.wireless.sdk.ai.common;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.YuvImage;

import java.io.ByteArrayOutputStream;

/**
 * Turns camera frames into bitmaps.
 */
public class ImageProcessor {

    /** An NV21 camera frame as a bitmap; null when it cannot be converted. */
    public static Bitmap save(byte[] nv21, int width, int height) {
        if (nv21 == null || width <= 0 || height <= 0) {
            return null;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        YuvImage image = new YuvImage(nv21, ImageFormat.NV21, width, height, null);
        if (!image.compressToJpeg(new Rect(0, 0, width, height), 90, out)) {
            return null;
        }
        byte[] jpeg = out.toByteArray();
        return BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
    }

    /**
     * Scales the bitmap down until its pixel bytes fit in maxBytes; a smaller one is returned
     * as it is.
     */
    public static Bitmap compressBitmap(Bitmap bitmap, int maxBytes) {
        if (bitmap == null || maxBytes <= 0 || bitmap.getByteCount() <= maxBytes) {
            return bitmap;
        }
        double scale = Math.sqrt((double) maxBytes / bitmap.getByteCount());
        int width = Math.max(1, (int) (bitmap.getWidth() * scale));
        int height = Math.max(1, (int) (bitmap.getHeight() * scale));
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }

    /**
     * Writes the bitmap to the file as a JPEG, lowering the quality until the file holds at most
     * maxBytes (or the quality reaches 10). False when it cannot be written.
     */
    public static boolean compressBitmap(Bitmap bitmap, java.io.File file, int maxBytes) {
        if (bitmap == null || file == null) {
            return false;
        }
        int quality = 95;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        while (maxBytes > 0 && out.size() > maxBytes && quality > 10) {
            quality -= 10;
            out.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        }
        java.io.File dir = file.getParentFile();
        if (dir != null && !dir.exists() && !dir.mkdirs()) {
            return false;
        }
        try (java.io.FileOutputStream fos = new java.io.FileOutputStream(file)) {
            out.writeTo(fos);
            return true;
        } catch (java.io.IOException e) {
            return false;
        }
    }

    public static Bitmap bitmapRotation(Bitmap bitmap, int degrees) {
        if (bitmap == null || degrees % 360 == 0) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }
}
