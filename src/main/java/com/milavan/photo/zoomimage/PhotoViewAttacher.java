package com.milavan.photo.zoomimage;

import android.view.View;

/**
 * Listener types of the zoomable photo view.
 */
public class PhotoViewAttacher {

    /** Told of a single tap anywhere on the view, at view coordinates. */
    public interface OnViewTapListener {
        void onViewTap(View view, float x, float y);
    }
}
