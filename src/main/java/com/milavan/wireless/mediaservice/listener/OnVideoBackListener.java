/*
 * Single-method callback with no arguments for a back click on video.
 */
package com.milavan.wireless.mediaservice.listener;

public interface OnVideoBackListener {
    void onBackClick();
}
