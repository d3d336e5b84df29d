package com.milavan.sdk.camera;

import android.content.Context;
import android.hardware.Camera;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.WindowManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Camera preview for the face and uniform screens. The camera is a device: this view opens the
 * front camera (or the first one) when its surface exists, passes each preview frame (NV21) to
 * the preview callback and saves taken pictures as JPEG in the camera folder. Without a camera
 * it stays blank and a picture request reports failure.
 */
public class CameraPreview extends SurfaceView implements SurfaceHolder.Callback {
    private static final String TAG = "CameraPreview";

    public interface PreviewCallback {
        void onGetPreviewOptimalSize(int previewWidth, int previewHeight, int angle, int displayOrientation);

        void onPreviewFrame(byte[] nv21, int width, int height, int cameraDisplayOrientation);
    }

    public interface OnTakePictureListener {
        void onTakePicture(boolean success, String picPath);
    }

    private Camera mCamera;
    private boolean mFront;
    private int mDisplayOrientation;
    private PreviewCallback mPreviewCallback;

    public CameraPreview(Context context) {
        this(context, null);
    }

    public CameraPreview(Context context, AttributeSet attrs) {
        super(context, attrs);
        getHolder().addCallback(this);
    }

    public boolean isFrontCamera() {
        return mFront;
    }

    public void setPreviewCallback(PreviewCallback callback) {
        mPreviewCallback = callback;
        attachPreviewCallback();
    }

    private void attachPreviewCallback() {
        if (mCamera == null || mPreviewCallback == null) {
            return;
        }
        final Camera.Size size = mCamera.getParameters().getPreviewSize();
        mPreviewCallback.onGetPreviewOptimalSize(size.width, size.height, mDisplayOrientation, mDisplayOrientation);
        mCamera.setPreviewCallback(new Camera.PreviewCallback() {
            @Override
            public void onPreviewFrame(byte[] data, Camera camera) {
                if (mPreviewCallback != null) {
                    mPreviewCallback.onPreviewFrame(data, size.width, size.height, mDisplayOrientation);
                }
            }
        });
    }

    private void openCamera() {
        if (mCamera != null) {
            return;
        }
        try {
            int id = 0;
            Camera.CameraInfo info = new Camera.CameraInfo();
            for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
                Camera.getCameraInfo(i, info);
                if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                    id = i;
                    break;
                }
            }
            if (Camera.getNumberOfCameras() == 0) {
                return;
            }
            Camera.getCameraInfo(id, info);
            mFront = info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT;
            mCamera = Camera.open(id);
            mDisplayOrientation = displayOrientation(info);
            mCamera.setDisplayOrientation(mDisplayOrientation);
            mCamera.setPreviewDisplay(getHolder());
            attachPreviewCallback();
            mCamera.startPreview();
        } catch (IOException | RuntimeException e) {
            Log.w(TAG, "camera not available", e);
            destroy();
        }
    }

    private int displayOrientation(Camera.CameraInfo info) {
        WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        int rotation = wm == null ? Surface.ROTATION_0 : wm.getDefaultDisplay().getRotation();
        int degrees = rotation * 90;
        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            return (360 - (info.orientation + degrees) % 360) % 360;
        }
        return (info.orientation - degrees + 360) % 360;
    }

    /** Takes a picture and saves it; the listener gets whether it worked and the file path. */
    public void takePicture(final OnTakePictureListener listener) {
        if (mCamera == null) {
            listener.onTakePicture(false, null);
            return;
        }
        try {
            mCamera.takePicture(null, null, new Camera.PictureCallback() {
                @Override
                public void onPictureTaken(byte[] data, Camera camera) {
                    File file = new File(FileUtils.getCameraDir(getContext()), "IMG_" + System.currentTimeMillis() + ".jpg");
                    try (FileOutputStream out = new FileOutputStream(file)) {
                        out.write(data);
                        listener.onTakePicture(true, file.getPath());
                    } catch (IOException e) {
                        listener.onTakePicture(false, null);
                    }
                }
            });
        } catch (RuntimeException e) {
            listener.onTakePicture(false, null);
        }
    }

    /** Starts the preview again after a picture. */
    public void rePreview() {
        if (mCamera != null) {
            try {
                attachPreviewCallback();
                mCamera.startPreview();
            } catch (RuntimeException e) {
                Log.w(TAG, "startPreview", e);
            }
        }
    }

    public void destroy() {
        if (mCamera != null) {
            mCamera.setPreviewCallback(null);
            mCamera.stopPreview();
            mCamera.release();
            mCamera = null;
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        openCamera();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        destroy();
    }
}
