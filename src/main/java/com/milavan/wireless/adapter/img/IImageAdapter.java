package com.milavan.wireless.adapter.img;

import android.widget.ImageView;

/**
 * Loads a picture from its address into a view.
 */
public interface IImageAdapter {

    void loadImage(ImageView imageView, String url);
}
