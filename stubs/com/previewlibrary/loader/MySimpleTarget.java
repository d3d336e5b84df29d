package com.previewlibrary.loader;

import android.graphics.drawable.Drawable;

/** Stand-in for the preview-gallery library's image load callback: told when a picture is ready or failed. */
public interface MySimpleTarget {
    void onResourceReady();

    void onLoadFailed(Drawable errorDrawable);
}
