package com.youku.upsplayer.module;

/** Stand-in for the video-info client's anti-theft log kinds (the video-info server SDK is a host). */
public enum AntiTheftChainUtLogType {
    CKEYERROR, VODSTART
}
