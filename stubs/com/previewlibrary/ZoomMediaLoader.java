package com.previewlibrary;

import com.previewlibrary.loader.IZoomMediaLoader;

/** Stand-in for the preview-gallery library's loader holder: keeps the loader the app sets for the preview screens. */
public class ZoomMediaLoader {
    private static final ZoomMediaLoader INSTANCE = new ZoomMediaLoader();

    private volatile IZoomMediaLoader loader;

    public static ZoomMediaLoader getInstance() {
        return INSTANCE;
    }

    public void init(IZoomMediaLoader loader) {
        this.loader = loader;
    }

    public IZoomMediaLoader getLoader() {
        return loader;
    }
}
