// Stand-in for the Dravelin liveness detector (its native face library is a host that is not in
// this build): it takes each camera frame and reports it to the listener as a frame in which no
// face was found, so the liveness code runs its countdown, tips and timeout but no check passes.
package com.dravelin.FaceSDK;

import android.content.Context;

import com.alibaba.security.biometrics.liveness.face.DetectConfig;
import com.alibaba.security.biometrics.liveness.face.DetectInfo;
import com.alibaba.security.biometrics.liveness.face.FaceFrame;
import com.alibaba.security.biometrics.liveness.face.LivenessDetector;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DravelinLivenessDetector implements LivenessDetector {
    private final DetectConfig config;
    private DetectListener listener;
    private DetectType detectType = DetectType.NONE;
    private boolean initialized;

    public DravelinLivenessDetector(DetectConfig config) {
        this.config = config;
    }

    @Override
    public void setDetectListener(DetectListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean init(Context context, Map<String, String> params) {
        initialized = context != null;
        return initialized;
    }

    @Override
    public boolean doDetect(byte[] data, int width, int height, int angle) {
        if (!initialized || data == null || listener == null) {
            return false;
        }
        listener.onFrameDetected(System.currentTimeMillis(), new FaceFrame(data, width, height, 0, new DetectInfo()));
        return true;
    }

    @Override
    public List<FaceFrame> getValidFrame() {
        return new ArrayList<>();
    }

    @Override
    public void changeDetectType(DetectType type) {
        detectType = type;
    }

    @Override
    public void reset() {
        detectType = DetectType.NONE;
    }

    @Override
    public void release() {
        initialized = false;
        listener = null;
    }
}
