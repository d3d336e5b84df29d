package com.previewlibrary.loader;

import android.widget.ImageView;

/** Stand-in for the preview-gallery library's image loader hook: the app loads each picture into the preview's view. */
public interface IZoomMediaLoader {
    void displayImage(String path, ImageView imageView, MySimpleTarget simpleTarget);

    void displayGifImage(String path, ImageView imageView, MySimpleTarget simpleTarget);
}
