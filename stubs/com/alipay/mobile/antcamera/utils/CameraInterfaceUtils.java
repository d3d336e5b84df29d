package com.alipay.mobile.antcamera.utils;

import android.hardware.Camera;

/**
 * Stand-in for the camera library's guarded camera calls: each passes straight to the system
 * camera; reading parameters of a released camera gives null.
 */
@SuppressWarnings("deprecation")
public class CameraInterfaceUtils {
    public static Camera.Parameters getParameters(Camera camera) {
        if (camera == null) {
            return null;
        }
        try {
            return camera.getParameters();
        } catch (RuntimeException e) {
            LogCameraProxy.error("CameraInterfaceUtils", e);
            return null;
        }
    }

    public static void setParameters(Camera camera, Camera.Parameters parameters) {
        camera.setParameters(parameters);
    }

    public static void setDisplayOrientation(Camera camera, int degrees) {
        camera.setDisplayOrientation(degrees);
    }

    public static void setPreviewCallback(Camera camera, Camera.PreviewCallback callback) {
        camera.setPreviewCallbackWithBuffer(callback);
    }

    public static void addCallbackBuffer(Camera camera, byte[] buffer) {
        camera.addCallbackBuffer(buffer);
    }

    public static void getCameraInfo(int cameraId, Camera.CameraInfo info) {
        Camera.getCameraInfo(cameraId, info);
    }
}
