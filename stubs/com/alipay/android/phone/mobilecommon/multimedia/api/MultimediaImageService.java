package com.alipay.android.phone.mobilecommon.multimedia.api;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

/**
 * Stands in for the multimedia image service of the host (image download, cache and display);
 * the host registers it. Only the members its callers use.
 */
public abstract class MultimediaImageService {
    /** Shows the image at url in the view, with the default drawable until it has loaded. */
    public abstract void loadImage(String url, ImageView imageView, Drawable defaultDrawable, String bizType);
}
