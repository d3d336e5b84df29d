package com.alipay.xmedia.audio2.record.api;

/** Stand-in for the media SDK's audio record listener: each encoded frame, the last one marked. */
public interface APMAudioRecordListener {
    void onFrameRecorded(byte[] data, boolean isEnd);
}
