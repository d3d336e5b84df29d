/*
 * Single-method callback for a video control click, identified by an int code.
 */
package com.milavan.wireless.mediaservice.listener;

public interface OnVideoControlListener {
    void onVideoControlClick(int control);
}
