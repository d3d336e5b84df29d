/*
 * Scan states, including paused, each with a fixed integer code from 0 to 2.
 */
package com.milavan.station.ocr.model;

public enum ScanState {
    PAUSED(0),
    SCAN_BARCODE(1),
    SCAN_MOBILE(2);

    private int code;

    ScanState(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
