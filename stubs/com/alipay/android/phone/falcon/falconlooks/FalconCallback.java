package com.alipay.android.phone.falcon.falconlooks;

import android.graphics.Bitmap;

/** Stand-in for the falcon-looks effect SDK's callback: face-detection codes and processed photos. */
public interface FalconCallback {
    void onResult(int code);

    void onBitmapResult(Bitmap image);
}
