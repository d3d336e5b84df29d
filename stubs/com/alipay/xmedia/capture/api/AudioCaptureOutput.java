package com.alipay.xmedia.capture.api;

/**
 * Stand-in for the media SDK's captured PCM frame.
 */
public class AudioCaptureOutput {
    public short[] outputData;
    public int outputDataLength;
    /** Total paused time so far, in ns. */
    public long pauseDuration;
    /** Capture time, in us. */
    public long outputTime;
}
