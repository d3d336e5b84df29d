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

    /** Shows the image at path in the view, with no business type. */
    public void loadImage(String path, ImageView imageView, Drawable defaultDrawable) {
        loadImage(path, imageView, defaultDrawable, null);
    }

    /** Loads the image the request names and hands it to the request's displayer. */
    public abstract void loadImage(
            com.alipay.android.phone.mobilecommon.multimedia.graphics.data.APImageLoadRequest request, String bizType);

    /**
     * Loads the gif the request names. The host's gif engine is not in this build, so it loads as
     * a still image through loadImage.
     */
    public void loadGifImage(
            com.alipay.android.phone.mobilecommon.multimedia.graphics.data.APGifLoadRequest request, String bizType) {
        loadImage(request, bizType);
    }

    /** Uploads the image bytes to the file server; the callback hears the outcome. */
    public abstract void uploadImage(byte[] data,
            com.alipay.android.phone.mobilecommon.multimedia.graphics.APImageUploadCallback callback, String bizType);

    /** Loads the image at url with the options' size and displayer; the callback hears the download. */
    public void loadImage(String url, ImageView imageView,
            com.alipay.android.phone.mobilecommon.multimedia.graphics.load.DisplayImageOptions options,
            com.alipay.android.phone.mobilecommon.multimedia.graphics.APImageDownLoadCallback callback, String bizType) {
        com.alipay.android.phone.mobilecommon.multimedia.graphics.data.APImageLoadRequest request =
                new com.alipay.android.phone.mobilecommon.multimedia.graphics.data.APImageLoadRequest();
        request.path = url;
        request.imageView = imageView;
        request.width = options.width;
        request.height = options.height;
        request.displayer = options.displayer;
        request.callback = callback;
        loadImage(request, bizType);
    }
}
