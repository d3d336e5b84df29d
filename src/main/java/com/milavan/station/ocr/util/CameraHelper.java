/*
 * Camera helpers built on the legacy android.hardware.Camera API. They choose and open a camera,
 * work out how many quarter turns a preview frame needs for the current display, and check flash
 * support. getDefaultCameraId prefers the first back-facing camera, and openCamera falls back to
 * Camera.open when no id was found. getRotationCount picks its camera through
 * CameraUtils.getDefaultCameraId, not through the method in this class.
 */
package com.milavan.station.ocr.util;

import android.content.Context;
import android.hardware.Camera;
import android.view.Surface;
import android.view.WindowManager;

import com.milavan.station.ocr.zbar.CameraUtils;

import java.util.List;

public class CameraHelper {
    /**
     * Returns quarter turns (0-3) from the sensor orientation and display rotation, using camera 0
     * when CameraUtils gives -1. A back camera with orientation 90 on a display at ROTATION_0
     * gives (360 + 90 - 0) % 360 = 90, so 1. A front camera with orientation 270 at ROTATION_0
     * gives (360 - 270) % 360 = 90, also 1.
     */
    public static int getRotationCount(Context ctx) {
        int rotateBy = 0;
        int rotationCount = 0;
        Camera.CameraInfo localCameraInfo = new Camera.CameraInfo();

        if (CameraUtils.getDefaultCameraId() == -1) {
            Camera.getCameraInfo(0, localCameraInfo);
        } else {
            Camera.getCameraInfo(CameraUtils.getDefaultCameraId(), localCameraInfo);
        }

        WindowManager localWindowManager = (WindowManager) ctx.getSystemService(Context.WINDOW_SERVICE);
        switch (localWindowManager.getDefaultDisplay().getRotation()) {
            case Surface.ROTATION_270:
                rotateBy = 270;
                break;

            case Surface.ROTATION_180:
                rotateBy = 180;
                break;

            case Surface.ROTATION_90:
                rotateBy = 90;
                break;

            case Surface.ROTATION_0:
                rotateBy = 0;
                break;
        }

        if (localCameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            // Front cameras are mirrored, so the sum is subtracted from 360 instead of taking the
            // difference. The outer % 360 turns a sum of 0 into 0 rather than 360.
            rotationCount = (360 - (rotateBy + localCameraInfo.orientation) % 360) % 360;
        } else {
            rotationCount = (360 + (localCameraInfo.orientation - rotateBy)) % 360;
        }
        // Integer division truncates an orientation that is not a multiple of 90 down to the lower
        // quarter turn.
        rotationCount /= 90;

        return rotationCount;
    }

    public static Camera openCamera() {
        return openCamera(getDefaultCameraId());
    }

    /**
     * Returns the first back-facing camera id; with none, the last id seen, or -1 when there are
     * no cameras. Cameras [front, front] give 1. If getCameraInfo throws, the index being queried
     * at that moment is returned; if getNumberOfCameras throws, the result is -1.
     */
    public static int getDefaultCameraId() {
        int defaultId = -1;
        int i = -1;

        try {
            // Find the total number of cameras available
            int mNumberOfCameras = Camera.getNumberOfCameras();

            // Find the ID of the back-facing ("default") camera, otherwise fall back to the last one
            Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
            for (i = 0; i < mNumberOfCameras; i++) {
                Camera.getCameraInfo(i, cameraInfo);
                if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
                    return i;
                }
                defaultId = i;
            }
        } catch (Exception e) {
            defaultId = i;
        }

        return defaultId;
    }

    /**
     * An id of -1 uses Camera.open(), which picks the first back-facing camera. Any failure, such
     * as the camera being in use, is printed and null is returned, so callers must check for null.
     */
    public static Camera openCamera(int cameraId) {
        Camera cam = null;
        try {
            if (cameraId == -1) {
                cam = Camera.open();
            } else {
                cam = Camera.open(cameraId);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return cam;
    }

    /**
     * Returns false for a null camera, null parameters, a null current flash mode or any
     * exception. Otherwise it returns false only when the sole supported mode is off; a null or
     * empty mode list counts as supported.
     */
    public static boolean isFlashSupported(Camera camera) {
        boolean isFlashSupported = false;
        if (camera != null) {
            try {
                Camera.Parameters parameters = camera.getParameters();
                if (parameters != null && parameters.getFlashMode() != null) {
                    List<String> supportedFlashModes = parameters.getSupportedFlashModes();

                    if ((supportedFlashModes != null) && (!supportedFlashModes.isEmpty()) && supportedFlashModes.size() == 1 && supportedFlashModes.get(0).equals(Camera.Parameters.FLASH_MODE_OFF)) {
                        isFlashSupported = false;
                    } else {
                        isFlashSupported = true;
                    }
                }
            } catch (Exception ex) {

            }


        }

        return isFlashSupported;
    }

}
