package com.station.cnocr.algorithm;

import android.content.Context;

import com.station.cnocr.model.OCRResult;

/**
 * Stand-in for the native local waybill OCR engine. The engine and its model are not here: it
 * initialises, but every picture gets an error result (code -1), so callers take their
 * cloud-recognition path.
 */
public class CNOCREngine {
    private static final CNOCREngine INSTANCE = new CNOCREngine();
    private boolean init;

    public static CNOCREngine getInstance() {
        return INSTANCE;
    }

    public boolean isInit() {
        return init;
    }

    public void preInitDefaultConfig(Context context, boolean abnormal, boolean supportFocus, float focusThreshold) {
        init = true;
    }

    public OCRResult process(byte[] image, int length) {
        long start = System.currentTimeMillis();
        OCRResult result = new OCRResult(-1, "local OCR engine not available");
        result.costTime = System.currentTimeMillis() - start;
        return result;
    }

    public String ocrVersion() {
        return "";
    }

    public void deinit() {
        init = false;
    }
}
