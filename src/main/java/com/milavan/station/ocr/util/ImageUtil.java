/*
 * Pixel helpers for NV21 camera frames: a quarter-turn rotation, greying by overwriting chroma,
 * expanding luminance to ARGB, and encoding to JPEG and then Base64. The outputs chain together.
 * NV21 bytes can go straight to yuv2jpeg, or their Y plane can go through yuv2rgb into rgb2jpeg,
 * and either JPEG can then go into jpeg2base64.
 */
package com.milavan.station.ocr.util;

import android.graphics.Bitmap;
import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.graphics.YuvImage;

import com.milavan.station.ocr.model.NV21Frame;

import java.io.ByteArrayOutputStream;
import java.util.Arrays;

import org.apache.commons.codec.binary.Base64;

public class ImageUtil {

    /**
     * Returns a new buffer with the frame turned a quarter turn clockwise and width and height
     * swapped; the source is left untouched. Width and height must be even and data must hold at
     * least width*height*3/2 bytes.
     */
    public static NV21Frame YUV420spRotate90Clockwise(NV21Frame source) {
        if (source == null) {
            return null;
        }

        int srcWidth = source.width;
        int srcHeight = source.height;
        byte[] srcData = source.data;

        byte[] data = new byte[srcData.length];

        int index = 0;
        for (int x = 0; x < srcWidth; x++) {
            // Each source column, read bottom to top, becomes one output row: a 2x2 Y plane a b /
            // c d becomes c a / d b.
            for (int y = srcHeight - 1; y >= 0; y--) {
                data[index++] = srcData[x + srcWidth * y];
            }
        }

        int offset = srcWidth * srcHeight;
        // The chroma plane has half the rows and holds interleaved pairs. It is walked two bytes
        // at a time and each pair is copied together, which keeps the byte order within the pair.
        for (int i = 0; i < srcWidth; i += 2) {
            for (int j = srcHeight / 2 - 1; j >= 0; j--) {
                data[index++] = srcData[offset + i + srcWidth * j];
                data[index++] = srcData[offset + i + srcWidth * j + 1];
            }
        }

        return new NV21Frame(data, srcHeight, srcWidth, 0, 0);
    }

    /**
     * When rotationCount is 1, rotates the Y plane in place, overwriting frame.data, and returns a
     * frame over that same array with width and height swapped. For any other count the data and
     * dimensions pass through unchanged.
     */
    public static NV21Frame rotateAndGreyFrame(NV21Frame frame) {
        if (frame == null) {
            return null;
        }

        byte[] data = frame.data;
        int width = frame.width;
        int height = frame.height;
        int rotationCount = frame.rotationCount;
        int rotateLength = width * height;

        // 只处理旋转90度的情况: 转置Y平面并把UV平面置为灰色
        if ((rotationCount == 1 || rotationCount == 3) && rotationCount == 1) {
            byte[] tmp = new byte[rotateLength];
            int src, des;
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    src = y * width + x;
                    // Pixel (x, y) goes to row x, column height-1-y of a height-wide image. With
                    // width 4 and height 2, (0,0) lands at index 1 and (0,1) at index 0.
                    des = x * height + height - y - 1;
                    tmp[des] = data[src];
                }
            }

            // The rotation goes through a temporary buffer because writing straight into data
            // would overwrite pixels not yet read.
            System.arraycopy(tmp, 0, data, 0, rotateLength);

            Arrays.fill(data, rotateLength, data.length, (byte) 0x80);
        }

        int w = (rotationCount == 1) ? height : width;
        int h = (rotationCount == 1) ? width : height;
        return new NV21Frame(data, w, h, 0, 0);
    }

    /**
     * Expands one luminance byte per pixel into an opaque grey ARGB int; only the first
     * width*height bytes are read. The & 0xFF stops sign extension: byte 0xC8 reads as -56 but
     * becomes 200, giving 0xFFC8C8C8.
     */
    public static int[] yuv2rgb(byte[] grey, int width, int height) {
        int pixelCount = width * height;
        int[] rgb = new int[pixelCount];
        int y = 0;
        int r = 0, g = 0, b = 0;
        for (int i = 0; i < height; i++) {
            for (int j = 0; j < width; j++) {
                y = grey[i * width + j] & 0x000000FF;
                r = g = b = y;
                rgb[i * width + j] = 0xFF000000 | (r << 16) | (g << 8) | b;
            }
        }

        return rgb;
    }

    /**
     * Draws the ARGB pixels into a new bitmap and compresses it to JPEG at quality 50; rgb needs
     * at least width*height entries.
     */
    public static byte[] rgb2jpeg(int[] rgb, int width, int height) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        Bitmap bmp = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bmp.setPixels(rgb, 0, width, 0, 0, width, height);
        bmp.compress(Bitmap.CompressFormat.JPEG, 50, out);

        return out.toByteArray();
    }

    /**
     * Overwrites, in place, the interleaved chroma bytes after the Y plane with a fixed
     * alternating pair, leaving luminance untouched. For width 4 and height 2, wh is 8 and i takes
     * 8 and 10, so bytes 8 to 11 are written.
     */
    public static void trimUV(byte[] data, int width, int height) {
        int wh = width * height;

        for (int i = wh; i < wh * 1.5; i += 2) {
            data[i] = (byte) 0x80;
            data[i + 1] = (byte) 0x7F;
        }
    }

    /**
     * Compresses the whole NV21 frame to JPEG at quality 50; the null strides let YuvImage use its
     * default row layout.
     */
    public static byte[] yuv2jpeg(byte[] data, int w, int h) {
        YuvImage image = new YuvImage(data, ImageFormat.NV21, w, h, null);
        ByteArrayOutputStream os = new ByteArrayOutputStream();
        image.compressToJpeg(new Rect(0, 0, w, h), 50, os);

        return os.toByteArray();
    }

    public static String jpeg2base64(byte[] data) {
        //使用commons-codec
        String encodedImage=new String(Base64.encodeBase64(data));
        return encodedImage;
    }
}
