package com.milavan.wireless.sdk.ai.common.view;

import android.content.Context;
import android.hardware.Camera;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.milavan.wireless.sdk.ai.common.AILog;

/**
 * Back-camera preview that hands each NV21 frame to its PreviewCallback, with the torch as flash.
 */
public class CameraView extends SurfaceView implements SurfaceHolder.Callback {

    private static final int DISPLAY_ORIENTATION = 90;

    private Camera mCamera;
    private PreviewCallback mPreviewCallback;

    public CameraView(Context context) {
        this(context, null);
    }

    public CameraView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getHolder().addCallback(this);
    }

    public void setPreviewCallback(PreviewCallback callback) {
        mPreviewCallback = callback;
    }

    public void openFlash() {
        setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
    }

    public void closeFlash() {
        setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
    }

    /** Opens the camera again, e.g. after the permission was granted. */
    public void refreshCamera() {
        releaseCamera();
        startCamera(getHolder());
    }

    /** The preview size of the open camera; null while none is open. */
    public Camera.Size getPreviewSize() {
        return mCamera == null ? null : mCamera.getParameters().getPreviewSize();
    }

    public void onPause() {
        releaseCamera();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        startCamera(holder);
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        releaseCamera();
    }

    private void startCamera(SurfaceHolder holder) {
        if (holder.getSurface() == null || !holder.getSurface().isValid()) {
            return;
        }
        try {
            mCamera = Camera.open();
            if (mCamera == null) {
                return;
            }
            mCamera.setDisplayOrientation(DISPLAY_ORIENTATION);
            mCamera.setPreviewDisplay(holder);
            mCamera.setPreviewCallback(new Camera.PreviewCallback() {
                @Override
                public void onPreviewFrame(byte[] data, Camera camera) {
                    if (mPreviewCallback == null || data == null) {
                        return;
                    }
                    Camera.Size size = camera.getParameters().getPreviewSize();
                    mPreviewCallback.onPreviewFrame(data, size.width, size.height, DISPLAY_ORIENTATION, false);
                }
            });
            mCamera.startPreview();
        } catch (Exception e) {
            releaseCamera();
        }
    }

    private void releaseCamera() {
        if (mCamera != null) {
            mCamera.setPreviewCallback(null);
            mCamera.stopPreview();
            mCamera.release();
            mCamera = null;
        }
    }

    private void setFlashMode(String mode) {
        if (mCamera == null) {
            return;
        }
        try {
            Camera.Parameters params = mCamera.getParameters();
            params.setFlashMode(mode);
            mCamera.setParameters(params);
        } catch (RuntimeException e) {
            AILog.e("CameraView", "flash not supported: " + e.getMessage());
        }
    }

    /** Gets each preview frame (NV21) with its size, the display orientation and mirroring. */
    public interface PreviewCallback {
        void onPreviewFrame(byte[] data, int width, int height, int orientation, boolean isMirrorForPre);
    }
}
