// Stand-in for the IoT QR engine's details of one QR code: its rotation, dot size and error-correction level.
package com.alipay.streammedia.qr;

public class QrExtraItemInfo {
    public float[] rotates = new float[3];
    public int dotsSize;
    public float pixelsPerDot;
    public int ecLevel;
}
