package com.antfin.cube.platform.handler;

import android.graphics.Bitmap;

import java.util.Map;

/** Stand-in for the cube render engine's image hook (the native engine is a host not in this build): it asks for images and may cancel them. */
public interface ICKImageHandler {
    /** Starts loading the image; the id of the load ("" when it was answered at once or not started). */
    String loadImage(String url, int reqWidth, int reqHeight, Map<String, Object> params, LoadImageListener listener);

    void cancel(String taskId);

    interface LoadImageListener {
        void onBitmapLoaded(Bitmap bitmap);

        void onBitmapFailed(Exception e);
    }
}
