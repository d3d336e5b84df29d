/*
 * Scales bitmaps and turns them into one-bit-per-pixel monochrome data. Each pixel is reduced to a
 * gray level and thresholded into a 0 or 1 byte, and then eight such bytes are packed into one,
 * most significant bit first, row by row.
 */
package com.milavan.btlibrary.util;

import android.graphics.Bitmap;
import android.graphics.Matrix;

public class ImageUtils {

    /**
     *
     * 按指定宽高缩放图片
     */
    public static Bitmap resizeImage(Bitmap bitmap, int w, int h)
    {

        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        Matrix matrix = new Matrix();

        // Each scale factor is the target size over the source size; resizing 200x100 to 100x100
        // gives 0.5 and 1.0, and the filtered createBitmap result is returned.
        float scaleWidth = ((float) w / width);
        float scaleHeight = ((float) h / height);
        matrix.postScale(scaleWidth, scaleHeight);

        Bitmap newbmp = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
        return newbmp;
    }

    private static byte[] getBinaryzationBytes(Bitmap bitmap) {
        return getBinaryzationBytes(bitmap,128,false);
    }

    private static byte[] getBinaryzationBytes(Bitmap bitmap,boolean isReverse) {
        return getBinaryzationBytes(bitmap,128,isReverse);
    }

    /**
     * Returns one byte per pixel in row-major order, or null for a null bitmap. Gray uses the
     * weights 0.299, 0.587 and 0.114 and ignores alpha: pure red gives 76, which is below the
     * default 128, so it gets the white value, which is 0 unless isReverse is set.
     */
    private static byte[] getBinaryzationBytes(Bitmap bitmap, int threshold,boolean isReverse) {
        if (bitmap == null) {
            return null;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        byte[] pixels = new byte[width * height];
        byte white =0;
        byte black =1;
        if(isReverse){
            black =0;
            white =1;
        }
        for (int i = 0; i < height; i++) {
            for (int j = 0; j < width; j++) {
                int color = bitmap.getPixel(j, i);
                int blue = (color & 0x0000ff) >> 0;
                int green = (color & 0x00ff00) >> 8;
                int red = (color & 0xff0000) >> 16;
                int gray = (int) (0.299 * red + 0.587 * green + 0.114 * blue);
                if (gray >= threshold) {
                    pixels[i * width + j] = black;
                } else {
                    pixels[i * width + j] = white;
                }
            }
        }
        return pixels;
    }

    public static byte[] getCompressedBinaryzationBytes(Bitmap bitmap) {
        return getCompressedBinaryzationBytes(bitmap, 128,false);
    }

    public static byte[] getCompressedBinaryzationBytes(Bitmap bitmap, boolean isReverse ) {
        return getCompressedBinaryzationBytes(bitmap, 128,isReverse);
    }

    public static byte[] getCompressedBinaryzationBytes(Bitmap bitmap, int threshold,boolean isReverse ) {
        if (bitmap == null) {
            return null;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // Bytes per row, rounded up: a width of 10 gives 2.
        int imageWidth = (width- 1) / 8 + 1;
        byte[] compressedBytes = new byte[imageWidth * height];
        byte[] nativePixels = getBinaryzationBytes(bitmap, threshold,isReverse);
        for (int y = 0;y < height;y++) {
            for (int x = 0;x < imageWidth;x++) {
                byte pixel = 0;
                for (int k = 0;k <8;k++) {
                    // Pixel t of the row lands in bit 7-k, so the leftmost pixel is the high bit;
                    // bits past the image width stay 0.
                    int t = (x << 3) + k;
                    if (t < width) {
                        byte p = (byte)(nativePixels[y * width + t] &0x01);
                        p = (byte)(p << (7 - k));
                        pixel |= p;
                    }
                }
                compressedBytes[y * imageWidth + x] = pixel;
            }
        }
        return compressedBytes;
    }
}
