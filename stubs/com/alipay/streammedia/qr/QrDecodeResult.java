// Stand-in for the IoT QR engine's answer for one frame: the codes found.
package com.alipay.streammedia.qr;

import java.util.ArrayList;
import java.util.List;

public class QrDecodeResult {
    private final List<TBarResult> qrResult = new ArrayList<>();
    private final List<DetectRectResult> detectRect = new ArrayList<>();

    public int qrMode;
    public int detectedStatus;
    public boolean isRecognized;
    public boolean isSensitivityFilter;
    public int sensitivityLevel;
    public long totalTime;
    public long xnnTime;
    public long qrDetectToDecodeCostTime;
    public long qrMotionToDetectCostTime;
    public int qrDetectToDecodeCostFrames;
    public int qrMotionToDetectCostFrames;
    public QrExtraInfo qrExtraInfo = new QrExtraInfo();
    public OnedExtraInfo onedExtraInfo = new OnedExtraInfo();

    public List<TBarResult> getQrResult() {
        return qrResult;
    }

    public boolean resultIsValid() {
        return !qrResult.isEmpty();
    }

    public List<DetectRectResult> getDetectRect() {
        return detectRect;
    }

    public boolean isRecognized() {
        return isRecognized;
    }

    public boolean isSensitivityFilter() {
        return isSensitivityFilter;
    }

    /** The code type name the app passes on for an engine sub type; the engine's own name, "" when it gave none. */
    public static String transType(String subType) {
        return subType == null ? "" : subType;
    }
}
