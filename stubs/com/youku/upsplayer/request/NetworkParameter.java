package com.youku.upsplayer.request;

/** Stand-in for the video-info client's connection settings (the video-info server SDK is a host). */
public class NetworkParameter {
    public int connect_timeout;
    public int read_timeout;
    public String cookie;
    public String userAgent;
}
