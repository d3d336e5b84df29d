package com.youku.upsplayer.module;

/** Stand-in for one segment node of the video-info server's stream (the video-info server SDK is a host). */
public class Segs {
    public String cdn_url;
}
