package com.milavan.wireless.imgservice.adapter;

import android.graphics.Bitmap;

/**
 * Result of downloading one image through the app's image loader.
 */
public interface DownLoadCallback {
    void onSuccess(Bitmap bitmap);

    void onFailed();
}
