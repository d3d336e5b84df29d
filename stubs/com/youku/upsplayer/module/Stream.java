package com.youku.upsplayer.module;

/** Stand-in for one stream node of the video-info server's answer (the video-info server SDK is a host): its quality and segments. */
public class Stream {
    public int quality;
    public long size;
    public Segs[] segs;
}
