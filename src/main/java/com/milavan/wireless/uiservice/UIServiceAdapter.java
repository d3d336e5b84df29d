/*
 * Plug-in point that UIService uses to load an image from a URL into a view.
 */
package com.milavan.wireless.uiservice;

import android.widget.ImageView;

public interface UIServiceAdapter {
    /**
     * Called by ToastDialog with the toast's image URL and its image view.
     */
    public void displayImage(String url, ImageView imageView);
}
