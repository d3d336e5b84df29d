package com.alipay.xmedia.capture.biz.audio;

/**
 * Stand-in for the media SDK's microphone capture service (a device host). No capture runs in
 * this build, so the captured duration is 0.
 */
public enum AudioCaptureService {
    INS;

    /** Captured time so far, in ns. */
    public long getCaptureDuration() {
        return 0L;
    }
}
