package com.alipay.mobile.antcamera;

import android.content.Context;
import android.graphics.ImageFormat;
import android.view.TextureView;

import com.alipay.mobile.antcamera.callbacks.ACCallbacks;
import com.alipay.mobile.antcamera.parameters.ACUserConfigure;
import com.alipay.mobile.antcamera.service.AntCameraInfo;

/**
 * Stand-in for the camera library's preview view (a camera device host). It keeps the requested
 * configuration and reports the camera prepared with the requested preview size in NV21; no
 * device is opened here, so no preview frames arrive.
 */
public class ACTextureView extends TextureView {
    private ACUserConfigure configure;
    private ACCallbacks.PreviewCallback frameListener;
    private boolean torch;

    public ACTextureView(Context context) {
        super(context);
    }

    public void setFrameListener(ACCallbacks.PreviewCallback listener) {
        frameListener = listener;
    }

    public void open(ACUserConfigure configure, ACCallbacks.PrepareCallback callback) {
        this.configure = configure;
        if (callback == null) {
            return;
        }
        if (configure == null) {
            callback.onError(-1, "no camera configuration");
            return;
        }
        AntCameraInfo info = new AntCameraInfo();
        info.width = configure.getPreviewWidth();
        info.height = configure.getPreviewHeight();
        info.format = ImageFormat.NV21;
        callback.onPrepared(AntCameraInfoWrapper.wrap(info));
    }

    public void switchCamera() {
        if (configure != null) {
            configure.setFacing(configure.getFacing() == ACUserConfigure.CameraFace.Back
                    ? ACUserConfigure.CameraFace.Front : ACUserConfigure.CameraFace.Back);
        }
    }

    public void setTorch(boolean on) {
        torch = on;
    }

    public ACUserConfigure.CameraFace getCameraFacing() {
        return configure == null ? ACUserConfigure.CameraFace.Back : configure.getFacing();
    }

    public void stop() {
        configure = null;
    }
}
