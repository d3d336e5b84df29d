package com.alibaba.security.biometrics.face.auth.util;

import android.content.Context;
import android.hardware.Camera;
import android.util.DisplayMetrics;

/**
 * 屏幕工具类
 */
public class DisplayUtil {

    /**
     * 屏幕高宽比
     */
    public static float getScreenRate(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        if (metrics.widthPixels == 0) {
            return 0;
        }
        return (float) metrics.heightPixels / metrics.widthPixels;
    }

    /**
     * 前置摄像头图像的旋转角度，无前置摄像头时取第一个摄像头
     */
    public static int getRotationAngle() {
        try {
            Camera.CameraInfo info = new Camera.CameraInfo();
            int count = Camera.getNumberOfCameras();
            for (int i = 0; i < count; i++) {
                Camera.getCameraInfo(i, info);
                if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                    return info.orientation;
                }
            }
            if (count > 0) {
                Camera.getCameraInfo(0, info);
                return info.orientation;
            }
        } catch (Exception e) {
            // no camera
        }
        return 0;
    }
}
