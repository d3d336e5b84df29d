package com.alipay.xmedia.audioencoder.api;

/**
 * Stand-in for the media SDK's encoder settings: format ("MP3" or "AAC"), output file, bit rate
 * and the business it records for.
 */
public class APMAudioEncoderConfig {
    public String encoderFormat = "AAC";
    public String recordPath;
    public int encodeBitRate = 32000;
    public String businessId;

    @Override
    public String toString() {
        return "APMAudioEncoderConfig{encoderFormat=" + encoderFormat + ", recordPath=" + recordPath
                + ", encodeBitRate=" + encodeBitRate + ", businessId=" + businessId + '}';
    }
}
