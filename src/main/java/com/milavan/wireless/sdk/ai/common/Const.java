package com.milavan.wireless.sdk.ai.common;

/**
 * Constants of the AI kit.
 */
public class Const {

    /** Tracking event names. */
    public static class Track {
        public static final String OCR_IDCARD = "ocr_idcard";
        public static final String OCR_IDCARD_SUCCESS = "ocr_idcard_success";
    }
}
