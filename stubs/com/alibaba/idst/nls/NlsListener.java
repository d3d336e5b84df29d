package com.alibaba.idst.nls;

/**
 * Stand-in for the speech-synthesis SDK's result listener.
 */
public abstract class NlsListener {
    /** Status of the last chunk of a synthesis. */
    public static final int TTS_OVER = 8;

    public void onTtsResult(int status, byte[] ttsResult) {
    }
}
