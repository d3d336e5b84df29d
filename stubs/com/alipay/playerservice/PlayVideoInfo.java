package com.alipay.playerservice;

import java.util.Map;

/**
 * Stand-in for the player SDK's play request of one video (the media player SDK is not in the
 * tree): the video id, extra request parameters and the fallback source. Only what callers use.
 */
public class PlayVideoInfo {
    public String vid;
    public Map<String, String> extraParams;
    public boolean ignoreExtraParams;
    private String playOptions;
    private String fallbackSource;

    public void setVid(String vid) {
        this.vid = vid;
    }

    public String getPlayOptions() {
        return playOptions;
    }

    /** A fallback source answers when the video-info server is slow. */
    public boolean isFallbackEnabled() {
        return fallbackSource != null;
    }

    public String getFallbackSource() {
        return fallbackSource;
    }
}
