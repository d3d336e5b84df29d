package com.alipay.playerservice.data.request;

/** Stand-in for the player SDK's HTTP task that the video-info client sends through (the media player SDK is not in the tree). */
public class HttpTask extends com.youku.upsplayer.network.HttpTask {
}
