/*
 * Single-method callback for a play-or-pause click, passing a boolean play flag.
 */
package com.milavan.wireless.mediaservice.listener;

public interface OnPlayOrPauseListener {
    void onPlayOrPauseClick(boolean play);
}
