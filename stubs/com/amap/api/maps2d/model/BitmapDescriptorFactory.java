package com.amap.api.maps2d.model;

import android.graphics.Bitmap;

/**
 * Stand-in for the 2D maps SDK's marker image factory.
 */
public class BitmapDescriptorFactory {

    public static BitmapDescriptor fromBitmap(Bitmap bitmap) {
        return new BitmapDescriptor(bitmap);
    }
}
