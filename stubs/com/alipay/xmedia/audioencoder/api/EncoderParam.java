package com.alipay.xmedia.audioencoder.api;

/**
 * Stand-in for the media SDK's per-frame encode call: PCM in, encoded bytes out.
 */
public class EncoderParam {
    public short[] shortSrc;
    public int srcLength;
    public byte[] byteDest;
    public int destLength;
    /** Total paused time so far, in ns. */
    public long totalPauseDuration;
    /** Capture time of the frame, in us. */
    public long srcCreateTime;
}
