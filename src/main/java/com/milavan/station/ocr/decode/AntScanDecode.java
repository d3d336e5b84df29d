/*
 * Decodes NV21 frames with the ScanSDK engine. onCreate initializes the engine with OCR and
 * multi-code mode and reports success or failure through XOneEvent. config then pushes the
 * multi-code and OCR flags from DecodeConfig into the same engine instance. decode runs one frame
 * with the configured work mode and sensitivity level and marks one-dimensional results by their
 * rotation angle. It then returns the first decoded code, or on failure turns the engine's last
 * evaluation into a distance hint for the callback.
 */
package com.milavan.station.ocr.decode;

import android.content.Context;
import android.util.Log;

import com.alipay.iot.mapp.innerscansdk.ScanSDK;
import com.alipay.streammedia.qr.QRNativeEngineApi;
import com.alipay.streammedia.qr.QrDecodeResult;
import com.alipay.streammedia.qr.QrNativeException;
import com.alipay.streammedia.qr.TBarResult;
import com.milavan.station.ocr.model.BarcodeResult;
import com.milavan.station.ocr.model.NV21Frame;
import com.milavan.station.ocr.xone.XOneEvent;

import java.io.IOException;
import java.util.Collections;

import mtopsdk.common.util.TBSdkLog;

public class AntScanDecode extends AbsDecode {

    public AntScanDecode(Context context) {
        super(context);
    }

    @Override
    public void onCreate(Context context) {
        // Both caught exceptions are logged and reported with a false outcome instead of being
        // rethrown, so onCreate returns normally even when initialization fails.
        try {
            XOneEvent.i("SCAN_CHAIN", "scan_sdk_init");
            ScanSDK.Profile profile = ScanSDK.Profile.Profile_Milavan_720P;
            ScanSDK.OCRSetting ocrSetting = new ScanSDK.OCRSetting(90);
            ScanSDK.getInstance().initializeWithOCR(context, profile, ocrSetting);
            // Multi-code starts on here, but config later overrides it with
            // DecodeConfig.isMultiCodeOn.
            ScanSDK.getInstance().setMultiCodeOn(true);
            ScanSDK.getInstance().turnOnQrBenchmarkMode();
            Log.e("AntScanDecode", "ScanSDKVersion: " + ScanSDK.getInstance().getSDKVersion());
            XOneEvent.o("SCAN_CHAIN", "scan_sdk_init", "", "", true, Collections.emptyMap());
        } catch (QrNativeException e) {
            TBSdkLog.e("AntScanDecode", "蚂蚁sdk初始化异常QrNativeException==", e);
            XOneEvent.o("SCAN_CHAIN", "scan_sdk_init", "", "", false, Collections.emptyMap());
        } catch (IOException e) {
            TBSdkLog.e("AntScanDecode", "蚂蚁sdk初始化异常IOException==", e);
            XOneEvent.o("SCAN_CHAIN", "scan_sdk_init", "", "", false, Collections.emptyMap());
        }
    }

    @Override
    public void config(DecodeConfig config) {
        super.config(config);
        ScanSDK.getInstance().setMultiCodeOn(config.isMultiCodeOn());
        ScanSDK.getInstance().setOnedOCR(config.isOnedOCR());
    }

    /**
     * Sets isSensitivityFilter from the rotation of the first one-dimensional item. At NORMAL the
     * flag is set when the absolute rotation is below 30 or above 150. At LOW it is set below 60
     * or above 120, a wider range. For example, a rotation of -40 becomes 40, which is flagged at
     * LOW but not at NORMAL. Any other level, such as the default HIGH, and results without
     * one-dimensional items leave the flag false.
     */
    private void check(QrDecodeResult result, QRNativeEngineApi.SensitivityLevel level) {
        if (result == null) {
            return;
        }
        // Reset first so that only the rules below can set the flag for this result.
        result.isSensitivityFilter = false;
        if (result.onedExtraInfo.items.size() > 0) {
            // Only the first item is checked, and abs folds negative angles onto the positive
            // range before the comparisons.
            int rotate = Math.abs(result.onedExtraInfo.items.get(0).onedRotate);
            if (level == QRNativeEngineApi.SensitivityLevel.NORMAL) {
                if (rotate < 30 || rotate > 150) {
                    result.isSensitivityFilter = true;
                }
            } else if (level == QRNativeEngineApi.SensitivityLevel.LOW) {
                if (rotate < 60 || rotate > 120) {
                    result.isSensitivityFilter = true;
                }
            }
        }
    }

    @Override
    public BarcodeResult decode(NV21Frame frame) {
        // Both the work mode and the sensitivity level come from config, so config must have been
        // called.
        QrDecodeResult result = ScanSDK.getInstance().qrcodeDecodeV2(frame.data, frame.width, frame.height, config.getDecodeType(), config.getLevel());
        check(result, config.getLevel());
        // A frame counts as decoded only when the result is non-null and valid and has at least
        // one code. When several codes are found, only the first is returned, with its subtype
        // converted to a type name by QrDecodeResult.transType.
        if (result != null && result.resultIsValid() && result.getQrResult().size() > 0) {
            callHintCallback(IHintCallback.Hint_Good);
            String resultText = result.getQrResult().get(0).content;
            String transType = QrDecodeResult.transType(result.getQrResult().get(0).getSubType());
            return BarcodeResult.create(resultText, transType, frame);
        } else {
            // Any failure starts as unknown. The hint becomes too close or too far only when the
            // engine's last evaluation reports a partially completed read carrying that distance
            // hint.
            int hint = IHintCallback.Hint_Unknown;
            ScanSDK.EvaluationResult evaluateResult = ScanSDK.getInstance().getLastQrResultEvaluation();
            if (evaluateResult != null && evaluateResult.integrity == ScanSDK.Integrity.Result_Partial_Completed) {
                if (evaluateResult.hint == ScanSDK.DistanceHint.Hint_Too_Close) {
                    hint = IHintCallback.Hint_Too_Close;
                } else if (evaluateResult.hint == ScanSDK.DistanceHint.Hint_Too_Far) {
                    hint = IHintCallback.Hint_Too_Far;
                }
            }

            // Together with the Hint_Good call above, this notifies the callback once per decode
            // call, whether the frame succeeds or fails.
            callHintCallback(hint);
        }
        return null;
    }

    @Override
    public void onDestroy() {

    }

}
