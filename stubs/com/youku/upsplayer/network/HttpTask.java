package com.youku.upsplayer.network;

/** Stand-in for the video-info client's HTTP task (the video-info server SDK is a host). */
public class HttpTask {
}
