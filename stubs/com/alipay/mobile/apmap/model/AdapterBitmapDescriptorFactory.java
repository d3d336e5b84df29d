package com.alipay.mobile.apmap.model;

import android.graphics.Bitmap;

import com.alipay.mobile.apmap.AdapterAMap;

/** Stand-in for the map adapter SDK's marker icon factory. */
public class AdapterBitmapDescriptorFactory {
    public static AdapterBitmapDescriptor fromBitmap(AdapterAMap map, Bitmap bitmap) {
        return new AdapterBitmapDescriptor(bitmap);
    }
}
