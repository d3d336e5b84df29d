/*
 * Keeps one reference face photo per user under the app's files directory, and turns a photo into
 * a face feature vector using a prepared FaceDetectionNet. The activity saves a photo after a
 * server check, then reads it back through getRpFaceFile and extraFeature to compare new photos on
 * the device.
 */
package com.milavan.sdk.verify.rpverify;

import android.content.Context;
import android.graphics.Bitmap;

import com.milavan.sdk.verify.utils.VerifyBitmapUtils;
import com.taobao.android.alinnkit.core.AliNNFlipType;
import com.taobao.android.alinnkit.entity.FaceDetectionReport;
import com.taobao.android.alinnkit.net.FaceDetectionNet;

import java.io.File;
import java.io.FileOutputStream;

public class LocalVerifyUtil {


    private final static String BIZ_DIR = "/biz_rp_verify_face";

    /**
     * The path is <filesDir>/biz_rp_verify_face/<userId>/authorizedface.jpg; the directory is
     * created even for a read, and a null userId becomes the text "null" through concatenation.
     */
    public static File getRpFaceFile(Context context, String userId) {
        String facePath = context.getFilesDir().getAbsolutePath() + BIZ_DIR +"/"+userId;
        File directory = new File(facePath);
        if (!directory.exists()) {
            directory.mkdirs();
        }
        return new File(directory, "authorizedface.jpg");
    }

    public static void saveAuthorizedFace(Context context, String picPath, String userId) {
        // A null or empty path saves nothing and keeps any earlier reference.
        if (null == picPath || picPath.isEmpty()) {
            return;
        }
        Bitmap compressImage = VerifyBitmapUtils.compressImage(picPath);
        saveAuthorizedFace(context, compressImage, userId);
    }

    public static void saveAuthorizedFace(Context context, Bitmap bitmap, String userId) {
        try {
            File compressImageFile = getRpFaceFile(context, userId);
            // The old file is deleted before writing, so an exception after that point, which is
            // only printed, leaves the user with no reference face.
            if (compressImageFile.exists()) {
                compressImageFile.delete();
            }
            FileOutputStream out = new FileOutputStream(compressImageFile);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static float[] extraFeature(String picturePath, FaceDetectionNet imageNet) {
        // Returns null when the path is empty, the net is null, or no face is detected.
        if (null != picturePath && !picturePath.isEmpty() && null != imageNet) {
            // 1. 先获取Bitmap
            Bitmap go = VerifyBitmapUtils.compressImage(picturePath);
            // 2. 遍历像素点
            int w = go.getWidth();
            int h = go.getHeight();
            // One int per pixel: a 640x480 bitmap gives 307200 entries, passed with its width and
            // height to both inference calls.
            int[] bgraData = new int[w * h];
            go.getPixels(bgraData, 0, go.getWidth(), 0, 0,
                    go.getWidth(), go.getHeight());

            // 人脸识别部分
            FaceDetectionReport[] resultArray = imageNet.inference(bgraData, w, h,
                    0,
                    0, 0, AliNNFlipType.FLIP_NONE,
                    true, null);
            // 提取第一张人脸的特征
            if (resultArray != null && resultArray.length > 0) {
                // Only the first detected face is used, even when several are found.
                FaceDetectionReport face = resultArray[0];
                float[] features = imageNet.inferenceFaceRecognition(bgraData, w, h, face);
                return features;
            }
        }
        return null;
    }
}
