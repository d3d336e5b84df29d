package com.alipay.playerservice.data;

/** Stand-in for one segment of a stream of the player SDK (the media player SDK is not in the tree): where it is served. */
public class Segment {
    private final String cdnUrl;

    public Segment(String cdnUrl) {
        this.cdnUrl = cdnUrl;
    }

    public String getCdnUrl() {
        return cdnUrl;
    }
}
