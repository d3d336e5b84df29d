// Stand-in for the barcode decoder SDK's (com.honeywell) preview size.
package com.honeywell.barcode;

public class Size {

    public final int width;
    public final int height;

    public Size(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
