package com.alibaba.security.biometrics.face.auth.model;

import android.graphics.Rect;

import com.alibaba.security.biometrics.liveness.face.FaceFrame;

/**
 * 人脸位置检查
 */
public class FaceCheckUtil {

    /**
     * 人脸框是否完整地在图像内
     */
    public static boolean checkFaceRegion(FaceFrame faceFrame) {
        if (faceFrame == null || faceFrame.getDetectInfo() == null) {
            return false;
        }
        Rect face = faceFrame.getDetectInfo().getFaceSize();
        return face != null && face.width() > 0 && face.height() > 0
                && new Rect(0, 0, faceFrame.getImageWidth(), faceFrame.getImageHeight()).contains(face);
    }
}
