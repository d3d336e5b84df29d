/*
 * Decodes frames through BarcodeScanner.getInstance() and wraps the returned text and type pair in
 * a BarcodeResult; no setup or teardown is needed.
 */
package com.milavan.station.ocr.decode;

import android.content.Context;
import android.util.Pair;

import com.milavan.station.ocr.model.BarcodeResult;
import com.milavan.station.ocr.model.NV21Frame;
import com.milavan.station.ocr.util.BarcodeScanner;

public class ZBarDecode extends AbsDecode {

    public ZBarDecode(Context context) {
        super(context);
    }

    @Override
    public void onCreate(Context context) {

    }

    @Override
    public BarcodeResult decode(NV21Frame frame) {
        // The pair's first element is passed as the text and the second as the type. This decoder
        // never calls the hint callback.
        Pair<String, String> result = BarcodeScanner.getInstance().scanFrameWithType(frame.data
                , frame.width, frame.height);
        return BarcodeResult.create(result.first, result.second, frame);
    }

    @Override
    public void onDestroy() {

    }

}
