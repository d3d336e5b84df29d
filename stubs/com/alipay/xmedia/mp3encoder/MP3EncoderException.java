package com.alipay.xmedia.mp3encoder;

/**
 * Stand-in for the MP3 encoder's failure, carrying the engine's error code.
 */
public class MP3EncoderException extends Exception {
    private final int errorCode;

    public MP3EncoderException(int errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
