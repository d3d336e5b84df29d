package com.alipay.mobile.antcamera.utils;

import android.app.Activity;
import android.graphics.Point;
import android.hardware.Camera;
import android.view.Surface;

import java.util.List;

/**
 * Stand-in for the camera library's helpers: display rotation, the camera orientation that matches
 * it, the supported preview size closest to the screen's shape, and support checks.
 */
@SuppressWarnings("deprecation")
public class CameraUtils {
    public static int getDisplayRotation(Activity activity) {
        switch (activity.getWindowManager().getDefaultDisplay().getRotation()) {
            case Surface.ROTATION_90:
                return 90;
            case Surface.ROTATION_180:
                return 180;
            case Surface.ROTATION_270:
                return 270;
            default:
                return 0;
        }
    }

    public static int getDisplayOrientation(int displayRotation, int cameraId) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(cameraId, info);
        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            int result = (info.orientation + displayRotation) % 360;
            return (360 - result) % 360;
        }
        return (info.orientation - displayRotation + 360) % 360;
    }

    public static Point getBestPreviewSize(Camera.Parameters parameters, Point screenSize) {
        List<Camera.Size> sizes = parameters.getSupportedPreviewSizes();
        if (sizes == null || sizes.isEmpty()) {
            Camera.Size current = parameters.getPreviewSize();
            return new Point(current.width, current.height);
        }
        // The camera reports landscape sizes; compare against the screen's long/short sides.
        int longSide = Math.max(screenSize.x, screenSize.y);
        int shortSide = Math.min(screenSize.x, screenSize.y);
        double target = (double) longSide / Math.max(1, shortSide);
        Camera.Size best = sizes.get(0);
        double bestScore = Double.MAX_VALUE;
        for (Camera.Size size : sizes) {
            double ratio = (double) size.width / Math.max(1, size.height);
            double score = Math.abs(ratio - target) * 10000 + Math.abs(size.width - longSide);
            if (score < bestScore) {
                bestScore = score;
                best = size;
            }
        }
        return new Point(best.width, best.height);
    }

    public static boolean isSupported(String value, List<String> supported) {
        return value != null && supported != null && supported.contains(value);
    }
}
