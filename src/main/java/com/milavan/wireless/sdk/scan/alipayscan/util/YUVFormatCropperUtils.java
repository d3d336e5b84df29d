/*
 * Crops a region out of a preview frame laid out as a full-size luma plane followed by an
 * interleaved chroma plane at half height, and can write a whole frame to external storage as a
 * JPEG. cropImage makes the ROI edges even, then copies the matching luma and chroma rows into one
 * buffer of width*height*1.5 bytes.
 */
package com.milavan.wireless.sdk.scan.alipayscan.util;

import android.graphics.Rect;
import android.graphics.YuvImage;
import android.hardware.Camera;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class YUVFormatCropperUtils {

    private static final String TAG = "YUVFormatCropperUtils";

    /**
     * Takes width, height and format from the camera's current preview parameters.
     */
    public static byte[] cropImage(byte[] data, Camera.Parameters cameraParameters, Rect imageROi) {

        System.currentTimeMillis();
        Camera.Size size = cameraParameters.getPreviewSize();
        byte[] bt = cropImage(data, size.width, size.height, cameraParameters.getPreviewFormat(), imageROi);
        return bt;
    }

    public static byte[] cropImage(byte[] data, int width, int height, int format, Rect imageROi) {

        System.currentTimeMillis();
        // The passed Rect is changed in place: left and top round down to even, right and bottom
        // round up to even and drop by 2 if that reaches the frame size (height 480: bottom 479
        // becomes 478).
        if (imageROi.left % 2 != 0) {
            imageROi.left = imageROi.left-1;
        }
        if (imageROi.top % 2 != 0) {
            imageROi.top = imageROi.top-1;
        }
        // 此处防止roi矩形越界
        if (imageROi.bottom % 2 != 0) {
            imageROi.bottom = imageROi.bottom+1;
            if (imageROi.bottom >= height) {
                imageROi.bottom = imageROi.bottom - 2;
            }
        }
        if (imageROi.right % 2 != 0) {
            imageROi.right = imageROi.right+1;
            if (imageROi.right >= width) {
                imageROi.right = imageROi.right - 2;
            }
        }
        byte[] outBuff = new byte[(int)(imageROi.width() * imageROi.height() * 1.5)];
        try {
            int left = imageROi.left;
            int top = imageROi.top;
            int bottom = imageROi.bottom;

            int h = top;
            int outIndex = 0;
            for (h = top; h < bottom; h++) {
                System.arraycopy(data, (h*width) + left, outBuff, (outIndex*imageROi.width()), imageROi.width());
                outIndex ++;
            }

            // Chroma rows start after the width*height luma bytes and each covers two image rows.
            // For a 640x480 frame and ROI (2, 4, 102, 100), 96 luma rows fill 9600 bytes and
            // chroma rows 2 to 49 add 4800, filling the 14400-byte buffer.
            int uBase = outIndex * imageROi.width();
            int uBaseStart = (width*height) + (top/2*width) + left;
            int uBaseEnd = (width*height) + (bottom/2*width);
            outIndex = 0;

            for (h = uBaseStart;  h < uBaseEnd; h += width) {
                System.arraycopy(data, h, outBuff, uBase + (outIndex + 0)*imageROi.width(), imageROi.width());
                outIndex ++ ;
            }
        }
        catch (Throwable e) {
            e.printStackTrace();
            return null;
        }

        return outBuff;
    }

    /**
     * Writes the whole w x h frame as a quality-100 JPEG into an aa folder under external storage,
     * creating it if needed; failures are only printed.
     */
    public static void saveYuvImage(int w, int h, byte[] data, int format, String fileName) {
        File file = new File(Environment.getExternalStorageDirectory(), "/aa/"+fileName );
        File pathFile = file.getParentFile();

        if( !pathFile.exists() ) {
            pathFile.mkdirs();
        }

        Rect rShow = new Rect(0, 0, w, h);
        YuvImage surfaceYuvImg = new YuvImage(data, format, w, h, null);

        FileOutputStream outputStream = null;
        try {
            outputStream = new FileOutputStream(file);
            surfaceYuvImg.compressToJpeg(rShow, 100, outputStream);
            outputStream.flush();

        } catch( Exception e ) {
            e.printStackTrace();
        } finally {
            if( outputStream != null ) {
                try {
                    outputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }


}
