// Stand-in for the liveness SDK's camera manager (the camera is a device): opens the front camera
// through the platform camera API, previews into the given surface and hands frames on.
package com.alibaba.security.biometrics.face.auth.camera;

import android.content.Context;
import android.hardware.Camera;
import android.view.SurfaceHolder;

import com.alibaba.security.biometrics.build.CameraEventListener;
import com.alibaba.security.biometrics.util.LogUtil;

public class CameraMgr {
    public static final String KEY_EXPECTWIDTH = "KEY_EXPECTWIDTH";
    public static final String KEY_EXPECTHEIGHT = "KEY_EXPECTHEIGHT";
    private static CameraMgr sInstance;
    private Camera camera;
    private CameraEventListener listener;
    private Camera.PreviewCallback previewCallback;
    private int expectWidth;
    private int expectHeight;
    private int previewWidth;
    private int previewHeight;

    public static synchronized CameraMgr getInstance() {
        if (sInstance == null) {
            sInstance = new CameraMgr();
        }
        return sInstance;
    }

    public void setExpectWidth(int expectWidth) {
        this.expectWidth = expectWidth;
    }

    public void setExpectHeight(int expectHeight) {
        this.expectHeight = expectHeight;
    }

    public void setListener(CameraEventListener listener) {
        this.listener = listener;
    }

    public void setPreviewCallback(Camera.PreviewCallback callback) {
        previewCallback = callback;
        if (camera != null) {
            camera.setPreviewCallback(callback);
        }
    }

    public void openCamera(Context context) {
        if (camera != null) {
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
            camera = Camera.open(id);
            Camera.Parameters parameters = camera.getParameters();
            if (expectWidth > 0 && expectHeight > 0) {
                parameters.setPreviewSize(expectWidth, expectHeight);
                camera.setParameters(parameters);
            }
            Camera.Size size = camera.getParameters().getPreviewSize();
            if (size != null) {
                previewWidth = size.width;
                previewHeight = size.height;
            }
            if (listener != null) {
                listener.onCameraStarted();
            }
        } catch (Throwable e) {
            LogUtil.e(e);
            camera = null;
            if (listener != null) {
                listener.onError(1014);
            }
        }
    }

    public void startPreview(SurfaceHolder holder, float screenRate) {
        if (camera == null) {
            return;
        }
        try {
            camera.setPreviewDisplay(holder);
            camera.setPreviewCallback(previewCallback);
            camera.startPreview();
        } catch (Exception e) {
            LogUtil.e(e);
            if (listener != null) {
                listener.onError(1014);
            }
        }
    }

    public int getPreviewWidth() {
        return previewWidth;
    }

    public int getPreviewHeight() {
        return previewHeight;
    }

    public void stopCamera() {
        if (camera != null) {
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }
}
