package com.youku.upsplayer.module;

/** Stand-in for the video-info server's answer (the video-info server SDK is a host): an error or the streams. */
public class VideoInfo {
    private PlayError error;
    private Stream[] stream;

    public PlayError getError() {
        return error;
    }

    public void setError(PlayError error) {
        this.error = error;
    }

    public Stream[] getStream() {
        return stream;
    }
}
