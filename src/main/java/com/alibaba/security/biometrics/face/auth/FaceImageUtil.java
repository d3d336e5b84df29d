package com.alibaba.security.biometrics.face.auth;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.graphics.YuvImage;

import com.alibaba.security.biometrics.liveness.face.FaceFrame;

import java.io.ByteArrayOutputStream;

/**
 * 帧图片工具类
 */
public class FaceImageUtil {

    /**
     * 帧（NV21）转为图片；无数据时返回null
     */
    public static Bitmap getImageFromFaceFrame(FaceFrame faceFrame) {
        byte[] jpeg = toJpeg(faceFrame, 100);
        return jpeg == null ? null : BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
    }

    /**
     * 上传用的整帧图片，按格式和质量压缩
     */
    public static byte[] getUploadImage(FaceFrame faceFrame, Bitmap.CompressFormat format, int quality) {
        if (format == Bitmap.CompressFormat.JPEG) {
            byte[] jpeg = toJpeg(faceFrame, quality);
            if (jpeg == null) {
                throw new IllegalArgumentException("no image data");
            }
            return jpeg;
        }
        Bitmap bitmap = getImageFromFaceFrame(faceFrame);
        if (bitmap == null) {
            throw new IllegalArgumentException("no image data");
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(format, quality, out);
        return out.toByteArray();
    }

    private static byte[] toJpeg(FaceFrame faceFrame, int quality) {
        if (faceFrame == null || faceFrame.getImageData() == null) {
            return null;
        }
        int width = faceFrame.getImageWidth();
        int height = faceFrame.getImageHeight();
        YuvImage yuvImage = new YuvImage(faceFrame.getImageData(), ImageFormat.NV21, width, height, null);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        yuvImage.compressToJpeg(new Rect(0, 0, width, height), quality, out);
        return out.toByteArray();
    }
}
