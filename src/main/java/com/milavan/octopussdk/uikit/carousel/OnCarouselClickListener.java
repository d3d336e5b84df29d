/*
 * Callbacks a carousel page uses to report a plain tap or a close, each with its page index.
 */
package com.milavan.octopussdk.uikit.carousel;

public interface OnCarouselClickListener {

    void onItemClick(int position);

    void onCloseClick(int position);
}
