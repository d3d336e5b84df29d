// Stand-in for the barcode decoder SDK's (com.honeywell) image helpers: grey samples to a Bitmap,
// and the barcode region of a grey image as a JPEG.
package com.honeywell.barcode;

import android.graphics.Bitmap;
import android.graphics.Rect;

import java.io.ByteArrayOutputStream;

public class ImageUtils {

    public static Bitmap CreateGreyscaleBitmap(byte[] grey, int width, int height) {
        int[] pixels = new int[width * height];
        for (int i = 0; i < pixels.length && i < grey.length; i++) {
            int v = grey[i] & 0xFF;
            pixels[i] = 0xFF000000 | (v << 16) | (v << 8) | v;
        }
        return Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
    }

    public static byte[] CreateCroppedGreyscaleJpg(byte[] grey, int width, int height, BarcodeBounds bounds, int quality) {
        Bitmap full = CreateGreyscaleBitmap(grey, width, height);
        Rect r = bounds == null ? new Rect(0, 0, width, height) : bounds.getRect();
        if (r.width() <= 0 || r.height() <= 0) {
            r = new Rect(0, 0, width, height);
        }
        Bitmap cropped = Bitmap.createBitmap(full, r.left, r.top, r.width(), r.height());
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        cropped.compress(Bitmap.CompressFormat.JPEG, quality, out);
        return out.toByteArray();
    }
}
