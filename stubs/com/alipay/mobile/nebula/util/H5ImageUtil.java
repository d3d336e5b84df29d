package com.alipay.mobile.nebula.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

/** Stand-in for the H5 container's image helpers: a bitmap from base64 text (a data-URL prefix is allowed). */
public class H5ImageUtil {
    public static Bitmap base64ToBitmap(String base64) {
        if (base64 == null) {
            return null;
        }
        int comma = base64.startsWith("data:") ? base64.indexOf(',') : -1;
        try {
            byte[] bytes = Base64.decode(base64.substring(comma + 1), Base64.DEFAULT);
            return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    /** Loads the image at the url off the main thread; the listener gets the bitmap (or null) on the main thread. */
    public static void loadImage(final String url, final String appId, final com.alipay.mobile.h5container.api.H5ImageListener listener) {
        if (url == null || url.isEmpty()) {
            listener.onImage(null);
            return;
        }
        H5Utils.runNotOnMain("IO", new Runnable() {
            @Override
            public void run() {
                com.alipay.mobile.nebulaappproxy.api.H5AppProxyUtil.getImageData(url, appId, new com.alipay.mobile.h5container.api.H5ImageByteListener() {
                    @Override
                    public void onImageByte(byte[] bytes) {
                        final Bitmap bitmap = bytes == null ? null : BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                        H5Utils.runOnMain(new Runnable() {
                            @Override
                            public void run() {
                                listener.onImage(bitmap);
                            }
                        });
                    }
                });
            }
        });
    }
}
