package com.alipay.mobile.nebulacore.util.graphics;

import android.graphics.Bitmap;

import com.alibaba.ariver.kernel.common.RVProxy;
import com.alipay.mobile.h5container.api.H5ImageListener;
import com.alipay.mobile.nebulax.engine.api.proxy.image.NXImageLoadParams;
import com.alipay.mobile.nebulax.engine.api.proxy.image.NXImageLoader;
import com.alipay.mobile.nebulax.engine.api.proxy.image.NXLoadImageListener;

/** Stand-in for the H5 container's image helper of mini-apps: loads an app's image through the registered image loader. */
public class TinyAppImageUtils {
    public static void loadImage(String url, String appId, final H5ImageListener listener) {
        NXImageLoader loader = RVProxy.get(NXImageLoader.class);
        if (loader == null || listener == null) {
            return;
        }
        loader.loadImage(new NXImageLoadParams(url, appId, 0, 0, null), new NXLoadImageListener() {
            @Override
            public void onBitmapLoaded(Bitmap bitmap) {
                listener.onImage(bitmap);
            }

            @Override
            public void onBitmapFailed(Exception e) {
                listener.onImage(null);
            }
        });
    }
}
