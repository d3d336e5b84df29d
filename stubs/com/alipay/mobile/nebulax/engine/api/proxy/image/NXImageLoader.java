package com.alipay.mobile.nebulax.engine.api.proxy.image;

import android.graphics.Bitmap;

import com.alibaba.ariver.kernel.common.Proxiable;

import java.io.InputStream;

/** Stand-in for the mini-app container's image loader proxy, set by the host's image service. */
public interface NXImageLoader extends Proxiable {
    /** Starts a load; the loader's id of it, for cancel. */
    String loadImage(NXImageLoadParams params, NXLoadImageListener listener);

    void cancel(String loadTaskId);

    /** The cached bitmap of the key at the size, or null. */
    Bitmap getCacheBitmap(String cacheKey, int width, int height);

    void saveCacheBitmap(String cacheKey, Bitmap bitmap, int width, int height);

    /** The bitmap of an image in the host's own (ahp) format, or null. */
    Bitmap getAhpBitmap(InputStream inputStream, int width, int height);
}
