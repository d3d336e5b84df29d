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

    /**
     * Loads the image at the URL (a data URI, a local file or http/https) off the main thread and
     * hands the bitmap, or null when it cannot be read, to the listener on the main thread.
     */
    public static void loadImage(final String url, String bizId, final com.alipay.mobile.h5container.api.H5ImageListener listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = null;
                try {
                    if (url != null && url.startsWith("data:") && url.contains(",")) {
                        bitmap = base64ToBitmap(url.substring(url.indexOf(',') + 1));
                    } else if (url != null && (url.startsWith("http://") || url.startsWith("https://"))) {
                        java.io.InputStream in = new java.net.URL(url).openStream();
                        try {
                            bitmap = BitmapFactory.decodeStream(in);
                        } finally {
                            in.close();
                        }
                    } else if (url != null) {
                        bitmap = BitmapFactory.decodeFile(url.startsWith("file://") ? url.substring(7) : url);
                    }
                } catch (Exception e) {
                    bitmap = null;
                }
                final Bitmap result = bitmap;
                new android.os.Handler(android.os.Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) {
                            listener.onImage(result);
                        }
                    }
                });
            }
        }, "H5ImageUtil").start();
    }
}
