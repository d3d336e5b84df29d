// Stand-in for the IoT QR engine's details of one bar code: bar width, scale, rotation, binarizer and type.
package com.alipay.streammedia.qr;

public class OnedExtraItemInfo {
    public float onedBarPixels;
    public float onedDecodeScaleFactor;
    public int onedRotate;
    public int onedBinarizerIndex = -1;
    public int onedBarType;
}
