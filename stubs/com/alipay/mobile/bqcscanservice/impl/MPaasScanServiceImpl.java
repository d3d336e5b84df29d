// Stand-in for the mPaaS scan service on the device camera (android.hardware.Camera). It opens the
// camera, shows the preview on the given texture view and hands each preview frame to the
// callback; code recognition is left to the caller's decoders.
package com.alipay.mobile.bqcscanservice.impl;

import android.content.Context;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.TextureView;

import com.alipay.mobile.bqcscanservice.BQCCameraParam;
import com.alipay.mobile.bqcscanservice.BQCScanCallback;
import com.alipay.mobile.bqcscanservice.BQCScanError;
import com.alipay.mobile.bqcscanservice.CameraHandler;
import com.alipay.mobile.bqcscanservice.MPaasScanService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MPaasScanServiceImpl implements MPaasScanService {
    private Camera camera;
    private BQCScanCallback callback;
    private TextureView textureView;
    private Rect scanRegion;
    private boolean torchOn;
    private boolean scanEnable;
    private String scanType;
    private BQCCameraParam.MaEngineType engineType;
    private final Map<String, Object> engineParams = new HashMap<>();
    private long openCode;

    private final CameraHandler cameraHandler = new CameraHandler() {
        @Override
        public void init(Context context, BQCScanCallback cb) {
            callback = cb;
        }

        @Override
        public void configAndOpenCamera(Map<String, Object> configs) {
            if (callback != null) {
                callback.onPreOpenCamera();
            }
            try {
                if (camera == null) {
                    camera = Camera.open();
                }
            } catch (RuntimeException e) {
                camera = null;
            }
            if (callback == null) {
                return;
            }
            if (camera == null) {
                callback.onError(new BQCScanError("camera_open", "no camera could be opened"));
                return;
            }
            callback.onCameraOpened();
            callback.onParametersSetted(++openCode);
        }

        @Override
        public void onSurfaceViewAvailable() {
            if (camera == null || textureView == null || textureView.getSurfaceTexture() == null) {
                return;
            }
            try {
                camera.setPreviewTexture(textureView.getSurfaceTexture());
                camera.setPreviewCallback(new Camera.PreviewCallback() {
                    @Override
                    public void onPreviewFrame(byte[] data, Camera cam) {
                        if (callback != null) {
                            callback.onPreviewFrame(data, cam);
                        }
                    }
                });
                if (callback != null) {
                    callback.onStartingPreview();
                }
                camera.startPreview();
                if (callback != null) {
                    callback.onCameraReady();
                    callback.onPreviewFrameShow();
                }
            } catch (Exception e) {
                if (callback != null) {
                    callback.onError(new BQCScanError("preview", String.valueOf(e.getMessage())));
                }
            }
        }

        @Override
        public void closeCamera() {
            if (camera != null) {
                camera.setPreviewCallback(null);
                camera.stopPreview();
                camera.release();
                camera = null;
                torchOn = false;
                if (callback != null) {
                    callback.onCameraClose();
                }
            }
        }

        @Override
        public void release(long code) {
            if (code == openCode) {
                closeCamera();
            }
        }

        @Override
        public void destroy() {
            closeCamera();
            callback = null;
        }
    };

    @Override
    public void serviceInit(Bundle bundle) {
    }

    @Override
    public void serviceOut(Bundle bundle) {
        cameraHandler.closeCamera();
        textureView = null;
    }

    @Override
    public CameraHandler getCameraHandler() {
        return cameraHandler;
    }

    @Override
    public Camera getCamera() {
        return camera;
    }

    @Override
    public void setDisplay(TextureView view) {
        textureView = view;
    }

    @Override
    public void setScanRegion(Rect rect) {
        scanRegion = rect;
    }

    @Override
    public void setFocusArea(Rect rect) {
        if (camera == null || rect == null) {
            return;
        }
        try {
            Camera.Parameters params = camera.getParameters();
            if (params.getMaxNumFocusAreas() > 0) {
                List<Camera.Area> areas = new ArrayList<>();
                areas.add(new Camera.Area(rect, 1000));
                params.setFocusAreas(areas);
                camera.setParameters(params);
            }
        } catch (RuntimeException e) {
            if (callback != null) {
                callback.onCameraParametersSetFailed();
            }
        }
    }

    @Override
    public boolean isTorchOn() {
        return torchOn;
    }

    @Override
    public void setTorch(boolean on) {
        if (camera == null) {
            return;
        }
        try {
            Camera.Parameters params = camera.getParameters();
            params.setFlashMode(on ? Camera.Parameters.FLASH_MODE_TORCH : Camera.Parameters.FLASH_MODE_OFF);
            camera.setParameters(params);
            torchOn = on;
        } catch (RuntimeException e) {
            if (callback != null) {
                callback.onCameraParametersSetFailed();
            }
        }
    }

    @Override
    public void setEngineParameters(Map<String, Object> params) {
        if (params != null) {
            engineParams.putAll(params);
        }
    }

    @Override
    public void setScanType(String type, BQCCameraParam.MaEngineType maEngineType) {
        scanType = type;
        engineType = maEngineType;
    }

    @Override
    public void setScanEnable(boolean enable) {
        scanEnable = enable;
        if (callback != null) {
            callback.onSetEnable();
        }
    }
}
