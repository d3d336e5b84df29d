package com.alipay.android.phone.bluetoothsdk.dragonfly;

/**
 * Builds frames from the bytes received one at a time; answers the whole frame once its last byte
 * arrived, else null.
 */
public interface IFrameComposer {
    byte[] composeFrame(byte bit);
}
