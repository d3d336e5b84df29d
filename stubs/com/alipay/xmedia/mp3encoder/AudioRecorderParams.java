package com.alipay.xmedia.mp3encoder;

/**
 * Stand-in for the MP3 encoder's settings.
 */
public class AudioRecorderParams {
    private final int quality;
    private int sampleRate;
    private int frameSize;
    private int numberOfChannels;
    private int encodeBitRate;

    private AudioRecorderParams(int quality) {
        this.quality = quality;
    }

    public static AudioRecorderParams createMP3(int quality) {
        return new AudioRecorderParams(quality);
    }

    public void setSampleRate(int sampleRate) {
        this.sampleRate = sampleRate;
    }

    public void setFrameSize(int frameSize) {
        this.frameSize = frameSize;
    }

    public void setNumberOfChannels(int numberOfChannels) {
        this.numberOfChannels = numberOfChannels;
    }

    public void setEncodeBitRate(int encodeBitRate) {
        this.encodeBitRate = encodeBitRate;
    }

    @Override
    public String toString() {
        return "AudioRecorderParams{quality=" + quality + ", sampleRate=" + sampleRate + ", frameSize=" + frameSize
                + ", numberOfChannels=" + numberOfChannels + ", encodeBitRate=" + encodeBitRate + '}';
    }
}
