package com.alibaba.ariver.kernel.common.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

/** Stand-in for the mini-app kernel's image helpers: base64 data URLs ("data:image/png;base64,..."). */
public class ImageUtil {
    public static boolean isBase64Url(String url) {
        return url != null && url.startsWith("data:") && url.contains(";base64,");
    }

    /** The base64 text of a data URL (what follows the first comma), or the text itself. */
    public static String base64Deal(String url) {
        return url != null && url.startsWith("data:") ? url.substring(url.indexOf(',') + 1) : url;
    }

    public static InputStream base64ToInputStream(String url) {
        try {
            return new ByteArrayInputStream(Base64.decode(base64Deal(url), Base64.DEFAULT));
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    public static Bitmap base64ToBitmap(String url) {
        try {
            byte[] bytes = Base64.decode(base64Deal(url), Base64.DEFAULT);
            return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }
}
