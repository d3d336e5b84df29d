/*
 * Process-wide holder through which camera code publishes the current preview rectangle and camera
 * parameters for other components to read.
 */
package com.alipay.mobile.beehive.capture.utils;

import android.graphics.Rect;

import com.alipay.android.phone.mobilecommon.multimedia.video.data.CameraParams;

import java.lang.ref.WeakReference;

public class CanvasBridgeManager {
    /**
     * Volatile so the double-checked lazy creation in getInstance publishes a fully built instance
     * to other threads.
     */
    private static volatile CanvasBridgeManager instance;

    private Rect cameraPreviewSize;

    /**
     * Held weakly, so registering does not keep the camera parameters alive.
     */
    private WeakReference<CameraParams> mCameraParams;

    private CanvasBridgeManager() {
    }

    public static CanvasBridgeManager getInstance() {
        if (instance == null) {
            synchronized (CanvasBridgeManager.class) {
                if (instance == null) {
                    instance = new CanvasBridgeManager();
                }
            }
        }
        return instance;
    }

    public void unRegisterAndDestroy() {
        if (mCameraParams != null) {
            // Clears the referent but keeps the reference object, so getCurrentCameraParams still
            // returns non-null while get() yields null. The preview rectangle is not reset.
            mCameraParams.clear();
        }
    }

    public void register(WeakReference<CameraParams> cameraParams) {
        mCameraParams = cameraParams;
    }

    public WeakReference<CameraParams> getCurrentCameraParams() {
        return mCameraParams;
    }

    public Rect getCameraPreviewSize() {
        return cameraPreviewSize;
    }

    public void setCameraPreviewSize(Rect cameraPreviewSize) {
        this.cameraPreviewSize = cameraPreviewSize;
    }
}
