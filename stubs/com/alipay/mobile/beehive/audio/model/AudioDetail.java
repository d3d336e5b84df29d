package com.alipay.mobile.beehive.audio.model;

/** Stand-in for the beehive audio player's description of a played audio: who asked to play it. */
public class AudioDetail {
    /** The app id of the mini-app that asked to play the audio. */
    public String mCallerAPPID;
    /** The source the audio was asked to play from, as given. */
    public String rawSrc;
}
