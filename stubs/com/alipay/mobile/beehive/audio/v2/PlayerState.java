package com.alipay.mobile.beehive.audio.v2;

/** Stand-in for the beehive audio player's states. */
public enum PlayerState {
    INIT, PREPARING, PLAYING, PAUSED, STOPPED, COMPLETED, ERROR
}
