package com.alipay.android.phone.mobilecommon.multimedia.api;

import android.graphics.Bitmap;

/**
 * Stands in for the multimedia image-processing service of the host (its filters run in a native
 * library); the host registers it. Only the members its callers use.
 */
public abstract class MultimediaImageProcessor {
    /** The picture with an oil-paint filter applied. */
    public abstract Bitmap pictureOilFilter(Bitmap bitmap);
}
