package com.alipay.xmedia.capture.api;

/**
 * Stand-in for the media SDK's microphone capture settings (16 kHz mono, 1024-sample frames from
 * the microphone source unless the SDK says otherwise).
 */
public class APMAudioConfig {
    private int sampleRateInHz = 16000;
    private int numberOfChannels = 1;
    private int frameSize = 1024;
    private int audioSource = 1;
    private String business;

    public int getSampleRateInHz() {
        return sampleRateInHz;
    }

    public int numberOfChannels() {
        return numberOfChannels;
    }

    public int getFrameSize() {
        return frameSize;
    }

    public int getAudioSource() {
        return audioSource;
    }

    public String business() {
        return business;
    }

    @Override
    public String toString() {
        return "APMAudioConfig{sampleRateInHz=" + sampleRateInHz + ", numberOfChannels=" + numberOfChannels
                + ", frameSize=" + frameSize + ", audioSource=" + audioSource + ", business=" + business + '}';
    }
}
