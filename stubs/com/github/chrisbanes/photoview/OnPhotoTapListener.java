package com.github.chrisbanes.photoview;

import android.widget.ImageView;

/**
 * Stand-in for the photo-view library's tap callback (library not served by the registry): x and
 * y are the tap's place within the shown image, from 0 to 1.
 */
public interface OnPhotoTapListener {
    void onPhotoTap(ImageView view, float x, float y);
}
