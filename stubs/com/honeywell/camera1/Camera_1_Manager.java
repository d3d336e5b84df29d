// Stand-in for the barcode decoder SDK's (com.honeywell) camera-1 driver (used below API 21):
// opens and closes android.hardware.Camera and keeps the settings it was given; it feeds no frames
// to the decoder.
package com.honeywell.camera1;

import android.content.Context;
import android.hardware.Camera;

import com.honeywell.barcode.CapturedImage;

public class Camera_1_Manager {

    private static Camera_1_Manager instance;

    public boolean keepCameraInitialized = false;
    private final CapturedImage lastImage = new CapturedImage();
    private final CapturedImage lastDecodedImage = new CapturedImage();
    private Camera camera;
    private int cameraIndex = 0;
    private boolean frontFacing = false;
    private boolean flash = false;
    private String autofocus = "on";
    private int decoderAttemptsPerAFCycle = 1;

    private Camera_1_Manager(Context context) {
    }

    public static synchronized Camera_1_Manager getInstance(Context context) {
        if (instance == null) {
            instance = new Camera_1_Manager(context);
        }
        return instance;
    }

    public static synchronized void destroyInstance() {
        if (instance != null) {
            instance.closeCamera();
            instance = null;
        }
    }

    public void openCamera() {
        if (camera != null) {
            return;
        }
        cameraIndex = findCamera(frontFacing);
        try {
            camera = Camera.open(cameraIndex);
        } catch (RuntimeException e) {
            camera = null;
        }
    }

    public void closeCamera() {
        if (camera != null) {
            camera.release();
            camera = null;
        }
    }

    public boolean isCameraOpen() {
        return camera != null;
    }

    public Camera getCamera_1_Manager() {
        return camera;
    }

    public int getOpenCamera_1_Index() {
        return cameraIndex;
    }

    public Camera.Size getCurrentPreviewSize() {
        return camera == null ? null : camera.getParameters().getPreviewSize();
    }

    public CapturedImage getLastImage() {
        return lastImage;
    }

    public CapturedImage getLastDecodedImage() {
        return lastDecodedImage;
    }

    public void enableFlash(boolean on) {
        flash = on;
    }

    public boolean isFlashEnabled() {
        return flash;
    }

    public void setAutofocus(String state) {
        autofocus = state;
    }

    public boolean usingFrontCamera() {
        return frontFacing;
    }

    public void switchToFrontFacingCamera(boolean front) {
        if (front == frontFacing) {
            return;
        }
        frontFacing = front;
        if (camera != null) {
            closeCamera();
            openCamera();
        }
    }

    public int getDecoderAttemptsPerAFCycle() {
        return decoderAttemptsPerAFCycle;
    }

    public void setDecoderAttemptsPerAFCycle(int attempts) {
        decoderAttemptsPerAFCycle = attempts;
    }

    private static int findCamera(boolean front) {
        int wanted = front ? Camera.CameraInfo.CAMERA_FACING_FRONT : Camera.CameraInfo.CAMERA_FACING_BACK;
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == wanted) {
                return i;
            }
        }
        return 0;
    }
}
