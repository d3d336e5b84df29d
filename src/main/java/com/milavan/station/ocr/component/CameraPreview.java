package com.milavan.station.ocr.component;

import android.content.Context;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

/**
 * Surface that shows a camera's preview and hands its frames to a preview callback.
 */
public class CameraPreview extends SurfaceView implements SurfaceHolder.Callback {

    private Camera mCamera;
    private Camera.PreviewCallback mPreviewCallback;
    private boolean mSurfaceCreated;
    private boolean mPreviewing;

    public CameraPreview(Context context, Camera camera, Camera.PreviewCallback previewCallback) {
        super(context);
        setCamera(camera, previewCallback);
        getHolder().addCallback(this);
    }

    public void setCamera(Camera camera, Camera.PreviewCallback previewCallback) {
        mCamera = camera;
        mPreviewCallback = previewCallback;
    }

    /** Starts the preview once the surface exists; frames go to the preview callback. */
    public void showCameraPreview() {
        if (mCamera == null || !mSurfaceCreated) {
            return;
        }
        try {
            mCamera.setPreviewDisplay(getHolder());
            mCamera.setPreviewCallback(mPreviewCallback);
            mCamera.startPreview();
            mPreviewing = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void stopCameraPreview() {
        if (mCamera == null) {
            return;
        }
        try {
            mPreviewing = false;
            mCamera.cancelAutoFocus();
            mCamera.setPreviewCallback(null);
            mCamera.stopPreview();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void autoFocus() {
        if (mCamera == null || !mPreviewing) {
            return;
        }
        try {
            mCamera.autoFocus(null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        mSurfaceCreated = true;
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        if (holder.getSurface() == null) {
            return;
        }
        stopCameraPreview();
        showCameraPreview();
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        mSurfaceCreated = false;
        stopCameraPreview();
    }
}
