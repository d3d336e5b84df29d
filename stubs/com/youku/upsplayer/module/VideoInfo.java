package com.youku.upsplayer.module;

/** Stand-in for the video-info server's answer (the video-info server SDK is a host): an error, or the streams with their watermarks. */
public class VideoInfo {
    private PlayError error;
    private Stream[] stream;
    private Watermark[] watermarks;
    private boolean exclusive;

    public PlayError getError() {
        return error;
    }

    public void setError(PlayError error) {
        this.error = error;
    }

    public Stream[] getStream() {
        return stream;
    }

    /** The watermarks the server asks to show over the video. */
    public Watermark[] getWatermarks() {
        return watermarks;
    }

    public void setWatermarks(Watermark[] watermarks) {
        this.watermarks = watermarks;
    }

    /** Whether the video is shown only here, which takes the exclusive station logo. */
    public boolean isExclusive() {
        return exclusive;
    }

    public void setExclusive(boolean exclusive) {
        this.exclusive = exclusive;
    }
}
