package com.milavan.photo.loader;

import android.text.TextUtils;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

/**
 * Loads preview images by URL (or file path) into image views.
 */
public class ImageLoaderManager {
    private static final ImageLoaderManager INSTANCE = new ImageLoaderManager();

    public static ImageLoaderManager getInstance() {
        return INSTANCE;
    }

    public void setImage(String url, ImageView imageView) {
        if (TextUtils.isEmpty(url) || imageView == null) {
            return;
        }
        if (url.startsWith("/")) {
            Picasso.with(imageView.getContext()).load(new java.io.File(url)).into(imageView);
        } else {
            Picasso.with(imageView.getContext()).load(url).into(imageView);
        }
    }
}
