/*
 * Decodes frames with CNBarcodeEngine. onCreate loads the engine's default configuration, and
 * onDestroy deinitializes it. decode picks the most confident candidate from a valid result and
 * returns it only above the configured confidence threshold.
 */
package com.milavan.station.ocr.decode;

import android.content.Context;
import android.text.TextUtils;

import com.milavan.cnalgorithm.model.AlgoResult;
import com.milavan.cnalgorithm.model.CNAlgorithmResult;
import com.milavan.iot.cnbarcode.algorithm.CNBarcodeEngine;
import com.milavan.station.ocr.model.BarcodeResult;
import com.milavan.station.ocr.model.NV21Frame;

import java.util.List;

public class CNBarcodeDecode extends AbsDecode {

    public static final String TAG = "CNBarcodeDecode";

    public CNBarcodeDecode(Context context) {
        super(context);
    }

    @Override
    public void onCreate(Context context) {
        CNBarcodeEngine.getInstance().preInitDefaultConfig(context);
    }


    @Override
    public BarcodeResult decode(NV21Frame frame) {
        CNAlgorithmResult result = CNBarcodeEngine.getInstance().process(frame.data, frame.width, frame.height);
        // An invalid result returns null. So does a best confidence that is not strictly greater
        // than the threshold, e.g. 0.9 against the default 0.9.
        if (result.valid()) {
            List<AlgoResult> list = result.result();
            //取置信度最高的非空结果
            AlgoResult bestResult = list.get(0);
            // Starts from entry 0 and replaces it only with a candidate of strictly higher
            // confidence, so on a tie the earlier entry wins.
            for (int i = 1; i < list.size(); i++) {
                AlgoResult r = list.get(i);
                if (!TextUtils.isEmpty(r.text) && r.confidence > bestResult.confidence) {
                    bestResult = r;
                }
            }
            if (bestResult.confidence > config.getConfidenceThreshold()) {
                return BarcodeResult.create(bestResult.text, frame);
            }
        }
        return null;
    }

    @Override
    public void onDestroy() {
        CNBarcodeEngine.getInstance().deinit();
    }

}
