package com.alipay.streammedia.mmengine.audio;

/**
 * Stand-in for the native media engine's AAC recording settings.
 */
public class AudioRecoderParams {
    public String recordPath;
    public int numberOfChannels;
    public int sampleRate;
    public int encodeBitRate;

    public static AudioRecoderParams createAAC(String recordPath) {
        AudioRecoderParams params = new AudioRecoderParams();
        params.recordPath = recordPath;
        return params;
    }

    public int getSampleRate() {
        return sampleRate;
    }

    public int getNumberOfChannels() {
        return numberOfChannels;
    }
}
