// Stand-in for the mPaaS scan service's camera and engine callback (the native scan SDK is not here).
package com.alipay.mobile.bqcscanservice;

import android.hardware.Camera;

public interface BQCScanCallback {
    void onParametersSetted(long code);

    void onSurfaceAvaliable();

    void onCameraReady();

    void onPreviewFrameShow();

    void onPreviewFrame(byte[] data, Camera camera);

    void onSurfaceUpdated();

    void onCameraOpened();

    void onCameraClose();

    void onCameraAutoFocus(boolean success);

    void onCameraManualFocusResult(boolean success);

    void onCameraParametersSetFailed();

    void onCameraFrameRecognized(boolean foundQrcode, long analysisDuration);

    void onStartingPreview();

    void onPreOpenCamera();

    void onOuterEnvDetected(boolean changed);

    void onError(BQCScanError error);

    void onSetEnable();

    void onEngineLoadSuccess();
}
