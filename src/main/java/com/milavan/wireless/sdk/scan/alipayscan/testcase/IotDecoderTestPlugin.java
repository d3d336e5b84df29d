/*
 * Decodes an image file with the IoT scan SDK in one-dimensional barcode mode and reports the
 * first decoded text with the elapsed time. The file is converted to NV21 before timing starts, so
 * conversion cost stays out of timeCost. The second argument is ignored.
 */
package com.milavan.wireless.sdk.scan.alipayscan.testcase;

import com.alipay.iot.mapp.innerscansdk.ScanSDK;
import com.alipay.mobile.mascanengine.MaScanResult;
import com.alipay.mobile.mascanengine.MultiMaScanResult;
import com.alipay.streammedia.qr.QRNativeEngineApi;
import com.alipay.streammedia.qr.QrDecodeResult;
import com.alipay.streammedia.qr.TBarResult;
import com.milavan.wireless.sdk.scan.alipayscan.util.ImageUtils;
import com.milavan.wireless.sdk.scan.alipayscan.util.ScanLog;

public class IotDecoderTestPlugin implements ITestPlugin {

    @Override
    public TestResult test(String filePath, Object object) {
        TestResult result = new TestResult();
        result.decoderType = Const.Type.IOT;
        ImageUtils.ImageData imageData = ImageUtils.fileToNv21(filePath, true);
        long start = System.currentTimeMillis();
        // Benchmark mode is switched on at every call, inside the timed span.
        ScanSDK.getInstance().turnOnQrBenchmarkMode();
        QrDecodeResult qrDecodeResult = ScanSDK.getInstance().qrcodeDecodeV2(imageData.data,
                imageData.w,
                imageData.h,
                QRNativeEngineApi.WorkMode.ONED,
                QRNativeEngineApi.SensitivityLevel.HIGH);
        // Only the first entry of the result list is used. A null, invalid or empty result leaves
        // success false and data null.
        if (qrDecodeResult != null && qrDecodeResult.resultIsValid() && qrDecodeResult.getQrResult().size() > 0) {
            final String text = qrDecodeResult.getQrResult().get(0).content;
            MultiMaScanResult mr = new MultiMaScanResult();
            mr.maScanResults = new MaScanResult[1];
            mr.maScanResults[0] = new MaScanResult();
            mr.maScanResults[0].text = text;
            mr.recognizedPerformance = ScanSDK.getInstance().getLastQrResultStat();
            ScanLog.d("### iot decoder get result : " + text);
            result.data = text;
            result.success = true;
        }
        // timeCost is filled in whether or not decoding succeeded.
        result.timeCost = System.currentTimeMillis() - start;
        return result;
    }
}
