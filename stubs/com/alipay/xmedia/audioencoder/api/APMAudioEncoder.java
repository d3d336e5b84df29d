package com.alipay.xmedia.audioencoder.api;

import com.alipay.xmedia.capture.api.APMAudioConfig;

/**
 * Stand-in for the media SDK's audio encoder interface: one encoder of one format.
 */
public interface APMAudioEncoder {
    int open(APMAudioConfig audioConfig, APMAudioEncoderConfig encoderConfig);

    int startEncode(EncoderParam param);

    void endEncode(EncoderParam param);

    byte[] makeEncodedBuffer(int perFrameSize);

    void close();

    void cancel();

    void setAudioEncoderListener(APMEncoderListener listener);
}
