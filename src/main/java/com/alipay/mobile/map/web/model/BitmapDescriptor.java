package com.alipay.mobile.map.web.model;

import android.graphics.Bitmap;

/**
 * An image put on the map (marker icon, ground overlay).
 */
public class BitmapDescriptor {
    private final Bitmap mBitmap;

    public BitmapDescriptor(Bitmap bitmap) {
        mBitmap = bitmap;
    }

    public Bitmap getBitmap() {
        return mBitmap;
    }
}
