package com.alipay.mobile.beehive.lottie.player;

/** Drives a core player frame by frame instead of the core's own animation: started and stopped with it. */
public interface FramePlayController {
    void play();

    void stop();
}
