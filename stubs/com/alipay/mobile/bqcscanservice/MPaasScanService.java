// Stand-in for the mPaaS scan service: camera preview on a texture view, scan region, focus area,
// torch and whether the recognition engine runs.
package com.alipay.mobile.bqcscanservice;

import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.TextureView;

import java.util.Map;

public interface MPaasScanService {
    void serviceInit(Bundle bundle);

    void serviceOut(Bundle bundle);

    CameraHandler getCameraHandler();

    Camera getCamera();

    void setDisplay(TextureView textureView);

    void setScanRegion(Rect rect);

    void setFocusArea(Rect rect);

    boolean isTorchOn();

    void setTorch(boolean on);

    void setEngineParameters(Map<String, Object> params);

    void setScanType(String type, BQCCameraParam.MaEngineType engineType);

    void setScanEnable(boolean enable);
}
