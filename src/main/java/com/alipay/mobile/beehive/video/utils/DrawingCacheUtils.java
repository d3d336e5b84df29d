package com.alipay.mobile.beehive.video.utils;

import android.graphics.Bitmap;
import android.view.View;

/**
 * Snapshots of a view through its drawing cache, for screenshots of the player.
 */
public class DrawingCacheUtils {
    public static void clearCache(View view) {
        view.destroyDrawingCache();
        view.setDrawingCacheEnabled(false);
    }

    /** Builds the cache with the given background colour under the view's content. */
    public static void buildCache(View view, int backgroundColor) {
        view.setDrawingCacheBackgroundColor(backgroundColor);
        view.setDrawingCacheEnabled(true);
        view.buildDrawingCache();
    }

    public static Bitmap getCacheBitmap(View view) {
        return view.getDrawingCache();
    }

    public static void destroyCache(View view) {
        clearCache(view);
    }
}
