package com.milavan.station.ocr.zbar;

import android.hardware.Camera;

import java.util.List;

public class CameraUtils {
    /** Get an instance of the default camera */
    public static Camera getCameraInstance() {
        Camera c;
        c = getCameraInstance(CameraUtils.getDefaultCameraId());
        return c;
    }

    /**
     * Looks for the first back-facing camera.
     * @return the id of the first back-facing camera; if there is no back-facing camera,
     * then return the id of the last camera, or -1 if there is no camera at all.
     */
    public static int getDefaultCameraId() {
        // Stays -1 only when the device reports no cameras.
        int defaultId = -1;

        // Find the total number of cameras available
        int mNumberOfCameras = Camera.getNumberOfCameras();

        // Find the ID of the default camera
        Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
        for (int i = 0; i < mNumberOfCameras; i++) {
            Camera.getCameraInfo(i, cameraInfo);
            if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
                defaultId = i;
                break;
            }

            // Without a back camera the loop ends holding the last id checked.
            defaultId = i;
        }
        return defaultId;
    }

    /**
     * Returns null when opening fails, so callers must check the result.
     */
    public static Camera getCameraInstance(int cameraId) {
        Camera c = null;
        try {
            // An id of -1 falls back to Camera.open() with no argument.
            if(cameraId == -1) {
                c = Camera.open(); // attempt to get a Camera instance
            }
            else {
                c = Camera.open(cameraId); // attempt to get a Camera instance
            }
        }
        catch (Exception e){
            e.printStackTrace();
        }
        return c; // returns null if camera is unavailable
    }

    /**
     * Returns false for a null camera, null parameters, a null flash mode, off as the only supported
     * flash mode or any exception while reading parameters; otherwise true.
     */
    public static boolean isFlashSupported(Camera camera) {
        // Check if device's camera supports flash
        if (camera != null) {
            try {
                Camera.Parameters parameters = camera.getParameters();
                if (parameters != null && parameters.getFlashMode() != null) {
                    List<String> supportedFlashModes = parameters.getSupportedFlashModes();
                    if (supportedFlashModes != null && !supportedFlashModes.isEmpty() && supportedFlashModes.size() == 1) {
                        return !supportedFlashModes.get(0).equals(Camera.Parameters.FLASH_MODE_OFF);
                    }
                } else {
                    return false;
                }
            } catch (Exception e) {
                return false;
            }
        } else {
            return false;
        }
        return true;
    }
}
