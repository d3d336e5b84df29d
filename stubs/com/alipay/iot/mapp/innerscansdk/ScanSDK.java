// Stand-in for the IoT scan SDK's frame decoder; decoding of the NV21 frames is handed to ZXing.
// No distance hints are computed, so getLastQrResultEvaluation() stays null.
package com.alipay.iot.mapp.innerscansdk;

import android.content.Context;
import android.graphics.Rect;

import com.alipay.ma.decode.DecodeResult;
import com.alipay.ma.decode.DecodeType;
import com.alipay.ma.decode.MaDecode;
import com.alipay.streammedia.qr.QRNativeEngineApi;
import com.alipay.streammedia.qr.QrDecodeResult;
import com.alipay.streammedia.qr.TBarResult;
import com.google.zxing.PlanarYUVLuminanceSource;

public class ScanSDK {
    private static final ScanSDK INSTANCE = new ScanSDK();

    private Profile profile;
    private boolean onedOcr;
    private String lastStat;

    public enum Profile {
        Profile_Milavan_720P, Profile_Milavan_1080P
    }

    public enum Integrity {
        Result_Completed, Result_Partial_Completed, Result_None
    }

    public enum DistanceHint {
        Hint_Too_Close, Hint_Too_Far
    }

    public static class OCRSetting {
        public final int threshold;

        public OCRSetting(int threshold) {
            this.threshold = threshold;
        }
    }

    public static class EvaluationResult {
        public Integrity integrity;
        public DistanceHint hint;
        public Rect detectRect;
    }

    public static ScanSDK getInstance() {
        return INSTANCE;
    }

    public void initializeWithOCR(Context context, Profile profile, OCRSetting setting) {
        this.profile = profile;
    }

    public void setOnedOCR(boolean enable) {
        onedOcr = enable;
    }

    public void turnOnQrBenchmarkMode() {
    }

    public QrDecodeResult qrcodeDecodeV2(byte[] nv21, int width, int height,
                                         QRNativeEngineApi.WorkMode mode, QRNativeEngineApi.SensitivityLevel level) {
        if (nv21 == null || width <= 0 || height <= 0 || nv21.length < width * height) {
            return null;
        }
        int codeType;
        if (mode == QRNativeEngineApi.WorkMode.ONED) {
            codeType = DecodeType.ONECODE.getCodeType();
        } else if (mode == QRNativeEngineApi.WorkMode.QR) {
            codeType = DecodeType.ALLQRCODE.getCodeType();
        } else {
            codeType = DecodeType.ALL.getCodeType();
        }
        long start = System.currentTimeMillis();
        DecodeResult decoded = MaDecode.decode(
                new PlanarYUVLuminanceSource(nv21, width, height, 0, 0, width, height, false), codeType);
        lastStat = "decodeTime=" + (System.currentTimeMillis() - start);
        QrDecodeResult result = new QrDecodeResult();
        if (decoded != null) {
            TBarResult bar = new TBarResult();
            bar.content = decoded.strCode;
            result.getQrResult().add(bar);
        }
        return result;
    }

    public String getLastQrResultStat() {
        return lastStat;
    }

    public EvaluationResult getLastQrResultEvaluation() {
        return null;
    }
}
