/*
 * Decodes an image file through TestMaPictureEngineServiceImpl and records the decoded text,
 * success flag and elapsed time in a TestResult. The second argument is ignored.
 */
package com.milavan.wireless.sdk.scan.alipayscan.testcase;

import android.text.TextUtils;

import com.alipay.mobile.mascanengine.MaScanResult;
import com.milavan.wireless.sdk.scan.alipayscan.util.ScanLog;

public class MaDecoderTestPlugin implements ITestPlugin {

    @Override
    public TestResult test(String filePath, Object object) {
        TestResult result = new TestResult();
        result.decoderType = Const.Type.MA;
        long start = System.currentTimeMillis();
        // A new decoder is built on every call, so its construction is counted in timeCost.
        TestMaPictureEngineServiceImpl maDecoder = new TestMaPictureEngineServiceImpl();
        MaScanResult maScanResult = maDecoder.process(filePath);
        // Empty text counts as failure, just like a null result.
        if (maScanResult != null && !TextUtils.isEmpty(maScanResult.text)) {
            ScanLog.d("### ma decoder get result : " + maScanResult.text);
            result.data = maScanResult.text;
            result.success = true;
        }
        result.timeCost = System.currentTimeMillis() - start;
        return result;
    }
}
