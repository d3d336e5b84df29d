package com.milavan.wireless.imgservice.custom;

import android.widget.ImageView;

import com.milavan.wireless.imgservice.adapter.IImgServiceAdapter;
import com.previewlibrary.loader.IZoomMediaLoader;
import com.previewlibrary.loader.MySimpleTarget;

/**
 * Loads the preview screen's pictures through the app's image loader (the adapter); without one,
 * each load reports failure.
 */
public class MyImageLoader implements IZoomMediaLoader {
    private final IImgServiceAdapter adapter;

    public MyImageLoader(IImgServiceAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void displayImage(String path, ImageView imageView, MySimpleTarget simpleTarget) {
        if (adapter != null) {
            adapter.displayImage(path, imageView, simpleTarget);
        } else if (simpleTarget != null) {
            simpleTarget.onLoadFailed(null);
        }
    }

    @Override
    public void displayGifImage(String path, ImageView imageView, MySimpleTarget simpleTarget) {
        if (adapter != null) {
            adapter.displayGifImage(path, imageView, simpleTarget);
        } else if (simpleTarget != null) {
            simpleTarget.onLoadFailed(null);
        }
    }
}
