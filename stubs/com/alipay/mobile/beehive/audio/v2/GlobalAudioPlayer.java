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

    private volatile boolean playing;

    /** Whether the audio is playing; no sound is made here, so only the asked state is kept. */
    public boolean isPlaying() {
        return playing && latestSongDetail != null;
    }

    public void pauseAudio() {
        playing = false;
    }

    public void resumeAudio() {
        playing = latestSongDetail != null;
    }

    /** Skipping belongs to the playing page's list, which the host player does not hold here. */
    public void playPrevious() {
    }

    public void playNext() {
    }
}
