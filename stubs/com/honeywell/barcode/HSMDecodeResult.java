// Stand-in for the barcode decoder SDK's (com.honeywell) decode result, filled from what the
// native decoder returned.
package com.honeywell.barcode;

public class HSMDecodeResult {

    private final byte[] data;
    private final int length;
    private final String symbology;
    private final Double decodeTime;
    private final BarcodeBounds bounds;
    private final long[] symbologyIds;

    public HSMDecodeResult(byte[] data, int length, String symbology, Double decodeTime,
                           BarcodeBounds bounds, long[] symbologyIds) {
        this.data = data;
        this.length = length;
        this.symbology = symbology;
        this.decodeTime = decodeTime;
        this.bounds = bounds;
        this.symbologyIds = symbologyIds;
    }

    public byte[] getByteData() {
        return data;
    }

    public String getBarcodeData() {
        return data == null ? null : new String(data, 0, Math.min(length, data.length));
    }

    public String getSymbology() {
        return symbology;
    }

    public Double getDecodeTime() {
        return decodeTime;
    }

    public BarcodeBounds getBarcodeBounds() {
        return bounds;
    }
}
