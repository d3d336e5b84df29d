package com.milavan.cv.barcode;

/**
 * A decoded barcode: its text and format name.
 */
public class BarcodeResult {
    private final String barcode;
    private final String format;

    public BarcodeResult(String barcode, String format) {
        this.barcode = barcode;
        this.format = format;
    }

    public String getBarcode() {
        return barcode;
    }

    public String getFormat() {
        return format;
    }
}
