// Stand-in for the barcode scanner view library's BarcodeScannerView (not served). The camera is a
// device: this plain view opens android.hardware.Camera when there is one and asks it for preview
// frames, which reach onPreviewFrame of the subclass; with no camera it stays empty.
package me.dm7.barcodescanner.core;

import android.content.Context;
import android.hardware.Camera;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

public abstract class BarcodeScannerView extends FrameLayout implements Camera.PreviewCallback {
    private static final String TAG = "BarcodeScannerView";
    private Camera mCamera;
    private boolean mAutoFocus = true;
    private boolean mFlash;
    private IViewFinder mViewFinderView;

    public BarcodeScannerView(Context context) {
        this(context, null);
    }

    public BarcodeScannerView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    private void setupLayout() {
        if (mViewFinderView == null) {
            mViewFinderView = createViewFinderView(getContext());
            if (mViewFinderView instanceof View) {
                addView((View) mViewFinderView);
            }
        }
    }

    protected IViewFinder createViewFinderView(Context context) {
        return null;
    }

    public void startCamera() {
        setupLayout();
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

    public void stopCameraPreview() {
        if (mCamera != null) {
            try {
                mCamera.setOneShotPreviewCallback(null);
                mCamera.stopPreview();
            } catch (RuntimeException e) {
                Log.w(TAG, "stopPreview", e);
            }
        }
    }

    public void resumeCameraPreview() {
        if (mCamera != null) {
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
    }

    public void setFlash(boolean flag) {
        mFlash = flag;
        if (mCamera != null) {
            Camera.Parameters parameters = mCamera.getParameters();
            parameters.setFlashMode(flag ? Camera.Parameters.FLASH_MODE_TORCH : Camera.Parameters.FLASH_MODE_OFF);
            mCamera.setParameters(parameters);
        }
    }

    public void setAutoFocus(boolean state) {
        mAutoFocus = state;
        if (mCamera != null && state) {
            try {
                mCamera.autoFocus(null);
            } catch (RuntimeException e) {
                Log.w(TAG, "autoFocus", e);
            }
        }
    }
}
