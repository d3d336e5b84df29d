package com.amap.api.maps2d.model;

import android.graphics.Bitmap;

/**
 * Stand-in for the 2D maps SDK's marker image.
 */
public class BitmapDescriptor {
    private final Bitmap bitmap;

    BitmapDescriptor(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }
}
