/*
 * Holds a decoded barcode string, an optional barcode type and the frame it was read from; the
 * frame is transient, so it is null after Java deserialization.
 */
package com.milavan.station.ocr.model;

import java.io.Serializable;

public class BarcodeResult implements Serializable {
    private String barcode;
    private String barcodeType; // barcode type
    private transient NV21Frame frame;


    /**
     * Leaves barcode, type and frame all null.
     */
    public BarcodeResult() {
    }

    public BarcodeResult(String result) {
        barcode = result;
    }

    public BarcodeResult(String result, NV21Frame frame) {
        barcode = result;
        this.frame = frame;
    }

    public BarcodeResult(String result, String barcodeType, NV21Frame frame) {
        barcode = result;
        this.barcodeType = barcodeType;
        this.frame = frame;
    }

    public String getBarcode() {
        return barcode;
    }

    public String getBarcodeType() {
        return barcodeType;
    }

    public NV21Frame getFrame() {
        return frame;
    }

    /**
     * Both create variants only call the matching constructor; a type that is not passed stays
     * null.
     */
    public static BarcodeResult create(String result, NV21Frame frame) {
        return new BarcodeResult(result, frame);
    }

    public static BarcodeResult create(String result, String barcodeType, NV21Frame frame) {
        return new BarcodeResult(result, barcodeType, frame);
    }
}
