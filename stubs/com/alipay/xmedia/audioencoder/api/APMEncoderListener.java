package com.alipay.xmedia.audioencoder.api;

/**
 * Stand-in for the media SDK's encoder callbacks.
 */
public interface APMEncoderListener {
    void onEncodeError(int type, String msg);

    void onEncoderClosed();

    void onEncodeOpened();

    void onEncoderCancel();

    void onEncoderRelease();

    void onEncodeFinished(EncodeResult result);
}
