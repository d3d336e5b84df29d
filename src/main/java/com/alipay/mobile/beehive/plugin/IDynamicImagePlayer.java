package com.alipay.mobile.beehive.plugin;

import android.os.Bundle;

/**
 * A player of dynamic (animated) images: load a placeholder, the animation and a failure image,
 * then control playback.
 */
public interface IDynamicImagePlayer {
    void loadDynamicImage(String holderPath, String gifPath, String failedPath, Bundle extra);

    void pause();

    void play();

    void resume();

    void stop();

    void release();
}
