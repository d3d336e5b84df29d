package com.alipay.playerservice.data;

/**
 * One stream of a video at one quality, as the video-info reply lists it.
 */
public class BitStream {
    private int quality;
    private long size;

    public BitStream(int quality, long size) {
        this.quality = quality;
        this.size = size;
    }

    public int getQuality() {
        return quality;
    }

    public long getSize() {
        return size;
    }

    @Override
    public String toString() {
        return "BitStream{quality=" + quality + ", size=" + size + '}';
    }
}
