package com.milavan.wireless.zbar.core;

import android.content.Context;
import android.graphics.Rect;
import android.hardware.Camera;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.FrameLayout;

/**
 * Camera preview base of the scanner view: opens the back camera, asks it for one preview frame
 * at a time (subclasses get them in onPreviewFrame), and works out the framing rectangle (the
 * centre part of the frame that is decoded when mShowFrame is set). With no camera it stays empty.
 */
public abstract class BarcodeScannerView extends FrameLayout implements Camera.PreviewCallback {
    private static final String TAG = "BarcodeScannerView";
    private static final float FRAME_RATIO = 0.6f;

    protected Camera mCamera;
    protected boolean mShowFrame = true;
    protected boolean mDebug;
    private boolean mFlash;
    private boolean mAutoFocus = true;

    public BarcodeScannerView(Context context) {
        super(context);
    }

    public BarcodeScannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void startCamera() {
        if (mCamera != null) {
            return;
        }
        try {
            mCamera = Camera.open();
        } catch (RuntimeException e) {
            Log.w(TAG, "no camera", e);
        }
        if (mCamera != null) {
            setFlash(mFlash);
            resumeCameraPreview();
        }
    }

    public void stopCamera() {
        if (mCamera != null) {
            stopCameraPreview();
            mCamera.release();
            mCamera = null;
        }
    }

    public void resumeCameraPreview() {
        if (mCamera == null) {
            return;
        }
        try {
            mCamera.setOneShotPreviewCallback(this);
            mCamera.startPreview();
            if (mAutoFocus) {
                mCamera.autoFocus(null);
            }
        } catch (RuntimeException e) {
            Log.w(TAG, "startPreview", e);
        }
    }

    public void stopCameraPreview() {
        if (mCamera == null) {
            return;
        }
        try {
            mCamera.setOneShotPreviewCallback(null);
            mCamera.stopPreview();
        } catch (RuntimeException e) {
            Log.w(TAG, "stopPreview", e);
        }
    }

    public void setFlash(boolean flash) {
        mFlash = flash;
        if (mCamera == null) {
            return;
        }
        try {
            Camera.Parameters parameters = mCamera.getParameters();
            parameters.setFlashMode(flash ? Camera.Parameters.FLASH_MODE_TORCH : Camera.Parameters.FLASH_MODE_OFF);
            mCamera.setParameters(parameters);
        } catch (RuntimeException e) {
            Log.w(TAG, "flash", e);
        }
    }

    public void setAutoFocus(boolean autoFocus) {
        mAutoFocus = autoFocus;
        if (mCamera != null && autoFocus) {
            try {
                mCamera.autoFocus(null);
            } catch (RuntimeException e) {
                Log.w(TAG, "autoFocus", e);
            }
        }
    }

    /** Whether only the framing rectangle of each frame is decoded. */
    public void setShowFrame(boolean showFrame) {
        mShowFrame = showFrame;
    }

    /** The centred square, 60% of the shorter side, in preview-frame coordinates. */
    public Rect getFramingRectInPreview(int previewWidth, int previewHeight) {
        int side = (int) (Math.min(previewWidth, previewHeight) * FRAME_RATIO);
        int left = (previewWidth - side) / 2;
        int top = (previewHeight - side) / 2;
        return new Rect(left, top, left + side, top + side);
    }
}
