package com.alipay.android.phone.scancode.export;

/** Stand-in for the host's scan service: the text of the code found in a bitmap; the host registers it. Only the members its callers use. */
public interface ScanService {
    String syncScanBitmapFromBitmap(android.graphics.Bitmap bitmap);
}
