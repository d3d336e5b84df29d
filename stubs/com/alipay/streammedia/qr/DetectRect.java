// Stand-in for the IoT QR engine's rectangle of a frame region.
package com.alipay.streammedia.qr;

public class DetectRect {
    public int x;
    public int y;
    public int w;
    public int h;

    public DetectRect() {
    }

    public DetectRect(int x, int y, int w, int h) {
        this.x = x;
        this.y = y;
        this.w = w;
        this.h = h;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }
}
