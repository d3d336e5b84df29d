package com.milavan.cv;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the on-device OCR engine (a native vision SDK that is not in this tree): it
 * recognises no text, so a preview frame never yields a phone number.
 */
public class CNOcrEngine {
    private static StatisticTracker sTracker;

    public static void init(Context context, StatisticTracker tracker) {
        sTracker = tracker;
    }

    /** The phone number read from an NV21 frame, or null when none is recognised. */
    public static String detectPhoneNoWithNv21(byte[] nv21, int width, int height) {
        if (sTracker != null) {
            Map<String, String> props = new HashMap<>();
            props.put("size", width + "x" + height);
            sTracker.hit("cv_ocr", "detect_phone", props);
        }
        return null;
    }
}
