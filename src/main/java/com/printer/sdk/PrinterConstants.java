package com.printer.sdk;

/**
 * Option values of the label commands built by PrinterContext.
 */
public class PrinterConstants {

    /** Text heights in dots. */
    public enum LableFontSize {
        Size_16, Size_24, Size_32, Size_48, Size_64, Size_72, Size_96
    }

    /** Paper widths; pageSetup turns them into 384, 576 and 724 dots. */
    public enum LablePaperType {
        Size_58mm, Size_80mm, Size_100mm
    }

    /** Alignment inside an area. */
    public enum PAlign {
        START, CENTER, END
    }

    public enum PBarcodeType {
        CODE128, CODE39, CODE93, CODABAR, JAN8_EAN8, JAN3_EAN13, UPC_A, UPC_E
    }

    /** Clockwise rotation. */
    public enum PRotate {
        Rotate_0, Rotate_90, Rotate_180, Rotate_270
    }
}
