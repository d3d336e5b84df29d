package com.alipay.mobile.beehive.audio.v2;

import com.alipay.mobile.beehive.audio.model.AudioDetail;

import java.util.Map;

/**
 * Stand-in for the beehive audio player's state watcher (the media player is a host not in this
 * build): an active detector would hear every state change of audios with its tag. No player runs
 * here, so no change is ever reported.
 */
public abstract class AudioPlayerStateDetector {
    private final String audioTag;
    private boolean active;

    protected AudioPlayerStateDetector(String audioTag) {
        this.audioTag = audioTag;
    }

    public String getAudioTag() {
        return audioTag;
    }

    public void active() {
        active = true;
    }

    public void disActive() {
        active = false;
    }

    public boolean isActive() {
        return active;
    }

    protected abstract void onStateChange(AudioDetail audioDetail, PlayerState playerState, Map<String, Object> extras);
}
