package com.alipay.android.phone.mobilecommon.multimedia.graphics.data;

/** Stands in for the multimedia image service's crop modes for a requested size. */
public enum CutScaleType {
    CENTER_CROP
}
