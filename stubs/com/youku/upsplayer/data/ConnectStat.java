package com.youku.upsplayer.data;

/**
 * Stand-in for the video-info client's connection statistics of one request (a host library).
 * VideoRequestError only keeps it; nothing reads it yet.
 */
public class ConnectStat {
}
