package com.milavan.station.ocr.buried;

import com.milavan.station.ocr.util.UTHelper;

import java.util.HashMap;
import java.util.Map;

/**
 * Tracking of the OCR flow: event(name) or event(name, mailNo, key1, value1, key2, value2, ...).
 * The mail number goes in as "mailNo"; the events go out through UTHelper.
 */
public class OCRBuried {

    private static final OCRBuried INSTANCE = new OCRBuried();

    public static OCRBuried getInstance() {
        return INSTANCE;
    }

    public void event(String eventName) {
        UTHelper.commit(eventName, new HashMap<String, Object>());
    }

    public void event(String eventName, String mailNo, Object... params) {
        Map<String, Object> args = new HashMap<>();
        args.put("mailNo", mailNo);
        if (params != null) {
            for (int i = 0; i + 1 < params.length; i += 2) {
                args.put(String.valueOf(params[i]), params[i + 1]);
            }
        }
        UTHelper.commit(eventName, args);
    }
}
