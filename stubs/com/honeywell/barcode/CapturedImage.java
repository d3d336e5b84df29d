// Stand-in for the barcode decoder SDK's (com.honeywell) camera frame: grey (Y) samples with their
// size and row stride.
package com.honeywell.barcode;

public class CapturedImage {

    public byte[] rawData;
    public int width;
    public int height;
    public int lineDelta;
}
