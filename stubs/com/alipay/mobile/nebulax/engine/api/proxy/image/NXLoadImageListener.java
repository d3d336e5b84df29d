package com.alipay.mobile.nebulax.engine.api.proxy.image;

import android.graphics.Bitmap;

/** Stand-in for the mini-app container's image load callback. */
public interface NXLoadImageListener {
    void onBitmapLoaded(Bitmap bitmap);

    void onBitmapFailed(Exception e);
}
