package com.youku.antitheftchain.interfaces;

/** Stand-in for the anti-theft key SDK's client kinds (the video-info server SDK is a host). */
public enum AntiTheftChainClientType {
    Internal
}
