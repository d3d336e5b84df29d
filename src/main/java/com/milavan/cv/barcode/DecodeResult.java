package com.milavan.cv.barcode;

/**
 * The outcome of decoding one frame: the barcode found (or null) and the zoom the camera should
 * apply, 1.0 meaning no change.
 */
public class DecodeResult {
    private final BarcodeResult barcodeResult;
    private final double zoomValue;

    public DecodeResult(BarcodeResult barcodeResult, double zoomValue) {
        this.barcodeResult = barcodeResult;
        this.zoomValue = zoomValue;
    }

    public BarcodeResult getBarcodeResult() {
        return barcodeResult;
    }

    public double getZoomValue() {
        return zoomValue;
    }
}
