package com.alipay.mobile.apmap.model;

import android.graphics.Bitmap;

/** Stand-in for the map adapter SDK's marker icon: the bitmap it shows. */
public class AdapterBitmapDescriptor {
    final Bitmap bitmap;

    AdapterBitmapDescriptor(Bitmap bitmap) {
        this.bitmap = bitmap;
    }
}
