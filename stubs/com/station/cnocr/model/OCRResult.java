package com.station.cnocr.model;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the local waybill OCR SDK's result: status code and sub-code, message, the phone
 * numbers read, the raw text and the time it took.
 */
public class OCRResult {
    public int code;
    public int subCode;
    public String message;
    public List<String> mobiles = new ArrayList<>();
    public String ocrResult;
    public long costTime;

    public OCRResult(int code, String message) {
        this.code = code;
        this.message = message;
    }

    /** True for a successful reading (code 0) that found at least one number. */
    public boolean valid() {
        return code == 0 && mobiles != null && !mobiles.isEmpty();
    }
}
