package com.alipay.mobile.beehive.audio.v2;

import com.alipay.mobile.beehive.audio.model.AudioDetail;

/**
 * Stand-in for the beehive background audio player (the client's music service, a host not in
 * this build): it knows the last audio it was given, and stopping forgets it.
 */
public class GlobalAudioPlayer {
    private static final GlobalAudioPlayer INSTANCE = new GlobalAudioPlayer();
    private volatile AudioDetail latestSongDetail;

    public static GlobalAudioPlayer getInstance() {
        return INSTANCE;
    }

    public AudioDetail getLatestSongDetail() {
        return latestSongDetail;
    }

    public void stopAudio() {
        latestSongDetail = null;
    }
}
