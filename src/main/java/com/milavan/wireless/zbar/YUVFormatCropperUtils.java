/*
 * Crops a camera preview frame stored in semi-planar 4:2:0 layout (a full-size Y plane followed by
 * a half-height plane of interleaved chroma pairs, as in Android's default NV21 preview) to a
 * rectangle, returning a smaller buffer in the same layout. The rectangle's edges are made even
 * first so that chroma rows and pairs line up. saveYuvImage writes such a buffer as a JPEG to
 * external storage for inspection.
 */
package com.milavan.wireless.zbar;

import android.graphics.Rect;
import android.graphics.YuvImage;
import android.hardware.Camera;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Yuv格式裁减工具
 */
public class YUVFormatCropperUtils {

    private static final String TAG = "YUVFormatCropperUtils";

    /**
     * 对图片裁边
     */
    public static byte[] cropImage(byte[] data, Camera.Parameters mCameraParameters, Rect mCropRect) {

        long start = System.currentTimeMillis();
        // Only the preview size is used for the crop; the format is passed along but the crop code
        // below does not read it.
        Camera.Size size = mCameraParameters.getPreviewSize();


        int img_width = size.width;
        int img_height = size.height;
        int previewFormat = mCameraParameters.getPreviewFormat();


        return cropImage(data, img_width, img_height, previewFormat, mCropRect);
    }


    /**
     * 对图片裁边
     */
    public static byte[] cropImage(byte[] source, int img_width, int img_height, int previewFormat, Rect mCropRect) {

        // The caller's Rect is changed in place. Left and top are rounded down to even, while
        // right and bottom are rounded up, or down by one if rounding up reaches the image edge.
        // For example, with width 640, right 639 becomes 640, then 638.
        long start = System.currentTimeMillis();

        //保持裁剪框边界为偶数，方便计算
        if (mCropRect.left % 2 != 0) {
            mCropRect.left--;
        }
        if (mCropRect.top % 2 != 0) {
            mCropRect.top--;
        }
        if (mCropRect.bottom % 2 != 0) {
            mCropRect.bottom++;
            if (mCropRect.bottom >= img_height) {
                mCropRect.bottom -= 2;
            }
        }

        if (mCropRect.right % 2 != 0) {
            mCropRect.right++;
            if (mCropRect.right >= img_width) {
                mCropRect.right -= 2;
            }
        }



        int rectWidth = mCropRect.width();
        int rectHeight = mCropRect.height();

        int ySize = rectWidth * rectHeight;

        // One Y byte per pixel plus half as many chroma bytes. A 200x100 crop gives 20000 + 10000
        // = 30000 bytes.
        byte[] resultBytes = new byte[(int) ((double) ySize * 1.5)];
        try {

            //Y分量
            for (int i = mCropRect.top; i < mCropRect.bottom; i++) {
                // Copies rectWidth bytes from each source row, starting at column left.
                System.arraycopy(source, img_width * i + mCropRect.left, resultBytes, (i - mCropRect.top) * rectWidth, rectWidth);
            }

            //UV分量
            int uvStride = img_width;


            // Chroma output starts right after the cropped Y plane.
            int nv21Pos = ySize;

            // Each chroma row serves two image rows, so row top maps to chroma row top/2. Because
            // left is even, the offset left lands on the start of a chroma pair.
            int uv = (img_width * img_height) + (mCropRect.top / 2) * uvStride + mCropRect.left;
            // The end offset is exact only because top and rectHeight are even. For example, top
            // 100 and height 100 copy chroma rows 50 to 99, which is 50 rows of rectWidth bytes,
            // or ySize/2.
            int end = (img_width * img_height) + ((mCropRect.top + rectHeight) * uvStride / 2);


            for(int i = uv; i < end ; i += uvStride){

                System.arraycopy(source,i,resultBytes,nv21Pos,rectWidth);
                nv21Pos += rectWidth;
            }

            return resultBytes;
        } catch (Throwable e) {
            // Any failure, such as a rectangle reaching past the source data, is printed and turns
            // into a null result.
            e.printStackTrace();
        }
        return null;
    }


    public static void saveYuvImage(int width,int height, byte[] imageData, int mPreviewFormat,String fileName) {

        File file = null;
        YuvImage image = null;


        // Writes into an "aa" folder under external storage, creating it if needed; an existing
        // file of the same name is overwritten.
        file = new File(Environment
                .getExternalStorageDirectory(), "/aa/" + fileName);
        if (!file.getParentFile().exists()) {
            file.getParentFile().mkdirs();
        }


        Rect rect = new Rect(0, 0, width,
                height);
        image = new YuvImage(imageData, mPreviewFormat,
                width, height, null);


        FileOutputStream stream = null;
        try {
            stream = new FileOutputStream(file);
            // Encodes the whole image at JPEG quality 100. The data must match mPreviewFormat and
            // width by height.
            image.compressToJpeg(rect, 100, stream);
            stream.flush();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The stream is closed even when encoding fails.
            if (stream != null) {
                try {
                    stream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }


    }

}
