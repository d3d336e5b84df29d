package com.alibaba.security.biometrics.face.auth;

import android.app.Activity;
import android.content.Context;
import android.hardware.Camera;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;

import com.alibaba.security.biometrics.AuthContext;
import com.alibaba.security.biometrics.auth.params.FaceParamsHelper;
import com.alibaba.security.biometrics.face.auth.model.FaceLivenessService;
import com.alibaba.security.biometrics.face.auth.result.LivenessResult;
import com.alibaba.security.biometrics.face.auth.service.media.MediaService;
import com.alibaba.security.biometrics.face.auth.view.CameraSurfaceView;
import com.alibaba.security.biometrics.face.auth.view.FaceLivenessLayout;
import com.alibaba.security.biometrics.liveness.face.FaceFrame;
import com.alibaba.security.biometrics.liveness.face.LivenessDetector.DetectType;
import com.alibaba.security.biometrics.util.LogUtil;

/**
 * 活体检测页面：检测参数来自intent的extras，结果留在FaceContext中
 */
public class FaceLivenessActivity extends Activity implements IFaceAuthContext,
        FaceLivenessLayout.LayoutListener, CameraSurfaceView.SurfaceViewListener, SensorEventListener {

    protected FaceParamsHelper config;
    protected AuthContext authContext;
    protected FaceLivenessLayout layout;
    protected FaceLivenessService livenessService;
    private SensorManager sensorManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        config = new FaceParamsHelper();
        if (getIntent().getExtras() != null) {
            config.getParams().putAll(getIntent().getExtras());
        }
        authContext = new AuthContext(getApplicationContext(), getIntent().getExtras());
        layout = new FaceLivenessLayout(this);
        setContentView(layout);
        layout.initWidgets(this);
        layout.setListener(this);
        layout.setCameraSurfaceViewListener(this);
        try {
            livenessService = new FaceLivenessService(this, this);
        } catch (RuntimeException e) {
            LogUtil.e(e);
            layout.showTip(FaceDetect.ERROR_DETECT_INIT_FAIL, this);
            return;
        }
        livenessService.setListener(livenessListener);
        livenessService.setMediaService(new MediaService(this));
        livenessService.init();
        sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
    }

    public FaceParamsHelper getConfig() {
        return config;
    }

    @Override
    public FaceParamsHelper getFaceParams() {
        return config;
    }

    @Override
    public AuthContext getAuthContext() {
        return authContext;
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (livenessService == null) {
            return;
        }
        if (sensorManager != null) {
            Sensor sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
            if (sensor != null) {
                sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_NORMAL);
            }
        }
        layout.startCamera(true);
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (sensorManager != null) {
            sensorManager.unregisterListener(this);
        }
        if (livenessService != null) {
            livenessService.stopDetect();
        }
        layout.stopCamera();
    }

    @Override
    protected void onDestroy() {
        if (livenessService != null) {
            livenessService.destroy();
        }
        layout.onDestroy();
        super.onDestroy();
    }

    // 页面事件

    @Override
    public void onStartDetect() {
        livenessService.startFaceDetect();
    }

    @Override
    public void onScaleEnd() {
        livenessService.startDetect();
    }

    @Override
    public void onCameraStateChanged(boolean isIntent) {
    }

    @Override
    public void onFitSizeChanged(int previewWidth, int previewHeight) {
    }

    // 检测事件（Activity自己有onStart，故用成员对象）
    private final FaceLivenessService.FaceLivenessListener livenessListener = new FaceLivenessService.FaceLivenessListener() {
        @Override
        public void onStart() {
            layout.startMaskAnimation();
        }

        @Override
        public void onActionStart(DetectType action, int curIndex, int actionCount) {
            layout.hideTip();
            layout.showDetectAction(action, curIndex, actionCount);
        }

        @Override
        public void onActionStop(DetectType action, int curIndex, int actionCount) {
            if (actionCount > 0) {
                layout.setMaskProgress(curIndex * 100 / actionCount);
            }
        }

        @Override
        public void onDetectCompleted(LivenessResult livenessResult) {
            layout.showMaskFull();
            setResult(RESULT_OK);
            finish();
        }

        @Override
        public void onDetect(FaceFrame faceFrame) {
        }

        @Override
        public void onDetectError(int errcode) {
            layout.showTip(errcode, FaceLivenessActivity.this);
        }

        @Override
        public void onTip(int errCode) {
            layout.showTip(errCode, FaceLivenessActivity.this);
        }

        @Override
        public void onDetectPaused(DetectType code, int curIndex, int actionCount) {
            layout.pauseMask();
        }

        @Override
        public void onTime(int lefttime) {
        }

        @Override
        public void onQualityImageReady() {
        }
    };

    // 相机事件

    @Override
    public void onPreviewFrame2(byte[] data, Camera camera) {
        livenessService.onPreviewFrame(data, camera);
    }

    @Override
    public void onSurfaceCreated() {
        livenessService.surfaceCreated();
    }

    @Override
    public void onCameraStarted() {
        livenessService.onStartPreviewed();
        livenessService.startFaceDetect();
    }

    @Override
    public void onPreviewSizeChanged(int width, int height) {
        livenessService.surfaceChanged(width, height);
    }

    @Override
    public void onSurfaceDestroyed() {
        livenessService.surfaceDestroyed();
    }

    @Override
    public void onError(int code) {
        livenessService.onSurfaceError(code);
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        livenessService.onSensorChanged(event);
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
