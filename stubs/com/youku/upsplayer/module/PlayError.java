package com.youku.upsplayer.module;

/** Stand-in for the video-info server's error node (the video-info server SDK is a host). */
public class PlayError {
    public int code;
    public String note;
}
