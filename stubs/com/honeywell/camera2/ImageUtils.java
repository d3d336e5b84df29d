// Stand-in for the barcode decoder SDK's (com.honeywell) frame helpers: the Y (grey) plane of a
// camera image, and that plane with its row padding removed.
package com.honeywell.camera2;

import android.media.Image;

import java.nio.ByteBuffer;

public class ImageUtils {

    public static byte[] getYPlaneFromYuvImage(Image image) {
        ByteBuffer buffer = image.getPlanes()[0].getBuffer();
        byte[] data = new byte[buffer.remaining()];
        buffer.get(data);
        return data;
    }

    public static byte[] getYPlaneFromYuvImageWoStride(byte[] data, int width, int height, int lineDelta) {
        byte[] out = new byte[width * height];
        for (int row = 0; row < height; row++) {
            int from = row * lineDelta;
            if (from >= data.length) {
                break;
            }
            System.arraycopy(data, from, out, row * width, Math.min(width, data.length - from));
        }
        return out;
    }
}
