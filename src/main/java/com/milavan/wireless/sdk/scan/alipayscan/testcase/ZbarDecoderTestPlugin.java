/*
 * Decodes an image file with a ZBar ImageScanner supplied by the caller and reports the first
 * non-empty symbol text with the elapsed time. The file is converted with false passed to
 * fileToNv21, where the IoT plugin passes true. The buffer is wrapped as a Y800 image and scanned.
 * Conversion happens before the clock starts, but image wrapping and scanning are timed.
 */
package com.milavan.wireless.sdk.scan.alipayscan.testcase;

import android.text.TextUtils;

import com.alipay.mobile.mascanengine.MaScanResult;
import com.alipay.mobile.mascanengine.MultiMaScanResult;
import com.milavan.wireless.sdk.scan.alipayscan.util.ImageUtils;
import com.milavan.wireless.sdk.scan.alipayscan.util.ScanLog;

import net.sourceforge.zbar.Image;
import net.sourceforge.zbar.ImageScanner;
import net.sourceforge.zbar.Symbol;
import net.sourceforge.zbar.SymbolSet;

public class ZbarDecoderTestPlugin implements ITestPlugin {

    @Override
    public TestResult test(String filePath, Object object) {
        TestResult result = new TestResult();
        result.decoderType = Const.Type.ZBAR;
        ImageUtils.ImageData imageData = ImageUtils.fileToNv21(filePath, false);
        long start = System.currentTimeMillis();
        // The second argument must be an ImageScanner, or this cast throws ClassCastException.
        ImageScanner mImageScanner = (ImageScanner) object;
        Image barcode = null;
        byte[] data = imageData.data;
        if (data != null) {
            // Y800 is ZBar's 8-bit grey format, so the luminance plane at the start of the NV21
            // buffer serves as the w by h image.
            barcode = new Image(imageData.w, imageData.h, "Y800");
            barcode.setData(data);
        }
        // If data was null, barcode stays null and scanning is skipped.
        int zbarResult = barcode == null ? 0 : mImageScanner.scanImage(barcode);
        // A non-zero scan count means at least one symbol was found. The loop keeps the first
        // symbol with non-empty text and stops there. If every symbol is empty, success stays
        // false.
        if (zbarResult != 0) {
            SymbolSet syms = mImageScanner.getResults();
            for (Symbol sym : syms) {
                String text = sym.getData();
                if (!TextUtils.isEmpty(text)) {
                    MultiMaScanResult mr = new MultiMaScanResult();
                    mr.maScanResults = new MaScanResult[1];
                    mr.maScanResults[0] = new MaScanResult();
                    mr.maScanResults[0].text = text;
                    ScanLog.d("### zbar decoder get result : " + text);
                    result.data = text;
                    result.success = true;
                    break;
                }
            }
        }
        result.timeCost = System.currentTimeMillis() - start;
        return result;
    }
}
