// Stand-in for the IoT QR engine's answer of where in the frame a code was detected.
package com.alipay.streammedia.qr;

public class DetectRectResult {
    public DetectRect rect = new DetectRect();
}
