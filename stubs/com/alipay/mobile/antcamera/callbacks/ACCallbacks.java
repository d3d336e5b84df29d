package com.alipay.mobile.antcamera.callbacks;

import com.alipay.mobile.antcamera.AntCameraInfoWrapper;

/**
 * Stand-in for the camera library's callback interfaces: camera prepared or failed, preview
 * frames, focus results.
 */
public final class ACCallbacks {
    private ACCallbacks() {
    }

    public interface PrepareCallback {
        void onPrepared(AntCameraInfoWrapper info);

        void onError(int errCode, String errMsg);
    }

    public interface PreviewCallback {
        void onPreviewFrame(byte[] data, AntCameraInfoWrapper info);
    }

    public interface FocusCallback {
        void onFocused(boolean isFocused, AntCameraInfoWrapper info);
    }
}
